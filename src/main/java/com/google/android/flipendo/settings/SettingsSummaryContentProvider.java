package com.google.android.flipendo.settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Provides the summary shown for this app's entry in the Settings app.
 *
 * <p>The information is requested by the settings app through {@link
 * android.content.ContentResolver#call}. Unknown methods are answered with {@code null}.
 */
public final class SettingsSummaryContentProvider extends ContentProvider {

  static final String GET_SUMMARY_METHOD_NAME = "getSummary";
  static final String META_DATA_PREFERENCE_SUMMARY = "com.android.settings.summary";

  /**
   * {@inheritDoc}
   *
   * <p>This provider only supports the {@code getSummary} method. If the method is not known, this
   * provider returns {@code null}.
   */
  @Override
  public Bundle call(String method, String arg, Bundle extras) {
    // A null return tells the caller that the method is not supported.
    if (!GET_SUMMARY_METHOD_NAME.equals(method)) {
      return null;
    }
    Bundle bundle = new Bundle();
    // The summary is the title of the current mode, including the default mode from device config
    // when the user has not chosen one.
    bundle.putString(
        META_DATA_PREFERENCE_SUMMARY,
        SettingsController.getInstance(getContext()).getModeTitle());

    return bundle;
  }

  @Override
  public Cursor query(
      Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    // The only supported entry point is call(); every other ContentProvider operation throws.
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean onCreate() {
    // Nothing to set up here; the settings are read lazily on each call.
    return true;
  }

  @Override
  public String getType(Uri uri) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }
}
