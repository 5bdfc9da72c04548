/*
 * Stand-in for the platform's native file backup under Robolectric: FileBackupHelperBase (behind
 * SharedPreferencesBackupHelper and FileBackupHelper) copies files into and out of the backup data
 * in native code, which Robolectric leaves as no-ops, so a backup writes nothing and a restore
 * writes no file. Listed in robolectric.properties. Each backup here is a full one: the files'
 * state snapshot for incremental backups is not kept.
 */
package com.google.android.flipendo.shadows;

import android.app.backup.BackupDataInputStream;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Writes each backed-up file as one entity (key, file bytes) and restores an entity to its file. */
@Implements(className = "android.app.backup.FileBackupHelperBase", isInAndroidSdk = false)
public class ShadowFileBackupHelperBase {

  @Implementation
  protected static void performBackup_checked(
      ParcelFileDescriptor oldState,
      BackupDataOutput data,
      ParcelFileDescriptor newState,
      String[] files,
      String[] keys) {
    try {
      for (int i = 0; i < files.length; i++) {
        File file = new File(files[i]);
        if (!file.exists()) {
          continue;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        data.writeEntityHeader(keys[i], bytes.length);
        data.writeEntityData(bytes, bytes.length);
      }
    } catch (IOException e) {
      throw new RuntimeException("Backup failed", e);
    }
  }

  @Implementation
  protected boolean writeFile(File f, BackupDataInputStream in) {
    f.getParentFile().mkdirs();
    byte[] bytes = new byte[in.size()];
    try {
      int read = 0;
      while (read < bytes.length) {
        int n = in.read(bytes, read, bytes.length - read);
        if (n <= 0) {
          return false;
        }
        read += n;
      }
      Files.write(f.toPath(), bytes);
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
