/*
 * Answers the flag query with a fixed true, regardless of context.
 */
package com.android.settingslib.widget.flags;

public final class FeatureFlagsImpl implements FeatureFlags {
    @Override
    public boolean autoHideEmptyLottieRes() {
        return true;
    }
}
