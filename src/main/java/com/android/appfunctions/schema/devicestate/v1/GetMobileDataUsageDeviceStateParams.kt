/*
 * One-field value holder whose equality depends only on the nullable unlocked flag, with hashCode
 * built from that same field so the two stay consistent.
 */
package com.android.appfunctions.schema.devicestate.v1

import java.util.Objects

class GetMobileDataUsageDeviceStateParams(val requestInitiatedWhileUnlocked: Boolean?) {
  override fun equals(other: Any?): Boolean {
    return other is GetMobileDataUsageDeviceStateParams &&
      requestInitiatedWhileUnlocked == other.requestInitiatedWhileUnlocked
  }

  override fun hashCode(): Int {
    return Objects.hash(requestInitiatedWhileUnlocked)
  }
}
