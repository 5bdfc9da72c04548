/*
 * Exposes Boolean as a finite-options type whose values pass through unchanged, offered as exactly
 * two options.
 */
package com.android.settingslib.metadata.preferencesapi.types

import android.content.Context

import com.android.settingslib.datastore.ApiContext
import com.android.settingslib.metadata.R
import com.android.settingslib.metadata.preferencesapi.safe

/** A built-in [ApiType] to support [Boolean] values */
internal object AnyBoolean : DirectFiniteOptionsType {
    override val key = "AnyBoolean"

    override val externalType = EType.Boolean

    override fun getDescription(context: Context) =
        context.getString(R.string.any_boolean_type_description)

    /**
     * Lists false before true, and pairs each option value with its display label.
     */
    override suspend fun getOptions(context: Context, apiContext: ApiContext) =
        listOf(false.safe() to "False".safe(), true.safe() to "True".safe())
}
