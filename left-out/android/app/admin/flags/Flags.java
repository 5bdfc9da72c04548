/*
 * Public accessor: true on qualifying builds, otherwise FeatureFlagsImpl's cached value.
 */
package android.app.admin.flags;

import android.os.Build;

public abstract class Flags {
    public static boolean enforcingAdminGetComponentNameEnabled() {
        return Build.VERSION.SDK_INT_FULL >= 3_700_002
                || FeatureFlagsImpl.enforcingAdminGetComponentNameEnabled;
    }
}
