/*
 * Stand-in for SetupDesign's GlifLayout (no registry serves that library): a vertical layout whose
 * children, from XML or code, go into a content area, above a footer bar that FooterBarMixin fills
 * with buttons. Built in code, without library resources.
 */
package com.google.android.setupdesign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.setupcompat.template.FooterBarMixin;

public class GlifLayout extends LinearLayout {

  private final LinearLayout mContent;
  private final FooterBarMixin mFooterBarMixin;
  /** Set once the frame is built: from then on added children go into the content area. */
  private boolean mFrameBuilt;

  public GlifLayout(Context context) {
    this(context, null);
  }

  public GlifLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);

    mContent = new LinearLayout(context);
    mContent.setOrientation(VERTICAL);
    addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

    LinearLayout footerBar = new LinearLayout(context);
    footerBar.setOrientation(HORIZONTAL);
    int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
    footerBar.setPadding(padding, padding / 2, padding, padding / 2);
    addView(footerBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    mFooterBarMixin = new FooterBarMixin(footerBar);

    mFrameBuilt = true;
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    if (mFrameBuilt) {
      mContent.addView(child, index, params);
    } else {
      super.addView(child, index, params);
    }
  }

  /** Returns this layout's mixin of the given class, or null when it has none. */
  public <T> T getMixin(Class<T> mixinClass) {
    return mixinClass.isInstance(mFooterBarMixin) ? mixinClass.cast(mFooterBarMixin) : null;
  }
}
