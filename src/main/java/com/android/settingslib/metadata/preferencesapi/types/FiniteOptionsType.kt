package com.android.settingslib.metadata.preferencesapi.types

import android.content.Context

import com.android.settingslib.datastore.ApiContext
import com.android.settingslib.metadata.preferencesapi.SafeValue

/** An [ApiType] whose values are a finite list of options. */
public interface FiniteOptionsType : ApiType {
    /** Returns the options, each value paired with its display label. */
    public suspend fun getOptions(
        context: Context,
        apiContext: ApiContext,
    ): List<Pair<SafeValue<Any>, SafeValue<String>>>
}
