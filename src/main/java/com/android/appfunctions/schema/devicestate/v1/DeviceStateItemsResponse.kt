/*
 * Wraps a list of DeviceStateItem; two responses are equal only when their lists hold equal items
 * in the same order.
 */
package com.android.appfunctions.schema.devicestate.v1

import java.util.Objects

class DeviceStateItemsResponse(val deviceStateItems: List<DeviceStateItem>) {
  override fun equals(other: Any?): Boolean {
    return other is DeviceStateItemsResponse && deviceStateItems == other.deviceStateItems
  }

  override fun hashCode(): Int {
    return Objects.hash(deviceStateItems)
  }
}
