package com.google.android.flipendo.backup;

import android.app.backup.BackupManager;
import android.content.Context;

/**
 * A wrapper around {@link BackupManager} which is mostly just a data sink. It performs calls to
 * {@link BackupManager#dataChanged()} in order to request that a backup operation be started. The
 * application doesn't need to retain a reference to the {@link BackupManager} itself, so all
 * access is through this wrapper.
 */
public final class BackupManagerWrapper {

  private static BackupManagerWrapper sSingleton = null;

  private BackupManager mBackupManager;

  /**
   * Lazily creates one shared instance; synchronized so concurrent first calls build only one
   * wrapper.
   */
  public static synchronized BackupManagerWrapper getInstance(Context context) {
    if (sSingleton == null) {
      // The application context is kept so the singleton never holds on to an activity or service.
      sSingleton = new BackupManagerWrapper(context.getApplicationContext());
    }
    return sSingleton;
  }

  private BackupManagerWrapper(Context appContext) {
    mBackupManager = new BackupManager(appContext);
  }

  public void dataChanged() {
    mBackupManager.dataChanged();
  }

  /**
   * Replaces the live manager, so later dataChanged calls reach the given instance instead.
   */
  public void setBackupManagerForTest(BackupManager backupManager) {
    mBackupManager = backupManager;
  }
}
