/*
 * Entry point of the preference metadata: at startup the app hands init the factories of its
 * preference screens, by screen key, and createScreen later builds a registered screen from them.
 */
package com.android.settingslib.metadata

import android.content.Context

/** Keeps the preference screen factories of the app. */
object Catalyst {
    private var screenFactories: Map<String, PreferenceScreenMetadataFactory> = emptyMap()

    /** Keeps [screenFactories], replacing those of an earlier call. */
    fun init(screenFactories: Map<String, PreferenceScreenMetadataFactory>) {
        this.screenFactories = screenFactories
    }

    /**
     * Creates the screen registered under [key] through its factory, or returns null when [init]
     * received no factory for that key.
     */
    fun createScreen(context: Context, key: String): PreferenceScreenMetadata? =
        screenFactories[key]?.create(context)
}
