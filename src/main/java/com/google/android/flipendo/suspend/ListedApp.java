package com.google.android.flipendo.suspend;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.flipendo.R;

import java.text.Collator;

/** A container for information about an app listed in the settings activity. */
public final class ListedApp implements Comparable<ListedApp> {
  private static final String TAG = "ListedApp";
  private static final Collator sCollator = Collator.getInstance();
  private final Context mContext;
  public final String mAppName;
  public final String mPackageName;
  public final boolean mIsSuspendable;
  public final boolean mIsAllowed;
  @Nullable private final Drawable mIcon;

  private ListedApp(Context context, ApplicationInfo appInfo, boolean canSuspend, boolean allowed) {
    mContext = context;
    mAppName = mContext.getPackageManager().getApplicationLabel(appInfo).toString();
    mPackageName = appInfo.packageName;
    mIsSuspendable = canSuspend;
    mIsAllowed = allowed;
    Drawable icon;
    try {
      icon = mContext.getPackageManager().getApplicationIcon(mPackageName);
    } catch (PackageManager.NameNotFoundException e) {
      Log.w(TAG, "Icon not found for " + mPackageName);
      // A missing icon is tolerated; getIcon then returns null.
      icon = null;
    }
    mIcon = icon;
  }

  /** Creates an entry for an app that can be suspended. */
  public static ListedApp createSuspendableApp(
      Context context, ApplicationInfo appInfo, boolean allowed) {
    return new ListedApp(context, appInfo, /*canSuspend=*/ true, allowed);
  }

  /** Creates an entry for an app that can not be suspended. */
  public static ListedApp createUnsuspendableApp(
      Context context, ApplicationInfo appInfo) {
    // An app that can't be suspended is never marked as allowed.
    return new ListedApp(context, appInfo, /*canSuspend=*/ false, /*allowed=*/ false);
  }

  /**
   * Returns the icon for this app, scaled to a standard size, or null if one could not be found.
   */
  @Nullable
  public Drawable getIcon() {
    // With no icon the caller gets null rather than an empty bitmap.
    if (mIcon == null) {
      return null;
    }
    // Icons come in varied sizes; drawing into a square bitmap of the dimension resource makes
    // every listed icon the same size. Each call draws a new bitmap.
    int scaledSize =
        mContext
            .getResources()
            .getDimensionPixelSize(R.dimen.settings_allowlist_icon_size);
    Canvas canvas = new Canvas();
    Bitmap bitmap = Bitmap.createBitmap(scaledSize, scaledSize, Bitmap.Config.ARGB_8888);
    canvas.setBitmap(bitmap);
    // Bounds must be set before draw, or the drawable may draw at its old bounds or at zero size.
    mIcon.setBounds(0, 0, scaledSize, scaledSize);
    mIcon.draw(canvas);
    return new BitmapDrawable(mContext.getResources(), bitmap);
  }

  @Override
  public int compareTo(ListedApp o) {
    // Collator orders names by the default locale's rules instead of raw char codes, so accented
    // and mixed-case names sort as users expect. This ordering can call two different apps equal
    // when their labels match.
    return sCollator.compare(this.mAppName, o.mAppName);
  }
}
