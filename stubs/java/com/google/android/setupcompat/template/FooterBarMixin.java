/*
 * Stand-in for SetupCompat's FooterBarMixin (no registry serves that library): shows a GlifLayout's
 * footer buttons in its footer bar, the secondary one at the start and the primary one at the end.
 */
package com.google.android.setupcompat.template;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class FooterBarMixin {

  private final LinearLayout mFooterBar;
  private final View mSpace;
  private Button mPrimaryButton;
  private Button mSecondaryButton;

  /** Fills the given empty horizontal bar. */
  public FooterBarMixin(LinearLayout footerBar) {
    mFooterBar = footerBar;
    mSpace = new View(footerBar.getContext());
    mFooterBar.addView(mSpace, new LinearLayout.LayoutParams(0, 0, 1f));
  }

  /** Shows the button at the end of the bar, in place of any earlier primary button. */
  public void setPrimaryButton(FooterButton footerButton) {
    if (mPrimaryButton != null) {
      mFooterBar.removeView(mPrimaryButton);
    }
    mPrimaryButton = createButton(footerButton);
    mFooterBar.addView(mPrimaryButton);
  }

  /** Shows the button at the start of the bar, in place of any earlier secondary button. */
  public void setSecondaryButton(FooterButton footerButton) {
    if (mSecondaryButton != null) {
      mFooterBar.removeView(mSecondaryButton);
    }
    mSecondaryButton = createButton(footerButton);
    mFooterBar.addView(mSecondaryButton, 0);
  }

  private Button createButton(FooterButton footerButton) {
    Context context = mFooterBar.getContext();
    // A style resource as the default style; without one, the theme's button style.
    Button button = footerButton.getTheme() != 0
        ? new Button(context, null, 0, footerButton.getTheme())
        : new Button(context);
    button.setText(footerButton.getText());
    button.setOnClickListener(footerButton.getListener());
    button.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    return button;
  }
}
