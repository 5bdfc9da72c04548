/*
 * Holds only the nullable unlocked flag, so equals and hashCode depend on that one value and
 * instances can serve as map keys or set entries.
 */
package com.android.appfunctions.schema.devicestate.v1

import java.util.Objects

class GetStorageDeviceStateParams(val requestInitiatedWhileUnlocked: Boolean?) {
  override fun equals(other: Any?): Boolean {
    return other is GetStorageDeviceStateParams &&
      requestInitiatedWhileUnlocked == other.requestInitiatedWhileUnlocked
  }

  override fun hashCode(): Int {
    return Objects.hash(requestInitiatedWhileUnlocked)
  }
}
