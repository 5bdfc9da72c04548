/*
 * Stand-in for SettingsLib's com.android.settingslib.widget.SettingsSpinnerAdapter (not served by
 * any registry): an ArrayAdapter for a Spinner, using the platform's spinner item and drop-down
 * item layouts. Subclasses supply the items by overriding getCount() and getItem(int).
 */
package com.android.settingslib.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

/** Adapter of a settings Spinner; each item is shown with its text (toString). */
public class SettingsSpinnerAdapter<T> extends ArrayAdapter<T> {

  public SettingsSpinnerAdapter(Context context) {
    super(context, android.R.layout.simple_spinner_item);
    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  }
}
