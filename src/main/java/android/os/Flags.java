package android.os;

/** Accessors for feature flags. */
public abstract class Flags {

    /** Flag which controls if the private profile features are enabled or not. */
    public static boolean allowPrivateProfile() {
        // Always true here, so private profile code paths are never gated off.
        return true;
    }

    private static FeatureFlags FEATURE_FLAGS = new FeatureFlagsImpl();
}
