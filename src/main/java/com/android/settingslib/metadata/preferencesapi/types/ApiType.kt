package com.android.settingslib.metadata.preferencesapi.types

import android.content.Context

import com.android.settingslib.datastore.ApiContext

/**
 * The type of the value of a preference: the internal value is what the preference reads and
 * writes, the external value is what the client sees.
 */
public interface ApiType {
    /** Unique key of the type. */
    public val key: String

    /** The external type of the values. */
    public val externalType: EType

    /** Returns the human-readable description of the type. */
    public fun getDescription(context: Context): String

    /** Converts a value given by the client to the internal value. */
    public fun convertExternalToInternal(context: ApiContext, externalValue: Any): Any

    /** Converts an internal value to the value the client sees. */
    public fun convertInternalToExternal(context: ApiContext, internalValue: Any): Any
}
