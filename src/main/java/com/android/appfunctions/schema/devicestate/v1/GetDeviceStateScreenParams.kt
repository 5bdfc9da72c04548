/*
 * Holds the key of one screen; two instances are equal when their screen keys are.
 */
package com.android.appfunctions.schema.devicestate.v1

import java.util.Objects

class GetDeviceStateScreenParams(val screenKey: String) {
  override fun equals(other: Any?): Boolean {
    return other is GetDeviceStateScreenParams && screenKey == other.screenKey
  }

  override fun hashCode(): Int {
    return Objects.hash(screenKey)
  }
}
