package com.android.settingslib.metadata.preferencesapi.preconditions

import com.android.settingslib.metadata.preferencesapi.Stability

/**
 * A general-purpose [Disallowed] precondition.
 *
 * This class allows creating a custom [Disallowed] condition when specialized preconditions like
 * [RequiresAdmin] or [RequiresPermission] are not suitable.
 *
 * @param reason A human-readable string for the restriction.
 * @param stability The stability level of this precondition.
 * @see Disallowed
 */
public class Custom(
    reason: String,
    stability: Stability,
) : Disallowed(reason, stability)
