/*
 * Stand-in for SetupDesign's GlifPreferenceLayout (no registry serves that library): a GlifLayout
 * whose content is a list for a PreferenceFragmentCompat, with dividers between rows drawn inset
 * by setDividerInsets. Built in code, without library resources.
 */
package com.google.android.setupdesign;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GlifPreferenceLayout extends GlifLayout {

  private final RecyclerView mRecyclerView;
  private final Drawable mDivider;
  private int mDividerInsetStart;
  private int mDividerInsetEnd;

  public GlifPreferenceLayout(Context context) {
    this(context, null);
  }

  public GlifPreferenceLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
    mDivider = a.getDrawable(0);
    a.recycle();

    mRecyclerView = new RecyclerView(context);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    mRecyclerView.addItemDecoration(new DividerDecoration());
    addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  /** Returns the list this layout holds (already attached to it). */
  public RecyclerView onCreateRecyclerView(
      LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    return mRecyclerView;
  }

  /**
   * Sets how far dividers stay from the list's start and end edges, in pixels; an inset as wide as
   * the list hides them.
   */
  public void setDividerInsets(int start, int end) {
    mDividerInsetStart = Math.max(0, start);
    mDividerInsetEnd = Math.max(0, end);
    mRecyclerView.invalidateItemDecorations();
  }

  /** Draws the theme's list divider under every row but the last, between the insets. */
  private final class DividerDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
      if (mDivider == null) {
        return;
      }
      int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
      // Clamped to the width first, so a huge inset cannot overflow.
      int start = Math.min(mDividerInsetStart, width);
      int end = Math.min(mDividerInsetEnd, width);
      boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
      int left = parent.getPaddingLeft() + (rtl ? end : start);
      int right = parent.getWidth() - parent.getPaddingRight() - (rtl ? start : end);
      if (left >= right) {
        return;
      }
      int height = Math.max(1, mDivider.getIntrinsicHeight());
      for (int i = 0; i < parent.getChildCount() - 1; i++) {
        View child = parent.getChildAt(i);
        int top = child.getBottom() + Math.round(child.getTranslationY());
        mDivider.setBounds(left, top, right, top + height);
        mDivider.draw(canvas);
      }
    }
  }
}
