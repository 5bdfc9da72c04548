/*
 * Stand-in for the platform's battery saver service under Robolectric, which has no shadow for
 * PowerManager's full power-save policy or for setPowerSaveModeEnabled. Listed in
 * robolectric.properties; it extends Robolectric's own PowerManager shadow.
 */
package com.google.android.flipendo.shadows;

import android.content.Intent;
import android.os.BatterySaverPolicyConfig;
import android.os.PowerManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPowerManager;

/** Keeps the full power-save policy that is set, and switches battery saver as the system does. */
@Implements(PowerManager.class)
public class ShadowBatterySaverPowerManager extends ShadowPowerManager {

  private BatterySaverPolicyConfig mFullPowerSavePolicy =
      new BatterySaverPolicyConfig.Builder().build();

  @Implementation
  protected BatterySaverPolicyConfig getFullPowerSavePolicy() {
    return mFullPowerSavePolicy;
  }

  @Implementation
  protected boolean setFullPowerSavePolicy(BatterySaverPolicyConfig config) {
    mFullPowerSavePolicy = config;
    return true;
  }

  /** Turns battery saver on or off; a change is broadcast like the system's own. */
  @Implementation
  protected boolean setPowerSaveModeEnabled(boolean mode) {
    if (isPowerSaveMode() != mode) {
      setIsPowerSaveMode(mode);
      RuntimeEnvironment.getApplication()
          .sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
    }
    return true;
  }
}
