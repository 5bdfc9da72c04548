/*
 * Stand-in for SettingsLib's com.android.settingslib.widget.SelectorWithWidgetPreference (not
 * served by any registry): a persistent two-state row with a radio button (built in code, in the
 * widget frame of androidx.preference's own row layout). A tap goes to the OnClickListener, which
 * decides what gets checked; without a listener a tap checks the row. Checking never toggles off.
 */
package com.android.settingslib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.TwoStatePreference;

/** A radio-button row of a settings screen. */
public class SelectorWithWidgetPreference extends TwoStatePreference {

  /** Receives taps on a row. */
  public interface OnClickListener {
    void onRadioButtonClicked(SelectorWithWidgetPreference emitter);
  }

  private OnClickListener mListener;
  // This stand-in's row has no appendix area, so it is never shown; the value asked for is kept.
  private int mAppendixVisibility = View.GONE;

  public SelectorWithWidgetPreference(Context context) {
    super(context);
  }

  public SelectorWithWidgetPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnClickListener(OnClickListener listener) {
    mListener = listener;
  }

  /** Sets the visibility of the row's appendix (View.VISIBLE, INVISIBLE or GONE). */
  public void setAppendixVisibility(int visibility) {
    mAppendixVisibility = visibility;
  }

  @Override
  protected void onClick() {
    if (mListener != null) {
      mListener.onRadioButtonClicked(this);
    } else if (!isChecked() && callChangeListener(true)) {
      setChecked(true);
    }
  }

  @Override
  public void onBindViewHolder(PreferenceViewHolder holder) {
    super.onBindViewHolder(holder);
    View frame = holder.findViewById(android.R.id.widget_frame);
    if (!(frame instanceof ViewGroup)) {
      return;
    }
    ViewGroup widgetFrame = (ViewGroup) frame;
    RadioButton radio = null;
    for (int i = 0; i < widgetFrame.getChildCount(); i++) {
      if (widgetFrame.getChildAt(i) instanceof RadioButton) {
        radio = (RadioButton) widgetFrame.getChildAt(i);
      }
    }
    if (radio == null) {
      radio = new RadioButton(getContext());
      // The row takes the tap; the button only shows the state.
      radio.setClickable(false);
      radio.setFocusable(false);
      radio.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
      widgetFrame.addView(radio);
    }
    radio.setChecked(isChecked());
    radio.setEnabled(isEnabled());
    widgetFrame.setVisibility(View.VISIBLE);
  }
}
