/*
 * At startup, before any activity, service or receiver is created, this passes the collected
 * preference screens to Catalyst.init.
 */
package com.google.android.flipendo

import android.app.Application
import com.android.settingslib.metadata.Catalyst
import com.android.settingslib.metadata.PreferenceScreenCollector

class FlipendoApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        Catalyst.init(PreferenceScreenCollector.get())
    }
}
