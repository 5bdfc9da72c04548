/*
 * Stand-in for SetupCompat's FooterButton and its Builder (no registry serves that library): what
 * one footer bar button shows (text, button style), what a click does and what kind of button it
 * is. FooterBarMixin turns it into a view.
 */
package com.google.android.setupcompat.template;

import android.content.Context;
import android.view.View;

public final class FooterButton {

  /** Kinds of footer button; setButtonType takes these or any other int the caller uses. */
  public static final class ButtonType {
    public static final int NEXT = 5;

    private ButtonType() {}
  }

  private final CharSequence mText;
  private final View.OnClickListener mListener;
  /** Kept with the button; nothing in the app reads it back. */
  private final int mButtonType;
  private final int mTheme;

  private FooterButton(
      CharSequence text, View.OnClickListener listener, int buttonType, int theme) {
    mText = text;
    mListener = listener;
    mButtonType = buttonType;
    mTheme = theme;
  }

  public CharSequence getText() {
    return mText;
  }

  public View.OnClickListener getListener() {
    return mListener;
  }

  /** The style resource for the button view, or 0 for the theme's default button style. */
  public int getTheme() {
    return mTheme;
  }

  public static final class Builder {
    private final Context mContext;
    private CharSequence mText;
    private View.OnClickListener mListener;
    private int mButtonType;
    private int mTheme;

    public Builder(Context context) {
      mContext = context;
    }

    public Builder setText(int textResId) {
      mText = mContext.getText(textResId);
      return this;
    }

    public Builder setListener(View.OnClickListener listener) {
      mListener = listener;
      return this;
    }

    public Builder setButtonType(int buttonType) {
      mButtonType = buttonType;
      return this;
    }

    public Builder setTheme(int theme) {
      mTheme = theme;
      return this;
    }

    public FooterButton build() {
      return new FooterButton(mText, mListener, mButtonType, mTheme);
    }
  }
}
