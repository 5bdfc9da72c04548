/*
 * Exposes String as a pass-through type with a description that always resolves.
 */
package com.android.settingslib.metadata.preferencesapi.types

import android.content.Context

import com.android.settingslib.metadata.R

/** A built-in [ApiType] to support [String] values */
internal object AnyString : DirectApiType {
    override val key = "AnyString"

    override val externalType = EType.String

    /**
     * If the resource lookup throws, a fixed English text is returned instead.
     */
    override fun getDescription(context: Context) =
        try {
            context.getString(R.string.any_string_type_description)
        } catch (e: Throwable) {
            "Any string value"
        }
}
