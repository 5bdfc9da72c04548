/*
 * Builds the DeviceStateAppFunctions instance from whatever context the caller supplies.
 */
package com.android.settingslib.appfunctions

import android.content.Context

fun createDeviceStateAppFunctions(context: Context): DeviceStateAppFunctions {
    // The application context is read but the given context is what gets passed on.
    context.applicationContext
    return DeviceStateAppFunctions(context)
}
