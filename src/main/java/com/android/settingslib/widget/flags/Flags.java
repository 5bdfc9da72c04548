/*
 * Gives static access to the flag by forwarding to a FeatureFlagsImpl held in a private static
 * field.
 */
package com.android.settingslib.widget.flags;

public abstract class Flags {
    private static FeatureFlags FEATURE_FLAGS = new FeatureFlagsImpl();
    public static boolean autoHideEmptyLottieRes() {
        return FEATURE_FLAGS.autoHideEmptyLottieRes();
    }
}
