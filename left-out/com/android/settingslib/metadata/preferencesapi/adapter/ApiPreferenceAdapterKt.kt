/*
 * Chooses the ApiType for a wrapped preference from its value class. Boxed and primitive boolean
 * or int map to the same type, and any other class throws IllegalStateException.
 */
@file:JvmName("ApiPreferenceAdapterKt")

package com.android.settingslib.metadata.preferencesapi.adapter

import android.content.Context
import com.android.settingslib.metadata.PersistentPreference
import com.android.settingslib.metadata.preferencesapi.types.AnyBoolean
import com.android.settingslib.metadata.preferencesapi.types.AnyInt
import com.android.settingslib.metadata.preferencesapi.types.AnyString
import com.android.settingslib.metadata.preferencesapi.types.ApiType

internal fun getApiType(
    preference: PersistentPreference,
    context: Context,
): ApiType {
    val valueType = preference.valueType
    return when {
        valueType == java.lang.Boolean::class.java ||
            valueType == java.lang.Boolean.TYPE -> AnyBoolean

        // Any CharSequence implementation, not only String, maps to AnyString.
        valueType == java.lang.String::class.java ||
            CharSequence::class.java.isAssignableFrom(valueType) -> AnyString

        valueType == java.lang.Integer::class.java ||
            valueType == java.lang.Integer.TYPE -> AnyInt

        else -> error("Unsupported value type: ${valueType}")
    }
}
