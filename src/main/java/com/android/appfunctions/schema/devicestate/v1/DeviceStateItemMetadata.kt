/*
 * Immutable value holder that describes a device state item: only key is required, every other
 * field defaults to null, and equality and hashing cover all eight fields.
 */
package com.android.appfunctions.schema.devicestate.v1

import java.util.Objects

class DeviceStateItemMetadata(
  val key: String,
  val purpose: String? = null,
  val name: LocalizedString? = null,
  val sensitivity: String? = null,
  val writable: Boolean? = null,
  val possibleValues: String? = null,
  val hintText: String? = null,
  val defaultValue: String? = null,
) {
  /**
   * A writable of null differs from false, so an unset flag and an explicit false never compare
   * equal.
   */
  override fun equals(other: Any?): Boolean {
    return other is DeviceStateItemMetadata &&
      key == other.key &&
      purpose == other.purpose &&
      name == other.name &&
      sensitivity == other.sensitivity &&
      writable == other.writable &&
      possibleValues == other.possibleValues &&
      hintText == other.hintText &&
      defaultValue == other.defaultValue
  }

  override fun hashCode(): Int {
    return Objects.hash(key, purpose, name, sensitivity, writable, possibleValues, hintText, defaultValue)
  }
}
