package com.android.settingslib.metadata.preferencesapi.multiusers

/** Which users a preference may be managed for. */
public enum class ManagementScope {
    /** Only the user who owns the preference. */
    OWN_USER,
}
