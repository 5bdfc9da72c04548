package com.android.settingslib.metadata.preferencesapi.types

import android.content.Context

/** A built-in [ApiType] to support [Int] values */
internal object AnyInt : DirectApiType {
    override val key = "AnyInt"

    override val externalType = EType.Int

    override fun getDescription(context: Context) = "Any integer value"
}
