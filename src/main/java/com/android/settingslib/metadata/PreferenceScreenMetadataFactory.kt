package com.android.settingslib.metadata

import android.content.Context

/** Factory of a [PreferenceScreenMetadata]. */
fun interface PreferenceScreenMetadataFactory {
    /** Creates the screen. */
    fun create(context: Context): PreferenceScreenMetadata
}
