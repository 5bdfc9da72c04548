/*
 * Adds two version helpers to androidx BuildCompat that skip any runtime check and unconditionally
 * report the newer platform.
 */
package com.google.android.setupcompat.util;

/** An extension of {@link androidx.core.os.BuildCompat}. */
public final class BuildCompatUtils {
  /** Always reports the device version as at least T. */
  public static boolean isAtLeastTOld() {
    return true;
  }

  /** Always reports the device version as at least S. */
  public static boolean isAtLeastSOld() {
    return true;
  }
}
