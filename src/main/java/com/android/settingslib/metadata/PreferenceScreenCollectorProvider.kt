package com.android.settingslib.metadata

/** Provides the factories of preference screens, by screen key. */
interface PreferenceScreenCollectorProvider {
    /** The screen factories, by screen key. */
    val screenFactories: FixedArrayMap<String, PreferenceScreenMetadataFactory>
}
