package com.google.android.flipendo.footerpreference;

import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that makes embedded links tappable only when the text actually contains a
 * ClickableSpan.
 */
public class LinkTextView extends TextView {

  public LinkTextView(Context context) {
    this(context, null);
  }

  public LinkTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    super.setText(text, type);
    if (text instanceof Spanned) {
      // checks if the Text Spanned has a ClickableSpan within, and sets the Text
      // to be clickable if it has
      if (((Spanned) text).getSpans(0, text.length(), ClickableSpan.class).length > 0) {
        // Without a LinkMovementMethod, ClickableSpans render but ignore taps; plain text keeps
        // the default method.
        setMovementMethod(LinkMovementMethod.getInstance());
      }
    }
  }
}
