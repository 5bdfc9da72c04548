/*
 * Pairs required english text with optional localized text; two instances are equal only when both
 * fields match, and a null localized counts as its own value.
 */
package com.android.appfunctions.schema.devicestate.v1

import java.util.Objects

class LocalizedString(
  val english: String,
  val localized: String?,
) {
  override fun equals(other: Any?): Boolean {
    return other is LocalizedString &&
      english == other.english &&
      localized == other.localized
  }

  override fun hashCode(): Int {
    return Objects.hash(english, localized)
  }
}
