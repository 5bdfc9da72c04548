package com.android.settingslib.metadata.preferencesapi.preconditions

/**
 * Base precondition to design API for a preference.
 *
 * @see [RequiresAdmin]
 * @see [RequiresPermission]
 */
public sealed interface PreferencePrecondition
