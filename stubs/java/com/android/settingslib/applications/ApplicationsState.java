/*
 * Stand-in for SettingsLib's com.android.settingslib.applications.ApplicationsState (not served by
 * any registry). Written from this app's callers: it lists the installed apps of the calling user
 * and of its profiles from the real PackageManager, as AppEntry objects that keep their identity
 * (and so their id and extraInfo) from one load to the next, and loads icons and accessibility
 * labels on request.
 */
package com.android.settingslib.applications;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Keeps the installed apps of the calling user and its profiles as {@link AppEntry} objects. */
public class ApplicationsState {
  private static final String TAG = "ApplicationsState";

  private static ApplicationsState sInstance;

  /** Orders entries by label (locale-aware), then package name, then uid. */
  public static final Comparator<AppEntry> ALPHA_COMPARATOR =
      new Comparator<AppEntry>() {
        private final Collator mCollator = Collator.getInstance();

        @Override
        public int compare(AppEntry a, AppEntry b) {
          int result;
          synchronized (mCollator) {
            result = mCollator.compare(a.label, b.label);
          }
          if (result != 0) {
            return result;
          }
          result = a.info.packageName.compareTo(b.info.packageName);
          if (result != 0) {
            return result;
          }
          return Integer.compare(a.info.uid, b.info.uid);
        }
      };

  private final Context mContext;
  private final PackageManager mPm;
  private final UserManager mUm;
  // Entries by "userId|packageName"; an app keeps its entry object while it stays installed.
  private final Map<String, AppEntry> mEntries = new HashMap<>();
  private long mNextId = 1;

  /**
   * Returns the instance of the given Application, created on first use. A process has one
   * Application; a new one (as each Robolectric test makes) gets a new instance.
   */
  public static synchronized ApplicationsState getInstance(Application app) {
    if (sInstance == null || sInstance.mContext != app) {
      sInstance = new ApplicationsState(app);
    }
    return sInstance;
  }

  private ApplicationsState(Application app) {
    mContext = app;
    mPm = app.getPackageManager();
    mUm = app.getSystemService(UserManager.class);
  }

  /** Starts a session; callbacks (may be null) hear about package changes while it is resumed. */
  public Session newSession(Callbacks callbacks) {
    return new Session(callbacks);
  }

  /** Loads the entry's icon (badged for a profile app) if it has none yet. */
  public void ensureIcon(AppEntry entry) {
    synchronized (entry) {
      if (entry.icon != null) {
        return;
      }
      Drawable icon = entry.info.loadIcon(mPm);
      UserHandle user = UserHandle.getUserHandleForUid(entry.info.uid);
      if (user.getIdentifier() != UserHandle.myUserId()) {
        icon = mPm.getUserBadgedIcon(icon, user);
      }
      entry.icon = icon;
    }
  }

  /**
   * Sets the entry's labelDescription, the label as read aloud: for a profile app the platform's
   * badged label (for example with a "Work" prefix), else the label itself.
   */
  public void ensureLabelDescription(AppEntry entry) {
    synchronized (entry) {
      if (entry.labelDescription != null) {
        return;
      }
      UserHandle user = UserHandle.getUserHandleForUid(entry.info.uid);
      if (user.getIdentifier() != UserHandle.myUserId()) {
        CharSequence badged = mPm.getUserBadgedLabel(entry.label, user);
        entry.labelDescription = badged != null ? badged.toString() : entry.label;
      } else {
        entry.labelDescription = entry.label;
      }
    }
  }

  /**
   * Queries the package manager of each user (this user and its profiles) and returns the entries
   * of every installed app, reusing the entry objects of apps seen before.
   */
  private ArrayList<AppEntry> loadAllApps() {
    List<ApplicationInfo> infos = new ArrayList<>();
    int myUserId = UserHandle.myUserId();
    infos.addAll(mPm.getInstalledApplications(0));
    List<UserHandle> profiles = mUm != null ? mUm.getUserProfiles() : new ArrayList<UserHandle>();
    for (UserHandle user : profiles) {
      int userId = user.getIdentifier();
      if (userId == myUserId) {
        continue;
      }
      PackageManager userPm = mContext.createContextAsUser(user, 0).getPackageManager();
      for (ApplicationInfo info : userPm.getInstalledApplications(0)) {
        // Only apps that really belong to that user.
        if (UserHandle.getUserId(info.uid) == userId) {
          infos.add(info);
        }
      }
    }

    ArrayList<AppEntry> result = new ArrayList<>();
    synchronized (mEntries) {
      Set<String> seen = new HashSet<>();
      for (ApplicationInfo info : infos) {
        String key = UserHandle.getUserId(info.uid) + "|" + info.packageName;
        if (!seen.add(key)) {
          continue;
        }
        String label = loadLabel(info);
        AppEntry entry = mEntries.get(key);
        if (entry == null) {
          entry = new AppEntry(info, label, mNextId++);
          mEntries.put(key, entry);
        } else {
          synchronized (entry) {
            entry.info = info;
            if (!label.equals(entry.label)) {
              entry.label = label;
              entry.labelDescription = null;
            }
          }
        }
        result.add(entry);
      }
      // Apps no longer installed lose their entries.
      mEntries.keySet().retainAll(seen);
    }
    return result;
  }

  private String loadLabel(ApplicationInfo info) {
    CharSequence label = info.loadLabel(mPm);
    return label != null ? label.toString() : info.packageName;
  }

  /** One installed app of one user. */
  public static class AppEntry {
    /** Stable id, unique in this process, kept while the app stays installed. */
    public final long id;
    public String label;
    /** Label as read aloud; null until {@link ApplicationsState#ensureLabelDescription}. */
    public String labelDescription;
    /** Null until {@link ApplicationsState#ensureIcon}. */
    public Drawable icon;
    public ApplicationInfo info;
    /** Free slot for data a caller attaches to the entry. */
    public Object extraInfo;

    AppEntry(ApplicationInfo info, String label, long id) {
      this.info = info;
      this.label = label;
      this.id = id;
    }

    @Override
    public String toString() {
      return "AppEntry{" + id + " " + info.packageName + " uid=" + info.uid + "}";
    }
  }

  /** Chooses entries from a list. */
  public interface AppFilter {
    /** Called before a round of {@link #filterApp} calls. */
    void init();

    /** Returns whether the entry is kept. */
    boolean filterApp(AppEntry info);
  }

  /** What a session reports while it is resumed. */
  public interface Callbacks {
    /** Apps were added, removed or changed; {@link Session#getAllApps} gives the new list. */
    void onPackageListChanged();
  }

  /** A client's view of the installed apps. */
  public class Session {
    private final Callbacks mCallbacks;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver mReceiver;

    Session(Callbacks callbacks) {
      mCallbacks = callbacks;
    }

    /** Returns the entries of all installed apps, read from the package manager now. */
    public ArrayList<AppEntry> getAllApps() {
      return loadAllApps();
    }

    /** Starts reporting package changes to the callbacks, on the main thread. */
    public void resume() {
      if (mReceiver != null || mCallbacks == null) {
        return;
      }
      mReceiver =
          new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
              Log.d(TAG, "Package change: " + intent.getAction());
              mCallbacks.onPackageListChanged();
            }
          };
      IntentFilter packageFilter = new IntentFilter();
      packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
      packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
      packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
      packageFilter.addDataScheme("package");
      IntentFilter profileFilter = new IntentFilter();
      profileFilter.addAction(Intent.ACTION_PROFILE_ADDED);
      profileFilter.addAction(Intent.ACTION_PROFILE_REMOVED);
      // System broadcasts only.
      mContext.registerReceiver(
          mReceiver, packageFilter, null, mMainHandler, Context.RECEIVER_NOT_EXPORTED);
      mContext.registerReceiver(
          mReceiver, profileFilter, null, mMainHandler, Context.RECEIVER_NOT_EXPORTED);
    }

    /** Stops reporting package changes. */
    public void pause() {
      if (mReceiver != null) {
        mContext.unregisterReceiver(mReceiver);
        mReceiver = null;
      }
    }
  }
}
