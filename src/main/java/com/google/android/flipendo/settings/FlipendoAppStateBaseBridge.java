package com.google.android.flipendo.settings;

import com.android.settingslib.applications.ApplicationsState;

import java.util.HashSet;
import java.util.Set;

/**
 * Attaches extra information to the app entries of an {@link ApplicationsState} session and tells
 * its callback when that information changes. Subclasses say what the information is.
 */
abstract class FlipendoAppStateBaseBridge implements ApplicationsState.Callbacks {

  /** Told when the extra information is ready and when the user toggles an app. */
  interface Callback {
    /** The extra information of the session's entries was loaded again. */
    void onExtraInfoUpdated();

    /** The user moved the app in or out of the allowed apps. */
    void onListItemClicked(ApplicationsState.AppEntry entry, boolean isChecked);
  }

  protected final ApplicationsState.Session mAppSession;
  protected final Callback mCallback;
  // Ids of the entries known at the last load, to tell newly installed apps apart.
  private final Set<Long> mLoadedEntryIds = new HashSet<>();

  FlipendoAppStateBaseBridge(ApplicationsState appState, Callback callback) {
    mAppSession = appState.newSession(this);
    mCallback = callback;
  }

  /** Loads the extra information of every app and starts following package changes. */
  void resume() {
    mAppSession.resume();
    loadAll();
  }

  /** Stops following package changes. */
  void pause() {
    mAppSession.pause();
  }

  /** Newly installed apps get their extra information one by one; a removal needs no loading. */
  @Override
  public void onPackageListChanged() {
    for (ApplicationsState.AppEntry entry : mAppSession.getAllApps()) {
      if (mLoadedEntryIds.add(entry.id)) {
        updateExtraInfo(entry, entry.info.packageName, entry.info.uid);
      }
    }
    mCallback.onExtraInfoUpdated();
  }

  private void loadAll() {
    loadAllExtraInfo();
    mLoadedEntryIds.clear();
    for (ApplicationsState.AppEntry entry : mAppSession.getAllApps()) {
      mLoadedEntryIds.add(entry.id);
    }
    mCallback.onExtraInfoUpdated();
  }

  /** Sets the extra information of every entry of the session. */
  protected abstract void loadAllExtraInfo();

  /** Sets the extra information of one entry. */
  protected abstract void updateExtraInfo(ApplicationsState.AppEntry app, String pkg, int uid);
}
