package android.os;

/**
 * Interface to check whether feature flags are enabled or not.
 */
public interface FeatureFlags {}
