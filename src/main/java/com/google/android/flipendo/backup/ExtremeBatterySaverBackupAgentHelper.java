package com.google.android.flipendo.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;

/**
 * A BackupAgent for the Extreme Battery Saver application.
 *
 * This handles application-specific backup and restore operations for the Extreme Battery Saver
 * application.
 */
public final class ExtremeBatterySaverBackupAgentHelper extends BackupAgentHelper {

    // These are the backup keys associated with SharedPreferences backups of the Extreme Battery
    // Saver application.
    private static final String PREFS_BACKUP_KEY_SETTINGS = "pref_helper_flipendo_settings";
    /**
     * The keys identify each helper's data in the backup set; renaming one stops restore from
     * matching existing backups.
     */
    private static final String PREFS_BACKUP_KEY_ALLOW_LIST = "pref_helper_flipendo_allow_list";



    /**
     * Both helpers must use the device-protected context, otherwise they back up different, likely
     * empty, credential-protected files.
     */
    @Override
    public void onCreate() {
        // The backed up preferences are stored in device-protected storage.
        Context context = createDeviceProtectedStorageContext();


        // Backs up the settings preferences file.
        addHelper(PREFS_BACKUP_KEY_SETTINGS,
                new SharedPreferencesBackupHelper(context,
                        "settings_preferences"));

        // Backs up the allowed app list preferences file.
        addHelper(PREFS_BACKUP_KEY_ALLOW_LIST,
                new SharedPreferencesBackupHelper(context,
                        "allowed_app_list_preferences"));
    }
}
