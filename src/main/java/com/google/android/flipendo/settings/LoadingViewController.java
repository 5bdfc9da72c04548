/*
 * Switches between a loading view and a content view, with only one visible at a time.
 * showLoadingViewDelayed shows the loading view after 100 ms on the main thread. showContent
 * cancels that pending post before showing the content, so a load that finishes within 100 ms
 * never shows the loading view.
 */
package com.google.android.flipendo.settings;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A controller to control the loading view or content. */
class LoadingViewController {
  private final View mContentView;
  private final View mLoadingView;
  private final Handler mMainHandler = new Handler(Looper.getMainLooper());
  private final Runnable mShowLoadingContainerRunnable = this::showLoadingView;

  LoadingViewController(View loadingView, View contentView) {
    mLoadingView = loadingView;
    mContentView = contentView;
  }

  void showContent() {
    // Removes every pending post of the runnable, including ones from repeated
    // showLoadingViewDelayed calls.
    mMainHandler.removeCallbacks(mShowLoadingContainerRunnable);
    handleLoadingContainer(/*showContent=*/ true);
  }

  boolean isContentReady() {
    // Returns true when the content view is visible.
    return mContentView.getVisibility() == View.VISIBLE;
  }

  void showLoadingView() {
    handleLoadingContainer(/*showContent=*/ false);
  }

  void showLoadingViewDelayed() {
    mMainHandler.postDelayed(
        mShowLoadingContainerRunnable,
        100L);
  }

  private void handleLoadingContainer(boolean showContent) {
    mLoadingView.clearAnimation();
    mLoadingView.setVisibility(showContent ? View.GONE : View.VISIBLE);

    mContentView.clearAnimation();
    mContentView.setVisibility(showContent ? View.VISIBLE : View.GONE);
  }
}
