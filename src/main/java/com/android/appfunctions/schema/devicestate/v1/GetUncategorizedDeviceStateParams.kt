/*
 * Carries a nullable unlocked flag; Objects.hash over that single field gives equal hashes
 * whenever equals returns true.
 */
package com.android.appfunctions.schema.devicestate.v1

import java.util.Objects

class GetUncategorizedDeviceStateParams(val requestInitiatedWhileUnlocked: Boolean?) {
  override fun equals(other: Any?): Boolean {
    return other is GetUncategorizedDeviceStateParams &&
      requestInitiatedWhileUnlocked == other.requestInitiatedWhileUnlocked
  }

  override fun hashCode(): Int {
    return Objects.hash(requestInitiatedWhileUnlocked)
  }
}
