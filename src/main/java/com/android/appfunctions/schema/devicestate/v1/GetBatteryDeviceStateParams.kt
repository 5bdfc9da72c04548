/*
 * Holds one nullable unlocked flag; because equals checks this exact class, it never equals
 * another params class that carries the same flag value.
 */
package com.android.appfunctions.schema.devicestate.v1

import java.util.Objects

class GetBatteryDeviceStateParams(val requestInitiatedWhileUnlocked: Boolean?) {
  override fun equals(other: Any?): Boolean {
    return other is GetBatteryDeviceStateParams &&
      requestInitiatedWhileUnlocked == other.requestInitiatedWhileUnlocked
  }

  override fun hashCode(): Int {
    return Objects.hash(requestInitiatedWhileUnlocked)
  }
}
