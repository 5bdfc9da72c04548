/*
 * Gathers the preference screen factories of the app from its generated collector,
 * ExtremeBatterySaverScreen_PreferenceScreenCollector, which builds a new map on every call.
 */
package com.android.settingslib.metadata

import com.google.android.flipendo.settings.ExtremeBatterySaverScreen_PreferenceScreenCollector

/** Collector of the preference screens of the app. */
object PreferenceScreenCollector {
    /** Returns the factories of the app's preference screens, by screen key. */
    @Suppress("UNCHECKED_CAST")
    fun get(): FixedArrayMap<String, PreferenceScreenMetadataFactory> =
        ExtremeBatterySaverScreen_PreferenceScreenCollector.get()
            as FixedArrayMap<String, PreferenceScreenMetadataFactory>
}
