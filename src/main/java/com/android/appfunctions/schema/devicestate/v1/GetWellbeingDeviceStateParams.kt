/*
 * Single-field holder for the optional unlocked flag, equal to another instance of this exact
 * class only when the flags match, null included.
 */
package com.android.appfunctions.schema.devicestate.v1

import java.util.Objects

class GetWellbeingDeviceStateParams(val requestInitiatedWhileUnlocked: Boolean?) {
  override fun equals(other: Any?): Boolean {
    return other is GetWellbeingDeviceStateParams &&
      requestInitiatedWhileUnlocked == other.requestInitiatedWhileUnlocked
  }

  override fun hashCode(): Int {
    return Objects.hash(requestInitiatedWhileUnlocked)
  }
}
