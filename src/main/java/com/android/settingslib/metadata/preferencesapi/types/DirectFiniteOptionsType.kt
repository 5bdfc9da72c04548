/*
 * Gives finite-options types the same identity conversions as DirectApiType, so option values are
 * stored exactly as clients see them.
 */
package com.android.settingslib.metadata.preferencesapi.types

import com.android.settingslib.datastore.ApiContext

/**
 * A marker interface for a [FiniteOptionsType] where the external and internal types are the same.
 *
 * It provides default implementations for `convertExternalToInternal` and
 * `convertInternalToExternal` that return the input directly.
 */
public interface DirectFiniteOptionsType : FiniteOptionsType {

    /**
     * Returns the input object itself, both in this direction and the reverse.
     */
    override fun convertExternalToInternal(context: ApiContext, externalValue: Any) = externalValue

    override fun convertInternalToExternal(context: ApiContext, internalValue: Any) = internalValue
}
