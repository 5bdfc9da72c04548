/*
 * Reads per-app battery usage from the Settings fuel gauge content provider and turns each cursor
 * row into a BatteryUsageData. getAllBatteryUsageData runs the query and closes the cursor through
 * try-with-resources. insertData maps one row by column name.
 */
package com.google.android.flipendo.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Util to get apps battery usage data */
public abstract class BatteryUsageUtils {

  private static final String TAG = "BatteryUsageUtils";

  static final Uri BATTERY_USAGE_URI = new Uri.Builder().scheme(
      "content").authority(
      "com.google.android.settings.fuelgauge.provider")
      .appendPath("BatteryUsageState").build();

  /** Get apps usage data */
  public static List getAllBatteryUsageData(Context context) {
    try (Cursor cursor = context.getContentResolver().query(BATTERY_USAGE_URI,
      /* projection= */ null,
      /* selection= */ null,
      /* selectionArgs= */ null, /* sortOrder= */ null)) {
      // Returns null rather than an empty list when the provider gives no cursor or no rows, so
      // callers must check for null.
      if (cursor == null || cursor.getCount() == 0) {
        Log.w(TAG, "cursor is null or not data found");
        return null;
      }
      final List apps = new ArrayList();
      // The cursor starts before the first row, so this loop visits each row exactly once.
      while (cursor.moveToNext()) {
        insertData(apps, cursor);
      }
      Log.d(TAG, "getAllBatteryUsageData():" + apps.size());
      return apps;
    }
  }

  private static void insertData(List apps, Cursor cursor) {
    // Values are read by column name in the constructor's argument order: user, package,
    // percentage, foreground time and background time.
    apps.add(
        new BatteryUsageData(
            cursor.getLong(cursor.getColumnIndex("userId")),
            cursor.getString(cursor.getColumnIndex("packageName")),
            cursor.getDouble(cursor.getColumnIndex("percentage")),
            cursor.getLong(cursor.getColumnIndex("foregroundElapsedTime")),
            cursor.getLong(cursor.getColumnIndex("backgroundElapsedTime"))));
  }
}
