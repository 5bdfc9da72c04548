/*
 * Stand-in for SettingsLib's com.android.settingslib.widget.FooterPreference (not served by any
 * registry): a non-selectable footer row whose title may run over several lines, with an
 * optional "learn more" link. The link uses the row's summary line (androidx.preference's own
 * layout), so a footer shows its learn-more text there instead of a summary.
 */
package com.android.settingslib.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

/** Footer text at the end of a settings screen, with an optional learn-more link. */
public class FooterPreference extends Preference {
  private View.OnClickListener mLearnMoreAction;
  private CharSequence mLearnMoreText;

  public FooterPreference(Context context) {
    super(context);
    init();
  }

  public FooterPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    setSelectable(false);
    setSingleLineTitle(false);
  }

  /** Sets what a tap on the learn-more link does; null removes the link. */
  public void setLearnMoreAction(View.OnClickListener listener) {
    mLearnMoreAction = listener;
    notifyChanged();
  }

  /** Sets the text of the learn-more link (also read aloud for it). */
  public void setLearnMoreText(CharSequence text) {
    mLearnMoreText = text;
    notifyChanged();
  }

  @Override
  public void onBindViewHolder(PreferenceViewHolder holder) {
    super.onBindViewHolder(holder);
    TextView title = (TextView) holder.findViewById(android.R.id.title);
    if (title != null) {
      title.setMaxLines(Integer.MAX_VALUE);
    }
    View view = holder.findViewById(android.R.id.summary);
    if (!(view instanceof TextView)) {
      return;
    }
    TextView link = (TextView) view;
    if (mLearnMoreAction != null && !TextUtils.isEmpty(mLearnMoreText)) {
      SpannableString text = new SpannableString(mLearnMoreText);
      text.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      link.setText(text);
      link.setContentDescription(mLearnMoreText);
      link.setVisibility(View.VISIBLE);
      link.setOnClickListener(mLearnMoreAction);
    } else {
      link.setOnClickListener(null);
      link.setClickable(false);
      link.setContentDescription(null);
    }
  }
}
