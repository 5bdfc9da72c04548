/*
 * Wraps the nullable requestInitiatedWhileUnlocked flag; with no other state, every instance falls
 * into one of three equality groups: null, true or false.
 */
package com.android.appfunctions.schema.devicestate.v1

import java.util.Objects

class GetNotificationsDeviceStateParams(val requestInitiatedWhileUnlocked: Boolean?) {
  override fun equals(other: Any?): Boolean {
    return other is GetNotificationsDeviceStateParams &&
      requestInitiatedWhileUnlocked == other.requestInitiatedWhileUnlocked
  }

  override fun hashCode(): Int {
    return Objects.hash(requestInitiatedWhileUnlocked)
  }
}
