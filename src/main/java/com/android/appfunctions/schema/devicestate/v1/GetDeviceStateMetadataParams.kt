/*
 * Carries a single nullable flag; two instances are equal when both flags are null or both hold
 * the same Boolean.
 */
package com.android.appfunctions.schema.devicestate.v1

import java.util.Objects

class GetDeviceStateMetadataParams(val requestInitiatedWhileUnlocked: Boolean?) {
  override fun equals(other: Any?): Boolean {
    return other is GetDeviceStateMetadataParams &&
      requestInitiatedWhileUnlocked == other.requestInitiatedWhileUnlocked
  }

  override fun hashCode(): Int {
    return Objects.hash(requestInitiatedWhileUnlocked)
  }
}
