/*
 * Wraps one optional unlocked flag; for equals, null, true and false are three distinct values,
 * and hashCode hashes the flag through Objects.hash.
 */
package com.android.appfunctions.schema.devicestate.v1

import java.util.Objects

class GetAppsDeviceStateParams(val requestInitiatedWhileUnlocked: Boolean?) {
  override fun equals(other: Any?): Boolean {
    return other is GetAppsDeviceStateParams &&
      requestInitiatedWhileUnlocked == other.requestInitiatedWhileUnlocked
  }

  override fun hashCode(): Int {
    return Objects.hash(requestInitiatedWhileUnlocked)
  }
}
