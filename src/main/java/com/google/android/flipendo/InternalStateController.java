/*
 * Keeps the app's persisted flags in three SharedPreferences files opened in device-protected
 * storage. One file holds the enabled state, the ask-notification flag and the work-profile flag.
 * A second maps each package name to a resuspend timestamp. A third holds per-package warning
 * flags plus the work-profile pause timestamp and warning flag. A single process-wide instance is
 * built lazily from the application context. setState and clearForTest write with commit; every
 * other write uses apply, which returns before the disk write finishes.
 */
package com.google.android.flipendo;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.google.android.flipendo.utils.ThreadUtils;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Optional;

public final class InternalStateController {
    static final String INTERNAL_STATE_FILE_NAME = "internal_state";
    static final String RESUSPEND_TIMESTAMPS_FILE_NAME = "resuspend_timestamps";
    static final String RESUSPEND_STATE_FILE_NAME = "resuspend_state";
    private final Context mContext;
    private final SharedPreferences mInternalStateSharedPreferences;
    private final SharedPreferences mResuspendTimestampsSharedPreferences;
    private final SharedPreferences mResuspendStateSharedPreferences;
    private final String mKeyState;
    private final String mKeyPromoShownCount;
    private final String mKeyWorkProfile;
    private final String mKeyPrefixResuspendWarningPosted;
    private final String mKeyWorkProfilePauseTimestamp;
    private final String mKeyWorkProfileWarningPosted;
    private final String mKeyAskNotificationShown;
    /**
     * Set once, under the class lock held by getInstance.
     */
    private static InternalStateController sSingleton;

    /**
     * Synchronized so concurrent first calls build only one instance; once it exists, the context
     * passed by later calls is ignored.
     */
    public static synchronized InternalStateController getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new InternalStateController(context.getApplicationContext());
        }
        return sSingleton;
    }

    /**
     * Every file is opened through a device-protected storage context, so its data can be read
     * before the user first unlocks the device. Keys come from string resources, so changing a
     * resource value moves where a value is looked up.
     */
    private InternalStateController(Context context) {
        this.mContext = context.getApplicationContext();
        this.mInternalStateSharedPreferences = context.createDeviceProtectedStorageContext().getSharedPreferences(INTERNAL_STATE_FILE_NAME, Context.MODE_PRIVATE);
        this.mResuspendTimestampsSharedPreferences = context.createDeviceProtectedStorageContext().getSharedPreferences(RESUSPEND_TIMESTAMPS_FILE_NAME, Context.MODE_PRIVATE);
        this.mResuspendStateSharedPreferences = context.createDeviceProtectedStorageContext().getSharedPreferences(RESUSPEND_STATE_FILE_NAME, Context.MODE_PRIVATE);
        this.mKeyState = context.getString(R.string.shared_pref_internal_state_state_key);
        this.mKeyPromoShownCount = context.getString(R.string.shared_pref_internal_state_promo_count_key);
        this.mKeyWorkProfile = context.getString(R.string.shared_pref_lever_work_profile_key);
        this.mKeyPrefixResuspendWarningPosted = context.getString(R.string.shared_pref_resuspend_state_resuspend_warning_posted_key_prefix);
        this.mKeyWorkProfilePauseTimestamp = context.getString(R.string.shared_pref_resuspend_state_work_profile_pause_timestamp_key);
        this.mKeyWorkProfileWarningPosted = context.getString(R.string.shared_pref_resuspend_state_work_profile_warning_posted_key);
        this.mKeyAskNotificationShown = context.getString(R.string.shared_pref_internal_state_ask_notification_shown_key);
    }

    /**
     * Only logs a warning on the main thread and still proceeds, even though commit below waits
     * for the disk write.
     */
    public void setState(InternalState state) {
        if (ThreadUtils.isMainThread())
            Log.w("InternalStateController", "setState called from main thread");
        SharedPreferences.Editor editor = this.mInternalStateSharedPreferences.edit();
        editor.putInt(this.mKeyState, state.getNumber());
        // commit returns false when the write fails, and checkArgument turns that into
        // IllegalArgumentException before the secure setting is touched. The setting is then 1 for
        // ENABLED and 0 for UNKNOWN or DISABLED; a failed settings write is only logged.
        Preconditions.checkArgument(editor.commit(), "Failed to write our internal state %s", state.name());
        // Skip backing up user-facing data while the feature is enabled.
        if (!Settings.Secure.putInt(this.mContext.getContentResolver(), "backup_skip_user_facing_data", state == InternalState.ENABLED ? 1 : 0))
            Log.e("InternalStateController", "Failed to write backup secure setting");
    }

    /**
     * Uses commit, so all three files are already cleared when this returns; the results are
     * ignored.
     */
    public void clearForTest() {
        this.mInternalStateSharedPreferences.edit().clear().commit();
        this.mResuspendStateSharedPreferences.edit().clear().commit();
        this.mResuspendTimestampsSharedPreferences.edit().clear().commit();
    }

    /**
     * UNKNOWN counts as disabled, just like DISABLED.
     */
    public boolean isFlipendoEnabled() {
        InternalState state = getState();
        switch (state) {
            case UNKNOWN:
            case DISABLED:
                return false;
            case ENABLED:
                return true;
        }
        throw new AssertionError("Unexpected state: " + state);
    }

    /**
     * False until recordAskNotificationShownForCurrentBatterySaverSession sets it, and false again
     * after clearAskNotificationShown removes the key.
     */
    public boolean wasAskNotificationShownForCurrentSession() {
        return this.mInternalStateSharedPreferences.getBoolean(this.mKeyAskNotificationShown, false);
    }

    public void recordAskNotificationShownForCurrentBatterySaverSession() {
        this.mInternalStateSharedPreferences.edit().putBoolean(this.mKeyAskNotificationShown, true).apply();
    }

    /** Called when battery saver turns off, which ends the session. */
    public void clearAskNotificationShown() {
        this.mInternalStateSharedPreferences.edit().remove(this.mKeyAskNotificationShown).apply();
    }

    /**
     * Reads the flag written by setTurnedOffWorkProfile; false if it was never written.
     */
    public boolean shouldTurnWorkProfileBackOn() {
        boolean turnedOff = this.mInternalStateSharedPreferences.getBoolean(this.mKeyWorkProfile, false);
        Log.i("InternalStateController", "shouldTurnWorkProfileBackOn? " + turnedOff);
        return turnedOff;
    }

    public void setTurnedOffWorkProfile(boolean turnedOff) {
        Log.i("InternalStateController", "Recording disabled work profile " + turnedOff);
        this.mInternalStateSharedPreferences.edit().putBoolean(this.mKeyWorkProfile, turnedOff).apply();
    }

    /**
     * Defaults to UNKNOWN's number 1 when nothing is stored, so a fresh install reads UNKNOWN. A
     * stored number outside 1 to 3 makes forNumber return null.
     */
    public InternalState getState() {
        int storedState = this.mInternalStateSharedPreferences.getInt(this.mKeyState, InternalState.UNKNOWN.getNumber());
        return (InternalState.forNumber(storedState));
    }

    /**
     * Guava's copyOf takes a snapshot, so later writes don't change the returned map.
     */
    public ImmutableMap getAllResuspendTimestamps() {
        return (ImmutableMap.copyOf(this.mResuspendTimestampsSharedPreferences.getAll()));
    }

    /**
     * Checks contains first, so an absent package gives empty rather than the 0 default.
     */
    public Optional getResuspendTimestamp(String packageName) {
        if (!this.mResuspendTimestampsSharedPreferences.contains(packageName))
            return (Optional.empty());
        long timestamp = this.mResuspendTimestampsSharedPreferences.getLong(packageName, 0L);
        return (Optional.of(Long.valueOf(timestamp)));
    }

    /**
     * The package name itself is the key in the timestamps file.
     */
    public void setResuspendTimestamp(String packageName, long timestamp) {
        this.mResuspendTimestampsSharedPreferences.edit().putLong(packageName, timestamp).apply();
    }

    /**
     * False if the flag was never set or has been cleared for this package.
     */
    public boolean hasResuspendWarningNotificationPosted(String packageName) {
        return this.mResuspendStateSharedPreferences.getBoolean(getResuspendWarningKey(packageName), false);
    }

    public void setResuspendWarningNotificationPosted(String packageName) {
        this.mResuspendStateSharedPreferences.edit().putBoolean(getResuspendWarningKey(packageName), true).apply();
    }

    private void clearResuspendWarningNotificationPosted(String packageName) {
        this.mResuspendStateSharedPreferences.edit().remove(getResuspendWarningKey(packageName)).apply();
    }

    /**
     * The timestamp and the warning flag live in two different files, so this clears both.
     */
    public void clearResuspendState(String packageName) {
        removeResuspendTimestamp(packageName);
        clearResuspendWarningNotificationPosted(packageName);
    }

    /**
     * Both values are kept in the resuspend-state file.
     */
    public void clearWorkProfileState() {
        clearWorkProfilePauseTimestamp();
        clearWorkProfileWarningPosted();
    }

    /**
     * Returns empty when the key is missing, so a missing timestamp is never confused with a
     * stored 0.
     */
    public Optional getWorkProfilePauseTimestamp() {
        if (!this.mResuspendStateSharedPreferences.contains(this.mKeyWorkProfilePauseTimestamp))
            return (Optional.empty());
        long timestamp = this.mResuspendStateSharedPreferences.getLong(this.mKeyWorkProfilePauseTimestamp, 0L);
        return (Optional.of(Long.valueOf(timestamp)));
    }

    public void setWorkProfilePauseTimestamp(long timestamp) {
        this.mResuspendStateSharedPreferences.edit().putLong(this.mKeyWorkProfilePauseTimestamp, timestamp).apply();
    }

    public void setWorkProfileWarningPosted() {
        this.mResuspendStateSharedPreferences.edit().putBoolean(this.mKeyWorkProfileWarningPosted, true).apply();
    }

    public boolean hasWorkProfileWarningPosted() {
        return this.mResuspendStateSharedPreferences.getBoolean(this.mKeyWorkProfileWarningPosted, false);
    }

    /**
     * Clearing the state file also wipes the work-profile pause timestamp and warning flag. The
     * internal-state file is left untouched.
     */
    public void clearAllResuspensionStorage() {
        Log.i("InternalStateController", "Clearing all resuspension storage");
        this.mResuspendStateSharedPreferences.edit().clear().apply();
        this.mResuspendTimestampsSharedPreferences.edit().clear().apply();
    }

    private void removeResuspendTimestamp(String packageName) {
        this.mResuspendTimestampsSharedPreferences.edit().remove(packageName).apply();
    }

    /**
     * For example, prefix P and package com.example.app give the key Pcom.example.app.
     */
    private String getResuspendWarningKey(String packageName) {
        return (this.mKeyPrefixResuspendWarningPosted + packageName);
    }

    private void clearWorkProfilePauseTimestamp() {
        this.mResuspendStateSharedPreferences.edit().remove(this.mKeyWorkProfilePauseTimestamp).apply();
    }

    private void clearWorkProfileWarningPosted() {
        this.mResuspendStateSharedPreferences.edit().remove(this.mKeyWorkProfileWarningPosted).apply();
    }
}
