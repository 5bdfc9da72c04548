/*
 * Immutable value holder for a key, itemization keys, a Double adjustment and an optional unlocked
 * flag, compared and hashed over all four fields.
 */
package com.android.appfunctions.schema.devicestate.v1

import java.util.Objects

class OffsetNumericDeviceStateItemByValueParams(
  val key: String,
  val itemizationKeys: List<String>,
  val valueAdjustment: Double,
  val requestInitiatedWhileUnlocked: Boolean?,
) {
  /**
   * Itemization key lists must match element by element, in the same order.
   */
  override fun equals(other: Any?): Boolean {
    return other is OffsetNumericDeviceStateItemByValueParams &&
      key == other.key &&
      itemizationKeys == other.itemizationKeys &&
      valueAdjustment == other.valueAdjustment &&
      requestInitiatedWhileUnlocked == other.requestInitiatedWhileUnlocked
  }

  override fun hashCode(): Int {
    return Objects.hash(key, itemizationKeys, valueAdjustment, requestInitiatedWhileUnlocked)
  }
}
