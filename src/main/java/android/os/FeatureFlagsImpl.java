package android.os;

/** Implementation for {@link FeatureFlags}. */
public final class FeatureFlagsImpl
        implements
                FeatureFlags {}
