package com.google.android.flipendo.bugreport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.UserManager;

import com.google.android.flipendo.BatterySaverManager;
import com.google.android.flipendo.suspend.SuspensionManager;
import com.google.android.flipendo.workprofile.WorkProfileManager;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Exists only to expose dump output to bug reports; every data operation throws
 * UnsupportedOperationException.
 */
public final class BugReportContentProvider extends ContentProvider {
  private static final String TAG = "BugReportCP";

  /**
   * Dumps the state for bug reports. The format of this output should be treated as an internal
   * debugging output and is not meant to be formatted for parsing. This can be called by the
   * platform to integrate it into various bug report types.
   *
   * @see ContentProvider#dump(FileDescriptor, PrintWriter, String[])
   */
  @Override
  public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
    Context context = getContext();
    if (context == null) {
      writer.println("Failed to dump Flipendo state: null context.");
      return;
    }
    // Work profiles print nothing at all, not even a notice line.
    if (WorkProfileManager.isWorkProfile(context)) {
      // Disabled in work profile mode.
      return;
    }
    // Credential-protected preferences cannot be read before unlock, so the dump stops rather than
    // print incomplete state.
    if (!context.getSystemService(UserManager.class).isUserUnlocked()) {
      writer.println("In direct-boot mode, skipping...");
      return;
    }

    writer.println("Flipendo state...");
    writer.println("\tCurrent:");
    // Prints nothing for current state when no manager is available.
    BatterySaverManager.getInstance(context)
        .ifPresent(batterySaverManager -> batterySaverManager.dump(writer));
    HistoricalLogUtil.printHistoricalLog(context, writer);
    SuspensionManager.getInstance(context).dump(writer);
    writer.println();
  }

  @Override
  public boolean onCreate() {
    // Nothing to initialise; returning true marks the provider as loaded.
    return true;
  }

  @Override
  public Cursor query(
      Uri uri,
      String[] projection,
      String selection,
      String[] selectionArgs,
      String sortOrder) {
    throw new UnsupportedOperationException("Unsupported!");
  }

  @Override
  public String getType(Uri uri) {
    throw new UnsupportedOperationException("Unsupported!");
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException("Unsupported!");
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("Unsupported!");
  }

  @Override
  public int update(
      Uri uri,
      ContentValues values,
      String selection,
      String[] selectionArgs) {
    throw new UnsupportedOperationException("Unsupported!");
  }
}
