/*
 * Immutable value holder for a key, its list of values and optional hint text; values compare in
 * order, so reordering them breaks equality.
 */
package com.android.appfunctions.schema.devicestate.v1

import java.util.Objects

class ItemizationType(
  val key: String,
  val values: List<String>,
  val hintText: String?,
) {
  override fun equals(other: Any?): Boolean {
    return other is ItemizationType &&
      key == other.key &&
      values == other.values &&
      hintText == other.hintText
  }

  override fun hashCode(): Int {
    return Objects.hash(key, values, hintText)
  }
}
