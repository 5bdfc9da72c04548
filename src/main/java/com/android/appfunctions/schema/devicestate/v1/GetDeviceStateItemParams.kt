/*
 * Immutable value holder for the key of a device state item and its itemization keys, compared
 * field by field.
 */
package com.android.appfunctions.schema.devicestate.v1

import java.util.Objects

class GetDeviceStateItemParams(
  val key: String,
  val itemizationKeys: List<String>,
) {
  override fun equals(other: Any?): Boolean {
    return other is GetDeviceStateItemParams &&
      key == other.key &&
      itemizationKeys == other.itemizationKeys
  }

  override fun hashCode(): Int {
    return Objects.hash(key, itemizationKeys)
  }
}
