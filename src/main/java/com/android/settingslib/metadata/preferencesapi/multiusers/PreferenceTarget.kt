package com.android.settingslib.metadata.preferencesapi.multiusers

/**
 * Specifies the intended recipient of a preference value in multi-user environments.
 *
 * @see CURRENT_USER
 * @see USER
 */
public sealed interface PreferenceTarget {

    /**
     * Preference target for the calling user.
     *
     * @see PreferenceTarget
     */
    public data object CURRENT_USER : PreferenceTarget

    /**
     * Preference target for a different user, described by [canManage].
     *
     * @param canManage The [ManagementScope] of the target user.
     * @see PreferenceTarget
     */
    public data class USER(public val canManage: ManagementScope) : PreferenceTarget
}
