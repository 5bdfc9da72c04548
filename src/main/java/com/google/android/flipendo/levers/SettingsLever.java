package com.google.android.flipendo.levers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * A general lever class that controls one setting.
 *
 * <p>This setting should already have a value in the framework, and the namespace (System,
 * Secure, Global) must be the same as the expected namespace in Android settings. If the current
 * value is null, calling enableLowPower() does nothing. Calling disableLowPower() restores the
 * value stored under &lt;setting>_original, or does nothing if there is none.
 *
 * <p>This lever stores the original setting under the name &lt;setting>_original in the device
 * settings (Secure for the System namespace) or SharedPreferences depending on
 * `originalSettingLocation`.
 */
final class SettingsLever {

  /** Namespaces corresponding to packaging in Settings. See android.provider.Settings */
  enum Namespace {
    GLOBAL,
    SECURE,
    SYSTEM
  }

  enum OriginalLocation {
    DEVICE_SETTINGS,
    FLIPENDO_SETTINGS
  }

  static final String ORIGINAL_SUFFIX = "_original";

  final ContentResolver mContentResolver;
  // Original setting name before it's been appended to "_original"
  final String mSetting;
  // Where to store the original setting
  private final OriginalLocation mOriginalSettingLocation;
  // This is the namespace which contains the setting to change
  private final Namespace mNamespace;
  private final SharedPreferences mSharedPreferences;
  // Supplier that generates the state we want the setting to be set to
  private final Supplier<String> mLowPowerStateSupplier;
  // Predicate that returns true if the given system setting should be changed to low power state
  private final Predicate<String> mShouldEnableLever;
  // Content observer that forgets the original value if the user changes the setting while the
  // lever is in its low power state.
  ContentObserver mSettingModificationObserver = null;

  SettingsLever(
      Context context,
      String setting,
      Predicate<String> shouldEnableLever,
      Supplier<String> lowPowerStateSupplier,
      Namespace namespace,
      OriginalLocation originalSettingLocation,
      SharedPreferences sharedPreferences) {
    mContentResolver = context.getContentResolver();
    mSetting = setting;
    mShouldEnableLever = shouldEnableLever;
    mLowPowerStateSupplier = lowPowerStateSupplier;
    mNamespace = namespace;
    mOriginalSettingLocation = originalSettingLocation;
    mSharedPreferences = sharedPreferences;
  }

  void enableLowPower() {
    // Don't throw an exception for invalid settings.
    if (mNamespace == Namespace.SYSTEM && !Settings.System.PUBLIC_SETTINGS.contains(mSetting)) {
      Log.e("SettingsLever", String.format("Lever %s is not writable, skipping.", mSetting));
      return;
    }

    String settingValue = getSettingValue();

    // The setting may not be initialized yet. Don't enable any low power if so.
    if (settingValue == null) {
      Log.w(
          "SettingsLever", String.format("Current settings for lever %s is null; skipping", mSetting));
      return;
    }

    // Don't write anything if the predicate rejects the current value.
    if (!mShouldEnableLever.test(settingValue)) {
      Log.v(
          "SettingsLever",
          String.format("ShouldEnableLever is false for setting %s; skipping", mSetting));
      return;
    }

    Uri settingUri = getSettingUri();
    String lowPowerState = mLowPowerStateSupplier.get();
    Log.v("SettingsLever", String.format("Updating lever %s to %s", mSetting, lowPowerState));
    // The new value is written before the original is saved, so if saving fails the setting stays
    // low-power with nothing to restore.
    putSettingValue(lowPowerState);
    // A second call while the setting already holds the low power state keeps the saved original.
    if (!settingValue.equals(lowPowerState) || getSettingOriginalValue() == null) {
      putSettingOriginalValue(settingValue);
    }

    // If the user changes the setting while in low power state, forget the original value so it
    // isn't restored over the user's choice. An observer from an earlier call is replaced.
    if (mSettingModificationObserver != null) {
      mContentResolver.unregisterContentObserver(mSettingModificationObserver);
    }
    mSettingModificationObserver = new ContentObserver(null) {
      @Override
      public void onChange(boolean selfChange){
        super.onChange(selfChange);
        // Writes made by this process report selfChange as true and must not count as a user
        // change.
        if (selfChange) {
          return;
        }
        // Nothing to do if the setting still holds the low power state.
        String newSettingValue = getSettingValue();
        // Nothing here checks the re-read value for null, so a setting deleted while this observer
        // is registered makes this call throw.
        if (newSettingValue.equals(lowPowerState)) {
          Log.v("SettingsLever","New value from user matches low power state. Skipping");
          return;
        }

        Log.v("SettingsLever", String.format("User changed value for lever %s to %s", mSetting, newSettingValue));
        // The observer unregisters itself after the first real user change, so later edits are
        // ignored until the next enableLowPower call.
        mContentResolver.unregisterContentObserver(this);
        // Clearing the stored original makes the next disableLowPower return early, leaving the
        // user's value in place.
        putSettingOriginalValue(null);
      }
    };

    mContentResolver.registerContentObserver(settingUri, false, mSettingModificationObserver);
  }

  void disableLowPower() {
    String originalSetting = getSettingOriginalValue();

    // Don't restore the lever if the original is null, as that's either not set yet or disableLowPower
    // is called before enableLowPower
    if (originalSetting == null) {
      Log.v("SettingsLever", String.format("Original value for lever %s is null; skipping restore", mSetting));
      return;
    }

    // If mSettingModificationObserver isn't null, we should unregister it.
    if (mSettingModificationObserver != null) {
      mContentResolver.unregisterContentObserver(mSettingModificationObserver);
      mSettingModificationObserver = null;
    }

    // Check that the setting is actually in the low power state. If the observer isn't registered
    // in time and there's a discrepancy, we should not apply the original settings.
    if (!mLowPowerStateSupplier.get().equals(getSettingValue())) {
      Log.v("SettingsLever", String.format("User has changed lever %s without ContentObserver firing; skipping restore.", mSetting));
      return;
    }

    Log.v("SettingsLever", String.format("Restoring lever %s to %s", mSetting, originalSetting));
    putSettingValue(originalSetting);
    // Clearing the stored original after restoring makes a second disableLowPower call do nothing.
    putSettingOriginalValue(null);
  }

  final String getSettingValue() {
    switch (mNamespace) {
      case GLOBAL:
        return Settings.Global.getString(mContentResolver, mSetting);
      case SECURE:
        return Settings.Secure.getString(mContentResolver, mSetting);
      case SYSTEM:
        return Settings.System.getString(mContentResolver, mSetting);
    }
    throw new RuntimeException("Invalid namespace");
  }

  private String getSettingOriginalValue() {
    String originalSettingName = mSetting + ORIGINAL_SUFFIX;
    switch (mOriginalSettingLocation) {
      case FLIPENDO_SETTINGS:
        return mSharedPreferences.getString(originalSettingName, null);
      case DEVICE_SETTINGS:
        switch (mNamespace) {
          case GLOBAL:
            return Settings.Global.getString(mContentResolver, originalSettingName);
          case SECURE:
            return Settings.Secure.getString(mContentResolver, originalSettingName);
          // Originals for the System namespace are kept in Secure, matching
          // putSettingOriginalValue; the two must stay in step.
          case SYSTEM:
            return Settings.Secure.getString(mContentResolver, originalSettingName);
        }
        throw new RuntimeException("Invalid namespace");
    }
    throw new RuntimeException("Invalid original setting location");
  }

  private Uri getSettingUri() {
    switch (mNamespace) {
      case GLOBAL:
        return Settings.Global.getUriFor(mSetting);
      case SECURE:
        return Settings.Secure.getUriFor(mSetting);
      case SYSTEM:
        return Settings.System.getUriFor(mSetting);
    }
    throw new RuntimeException("Invalid namespace");
  }

  private void putSettingValue(String newSettingValue) {
    switch (mNamespace) {
      case GLOBAL:
        Settings.Global.putString(mContentResolver, mSetting, newSettingValue);
        break;
      case SECURE:
        Settings.Secure.putString(mContentResolver, mSetting, newSettingValue);
        break;
      case SYSTEM:
        Settings.System.putString(mContentResolver, mSetting, newSettingValue);
        break;
    }
  }

  final void putSettingOriginalValue(String newSettingValue) {
    String originalSettingName = mSetting + ORIGINAL_SUFFIX;
    switch (mOriginalSettingLocation) {
      case FLIPENDO_SETTINGS:
        // apply() writes asynchronously, so the value may not be on disk yet when this method
        // returns.
        mSharedPreferences.edit().putString(originalSettingName, newSettingValue).apply();
        return;
      case DEVICE_SETTINGS:
        switch (mNamespace) {
          case GLOBAL:
            Settings.Global.putString(mContentResolver, originalSettingName, newSettingValue);
            return;
          case SECURE:
            Settings.Secure.putString(mContentResolver, originalSettingName, newSettingValue);
            return;
          case SYSTEM:
            // Stored in Secure, not System, so getSettingOriginalValue must read from Secure too.
            Settings.Secure.putString(mContentResolver, originalSettingName, newSettingValue);
            return;
        }
        throw new RuntimeException("Invalid namespace");
    }
    throw new RuntimeException("Invalid original setting location");
  }

  static Predicate<String> booleanSupplierToPredicate(BooleanSupplier booleanSupplier) {
    // The setting's current value is ignored; only the supplier decides.
    return string -> booleanSupplier.getAsBoolean();
  }

  static Predicate<String> checkGreaterThanPredicate(Supplier<String> stringSupplier) {
    // Both values must parse as integers or this throws NumberFormatException; for example,
    // current "60000" and supplier "30000" give true.
    return string -> Integer.parseInt(string) > Integer.parseInt(stringSupplier.get());
  }
}
