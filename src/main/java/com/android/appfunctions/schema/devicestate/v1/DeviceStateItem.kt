/*
 * Immutable value holder for one device state item; all six fields default to null, so callers can
 * supply any subset by name.
 */
package com.android.appfunctions.schema.devicestate.v1

import java.util.Objects

class DeviceStateItem(
  val key: String? = null,
  val purpose: String? = null,
  val name: LocalizedString? = null,
  val jsonValue: String? = null,
  val lastUpdatedEpochMillis: Long? = null,
  val hintText: String? = null,
) {
  /**
   * Two items with every field null are equal, and name is compared through
   * LocalizedString.equals.
   */
  override fun equals(other: Any?): Boolean {
    return other is DeviceStateItem &&
      key == other.key &&
      purpose == other.purpose &&
      name == other.name &&
      jsonValue == other.jsonValue &&
      lastUpdatedEpochMillis == other.lastUpdatedEpochMillis &&
      hintText == other.hintText
  }

  override fun hashCode(): Int {
    return Objects.hash(key, purpose, name, jsonValue, lastUpdatedEpochMillis, hintText)
  }
}
