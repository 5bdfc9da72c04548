/*
 * Value holder for a single optional Boolean; equals rejects other types, including sibling params
 * classes, before it compares the flag.
 */
package com.android.appfunctions.schema.devicestate.v1

import java.util.Objects

class GetPermissionsDeviceStateParams(val requestInitiatedWhileUnlocked: Boolean?) {
  override fun equals(other: Any?): Boolean {
    return other is GetPermissionsDeviceStateParams &&
      requestInitiatedWhileUnlocked == other.requestInitiatedWhileUnlocked
  }

  override fun hashCode(): Int {
    return Objects.hash(requestInitiatedWhileUnlocked)
  }
}
