/*
 * Makes each nested scroll gesture a settings page scroll interaction for InteractionJankMonitor,
 * tagged with a string the caller supplies. startNestedScroll begins tracking only when a
 * non-empty tag is set and no tracking is open. stopNestedScroll ends it after the parent has
 * handled the stop, and mIsJankMonitored pairs each successful begin with a single end.
 */
package com.google.android.flipendo.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.android.internal.jank.Cuj;
import com.android.internal.jank.InteractionJankMonitor;

/**
 * NestedScrollView with jank detection.
 * Uses the InteractionJankMonitor API under the hood.
 */
public class JankDetectionNestedScrollView extends NestedScrollView {

  private String mTag;
  private final InteractionJankMonitor mMonitor;
  /**
   * True only between a successful begin and its matching end.
   */
  private boolean mIsJankMonitored;

  public JankDetectionNestedScrollView(@NonNull Context context) {
    super(context);
    mTag = null;
    mMonitor = InteractionJankMonitor.getInstance();
    mIsJankMonitored = false;
  }

  public JankDetectionNestedScrollView(
        @NonNull Context context, @Nullable AttributeSet attributeSet) {
    super(context, attributeSet);
    mTag = null;
    mMonitor = InteractionJankMonitor.getInstance();
    mIsJankMonitored = false;
  }

  public JankDetectionNestedScrollView(
      @NonNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    mTag = null;
    mMonitor = InteractionJankMonitor.getInstance();
    mIsJankMonitored = false;
  }

  /**
   * With a null or empty tag no monitoring starts; a tag set during a gesture applies from the
   * next scroll.
   */
  void setJankDetectionTag(String tag) {
    mTag = tag;
  }

  @Override
  public boolean startNestedScroll(int axes, int type) {
    if (!mIsJankMonitored && !TextUtils.isEmpty(mTag)) {
      // The settings page scroll CUJ is the type tracked for this scroll view.
      InteractionJankMonitor.Configuration.Builder builder = InteractionJankMonitor.Configuration.Builder
              .withView(Cuj.CUJ_SETTINGS_PAGE_SCROLL, this)
              .setTag(mTag);
      // Stores begin's result, so a refused begin leaves the flag false and no end is sent.
      mIsJankMonitored = mMonitor.begin(builder);
    }

    return super.startNestedScroll(axes, type);
  }

  @Override
  public void stopNestedScroll(int type) {
    super.stopNestedScroll(type);

    if (mIsJankMonitored) {
      // Resetting the flag allows the next startNestedScroll to begin a new session.
      mMonitor.end(Cuj.CUJ_SETTINGS_PAGE_SCROLL);
      mIsJankMonitored = false;
    }
  }
}
