/*
 * Declares the one boolean flag query that FeatureFlagsImpl answers.
 */
package com.android.settingslib.widget.flags;

public interface FeatureFlags {
    public boolean autoHideEmptyLottieRes();
}
