/*
 * Immutable value holder for a screen's description, optional intent URI and screen key, compared
 * field by field.
 */
package com.android.appfunctions.schema.devicestate.v1

import java.util.Objects

class DeviceStateScreen(
  val description: String,
  val intentUri: String?,
  val screenKey: String,
) {
  /**
   * A null intentUri equals only another null.
   */
  override fun equals(other: Any?): Boolean {
    return other is DeviceStateScreen &&
      description == other.description &&
      intentUri == other.intentUri &&
      screenKey == other.screenKey
  }

  override fun hashCode(): Int {
    return Objects.hash(description, intentUri, screenKey)
  }
}
