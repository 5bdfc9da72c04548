/*
 * Declares a settings screen with one preference, which exposes the fetcher's essential-app list
 * as a list of strings and reads it on demand through its getter block.
 */
package com.google.android.flipendo.settings

import com.android.settingslib.metadata.preferencesapi.PreferencesApiScreen
import com.android.settingslib.metadata.preferencesapi.types.ListType
import com.google.android.flipendo.R
import com.google.android.flipendo.suspend.AppListFetcher

class ExtremeBatterySaverScreen : PreferencesApiScreen(
    key = "extreme_battery_saver_screen",
    titleRes = R.string.extreme_battery_saver_screen_purpose,
) {
    init {
        // The flag lambda always returns true.
        flag { true }

        preference(
            key = "prf_essential_apps",
            titleRes = R.string.essential_apps_preference_purpose,
            valueType = ListType.withString,
            "api_37",
        ) {
            sensitivityLevel(1)
            get {
                // Each read fetches the list again through AppListFetcher.getInstance, so the
                // value matches the fetcher's state at the time of the read.
                execute { context ->
                    AppListFetcher.getInstance(context.context).allEssentialApps
                }
            }
        }
    }

    companion object
}
