package com.google.android.flipendo.api;

import android.content.Context;

import com.google.android.flipendo.utils.DeviceConfigUtils;

/** Decides which calling packages may use the state API. */
final class ApiCallingPackageVerifier {

  private ApiCallingPackageVerifier() {}

  /** Returns true only for a package listed in the API allowlist flag. */
  static boolean isAllowedToUseApi(Context context, String callingPackage) {
    return DeviceConfigUtils.getAppsAllowedToUseApi().contains(callingPackage);
  }
}
