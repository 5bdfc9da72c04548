package com.google.android.flipendo.bugreport;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.android.flipendo.HistoricalLog;
import com.google.android.flipendo.HistoricalLogEntry;
import com.google.android.flipendo.InternalState;
import com.google.android.flipendo.R;
import com.google.android.flipendo.clock.Clock;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Controller Application includes a historical log of the last 20 state change events. This include
 * timestamps and power save mode.
 */
public abstract class HistoricalLogUtil {
  public static final String DEFAULT_FILE_NAME = "historical_logs";
  private static Clock sClock = Clock.SYSTEM;

  /**
   * Last 20 state changes made in the app which includes time stamp and power save mode.
   */
  static final int MAX_ENTRIES = 20;

  /** Append the state change in shared preference file. */
  public static void writeLog(
      Context context, InternalState internalState, String source) {
    // if the action comes in direct boot mode, we need to store a temporary file rather than grow
    // the log. When direct boot is no longer true, we need to append the final log entry and delete
    // the file.
    UserManager userManager = context.getSystemService(UserManager.class);
    // Before unlock the credential-protected log cannot be read, so only a single pending entry is
    // kept in device-protected storage; moveDirectBootLog later appends it.
    if (!userManager.isUserUnlocked()) {
      writeDirectBootLog(context, internalState, source);
      return;
    }
    HistoricalLogEntry entry =
        HistoricalLogEntry.newBuilder()
            .setState(internalState)
            .setTimestamp(sClock.currentTimeMillis())
            .setPowerSaveMode(isPowerSaveMode(context))
            .setTimestampLocal(getCurrentDateTime())
            .setSource(source)
            .build();
    writeLog(context, entry);
  }

  /** Log an intent event. */
  public static void logIntent(Context context, Intent intent) {
    // Events are keyed by action, so a missing action leaves nothing to record.
    if (intent == null || intent.getAction() == null) {
      // Basic nullability check.
      return;
    }
    // If a broadcast action comes when in direct boot mode, we must stash the intents processed
    // in device-protected storage until the user is unlocked.
    UserManager userManager = context.getSystemService(UserManager.class);
    if (!userManager.isUserUnlocked()) {
      logDirectBootIntent(context, intent);
      return;
    }
    // Only the latest time per action is kept; a repeated action overwrites the earlier timestamp.
    getSharedPreferences(context)
        .edit()
        .putString(intent.getAction(), getCurrentDateTime())
        .commit();
  }

  /**
   * Stored in device-protected storage; only the power-save action is later copied by
   * moveDirectBootLog.
   */
  static void logDirectBootIntent(Context context, Intent intent) {
    getDeviceEncryptedSharedPreferences(context)
        .edit()
        .putString(intent.getAction(), getCurrentDateTime())
        .commit();
  }

  /** Calling this function will log the suspend state to the historical log. */
  // Failures while writing the shared preferences are logged rather than thrown.
  public static void logSuspendState(Context context, boolean isSuspend) {
    try {
      getSharedPreferences(context)
          .edit()
          .putString(
              isSuspend ? "suspend_apps" : "unsuspend_apps",
              getCurrentDateTime())
          .commit();
    } catch (Exception e) {
      Log.e("HistoricalLogUtil", "logSuspendState failed", e);
    }
  }

  /** Log the wallpaper dim event. */
  // Failures while writing the shared preferences are logged rather than thrown.
  public static void logWallpaperDimEvent(Context context, boolean isDim) {
    try {
      getSharedPreferences(context)
          .edit()
          .putString(
              isDim ? "dim_wallpaper_event" : "dim_wallpaper_reset_event",
              getCurrentDateTime())
          .commit();
    } catch (Exception e) {
      Log.e("HistoricalLogUtil", "logWallpaperDimState failed", e);
    }
  }

  /** Appends the state change in shared preference file. */
  private static void writeLog(Context context, HistoricalLogEntry entry) {
    // Read, trim, append and write are not atomic; two concurrent calls can lose an entry.
    SharedPreferences sharedPref = getSharedPreferences(context);
    String keyLogs = getKeyLogs(context);
    String serializedLog = sharedPref.getString(keyLogs, "");
    HistoricalLog log = parseLogFromString(serializedLog);
    HistoricalLog.Builder logBuilder = log.toBuilder();
    // Remove the oldest log if we have too many
    if (log.getLogEntryCount() >= MAX_ENTRIES) {
      logBuilder.removeLogEntry(0);
    }
    logBuilder.addLogEntry(entry);
    // Stored as Base64 text because preferences hold strings, not bytes.
    sharedPref.edit().putString(
        keyLogs,
        Base64.encodeToString(logBuilder.build().toByteArray(), Base64.DEFAULT))
        .apply();
  }

  /** Store a single log entry from a direct boot state to write once the user is unlocked */
  public static void writeDirectBootLog(Context context, InternalState state,
      String source) {
    SharedPreferences sharedPreferences = getDeviceEncryptedSharedPreferences(context);
    HistoricalLogEntry logEntry = HistoricalLogEntry.newBuilder()
        .setState(state)
        .setDirectBoot(true)
        .setTimestamp(sClock.currentTimeMillis())
        .setPowerSaveMode(isPowerSaveMode(context))
        .setTimestampLocal(getCurrentDateTime())
        .setSource(source)
        .build();
    // One fixed key, so each direct-boot write replaces the previous pending entry; only the
    // latest survives.
    sharedPreferences.edit().putString(getDeviceEncryptedKeyLog(context),
        Base64.encodeToString(logEntry.toByteArray(), Base64.DEFAULT)).apply();
  }

  /** Move the persisted direct boot log entry to the full log and delete it when unlocked */
  public static void moveDirectBootLog(Context context) {
    // The device-encrypted preferences hold what was written during direct boot.
    SharedPreferences deviceEncryptedSharedPreferences = getDeviceEncryptedSharedPreferences(
        context);
    // Moves the last power-save intent time recorded before unlock into the regular preferences.
    String powerModeString = deviceEncryptedSharedPreferences.getString(
        PowerManager.ACTION_POWER_SAVE_MODE_CHANGED, "");
    if (!TextUtils.isEmpty(powerModeString)) {
      getSharedPreferences(context).edit()
          .putString(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED, powerModeString).commit();
      deviceEncryptedSharedPreferences.edit()
          .remove(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED).apply();
    }

    HistoricalLogEntry entry = parseLogEntryFromString(
        deviceEncryptedSharedPreferences.getString(getDeviceEncryptedKeyLog(context), ""));
    // An empty, missing or unparseable string yields a default entry without state, treated as
    // nothing to move.
    if (!entry.hasState()) {
      // There's no backup entry or state to restore, so we're done.
      Log.d("HistoricalLogUtil", "No direct boot log");
      return;
    }
    // Append it to the traditional logs.
    writeLog(context, entry);
    // Clear the direct boot preferences since we persisted them.
    deviceEncryptedSharedPreferences.edit().clear().apply();
  }

  private static String getDeviceEncryptedKeyLog(
      Context context) {
    return context.getString(R.string.shared_pref_historical_log_directboot_key);
  }

  private static String getKeyLogs(Context context) {
    return context.getString(R.string.shared_pref_historical_log_logs_key);
  }

  static SharedPreferences getSharedPreferences(Context context) {
    return context.getSharedPreferences(DEFAULT_FILE_NAME, Context.MODE_PRIVATE);
  }

  public static SharedPreferences getDeviceEncryptedSharedPreferences(Context context) {
    // Device-protected storage is readable before the user unlocks, unlike the default context.
    Context deviceProtectedContext = context.createDeviceProtectedStorageContext();
    return deviceProtectedContext.getSharedPreferences("device_log",
        Context.MODE_PRIVATE);
  }

  private static HistoricalLogEntry parseLogEntryFromString(String serializedData) {
    return (HistoricalLogEntry) parseProtoFromString(serializedData, HistoricalLogEntry
        .getDefaultInstance());
  }

  private static HistoricalLog parseLogFromString(String serializedData) {
    return (HistoricalLog) parseProtoFromString(serializedData, HistoricalLog.getDefaultInstance());
  }

  private static boolean isPowerSaveMode(Context context) {
    PowerManager powerManager = context.getSystemService(PowerManager.class);
    return powerManager.isPowerSaveMode();
  }

  /**
   * Get the local date and time in a human-readable format of MMM dd,yyyy HH:mm:ss.
   */
  private static String getCurrentDateTime() {
    // A new formatter per call because SimpleDateFormat is not thread-safe; output follows the
    // default locale, e.g. "Mar 05,2024 14:03:09".
    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss", Locale.getDefault());
    return sdf.format(new Date(System.currentTimeMillis()));
  }

  private static MessageLite parseProtoFromString(String serializedData,
      MessageLite defaultInstance) {
    // Empty input means nothing stored yet and returns the default instance without logging an
    // error.
    if (serializedData.isEmpty()) {
      return defaultInstance.getDefaultInstanceForType();
    }

    try {
      // Corrupt Base64 makes Base64.decode throw IllegalArgumentException, which this catch does
      // not handle.
      return defaultInstance.getParserForType().parseFrom(
          Base64.decode(serializedData, Base64.DEFAULT));
    } catch (InvalidProtocolBufferException e) {
      Log.e("HistoricalLogUtil", "Failed to deserialize proto class", e);
    }
    // default value -- this is just a failsafe in case of a failure. If for any reason this
    // fails, we log it and continue.
    return defaultInstance.getDefaultInstanceForType();
  }

  static void printHistoricalLog(Context context, PrintWriter writer) {
    writer.println("\tPast:");
    SharedPreferences sharedPreferences = getSharedPreferences(context);
    List<HistoricalLogEntry> entries =
        parseLogFromString(sharedPreferences.getString(getKeyLogs(context), ""))
            .getLogEntryList();
    if (entries.isEmpty()) {
      writer.println("   No past logs.");
    } else {
      // Entries print oldest first, in stored order.
      entries.forEach(entry -> writer.println(toString(entry)));
    }

    writer.println("\tIntents:");
    printEvent(sharedPreferences, writer, Intent.ACTION_BOOT_COMPLETED);
    printEvent(sharedPreferences, writer, PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);

    writer.println("\tWallpaper dim:");
    printEvent(sharedPreferences, writer, "dim_wallpaper_event");
    printEvent(sharedPreferences, writer, "dim_wallpaper_reset_event");

    writer.println("\tSuspend state:");
    printEvent(sharedPreferences, writer, "suspend_apps");
    printEvent(sharedPreferences, writer, "unsuspend_apps");
  }

  private static String toString(HistoricalLogEntry entry) {
    return String.format(
        "%s\t%s\t%s\tsaverMode:%b\tdirectBoot:%b",
        entry.getTimestampLocal(),
        entry.getSource(),
        entry.getState(),
        entry.getPowerSaveMode(),
        entry.getDirectBoot());
  }

  private static void printEvent(
      SharedPreferences sharedPreferences, PrintWriter writer, String action) {
    // Events never recorded print the action followed by an empty value.
    writer.println(
        String.format("%s %s", action, sharedPreferences.getString(action, "")));
  }

  /** Overriding the clock only for testing. */
  static void overrideClock(Clock clock) {
    // Affects the timestamp field only; timestampLocal still uses the system time.
    sClock = clock;
  }
}
