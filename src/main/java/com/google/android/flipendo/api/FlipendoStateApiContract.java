package com.google.android.flipendo.api;

import android.net.Uri;

/** Class is used to keep contract with Api class. */
public abstract class FlipendoStateApiContract {

  /**
   * Observers register on this URI to hear when the state that get_flipendo_state reports has
   * changed.
   */
  public static final Uri IS_FLIPENDO_ENABLED_OBSERVABLE_URI =
      Uri.parse("content://com.google.android.flipendo.api/get_flipendo_state");
}
