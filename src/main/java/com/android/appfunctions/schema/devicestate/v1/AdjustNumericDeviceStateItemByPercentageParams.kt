/*
 * Immutable value holder that pairs a key and itemization keys with an integer percentage and an
 * optional unlocked flag, compared field by field.
 */
package com.android.appfunctions.schema.devicestate.v1

import java.util.Objects

class AdjustNumericDeviceStateItemByPercentageParams(
  val key: String,
  val itemizationKeys: List<String>,
  val percentageAdjustment: Int,
  val requestInitiatedWhileUnlocked: Boolean?,
) {
  /**
   * List comparison is order-sensitive, so keys [a, b] never equal [b, a].
   */
  override fun equals(other: Any?): Boolean {
    return other is AdjustNumericDeviceStateItemByPercentageParams &&
      key == other.key &&
      itemizationKeys == other.itemizationKeys &&
      percentageAdjustment == other.percentageAdjustment &&
      requestInitiatedWhileUnlocked == other.requestInitiatedWhileUnlocked
  }

  override fun hashCode(): Int {
    return Objects.hash(key, itemizationKeys, percentageAdjustment, requestInitiatedWhileUnlocked)
  }
}
