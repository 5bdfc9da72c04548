/*
 * Supplies identity conversions so types whose internal and external values match need to define
 * only their key, external type and description.
 */
package com.android.settingslib.metadata.preferencesapi.types

import com.android.settingslib.datastore.ApiContext

/**
 * A marker interface for an [ApiType] where the external and internal types are the same.
 *
 * It provides default implementations for `convertExternalToInternal` and
 * `convertInternalToExternal` that return the input directly.
 *
 * For example, [IntInRange] is a [DirectApiType].
 */
public interface DirectApiType : ApiType {

    /**
     * Returns the same object unchanged, so no type check or copy happens here.
     */
    override fun convertExternalToInternal(context: ApiContext, externalValue: Any) = externalValue

    override fun convertInternalToExternal(context: ApiContext, internalValue: Any) = internalValue
}
