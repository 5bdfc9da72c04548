package com.android.settingslib.metadata

/** Metadata of a preference screen. */
interface PreferenceScreenMetadata {
    /** Key of the screen, under which its factory is registered. */
    val key: String
}
