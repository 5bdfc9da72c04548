package com.android.settingslib.metadata.preferencesapi

/** How long the result of a precondition stays the same. */
public enum class Stability {
    /** The result changes only when the app is updated. */
    STABLE_UNTIL_APK_UPDATE,

    /** The result may change at any time. */
    UNSTABLE,
}
