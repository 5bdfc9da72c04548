package com.android.settingslib.datastore

import android.content.Context

/** Context of a call through the preferences API. */
open class ApiContext(val context: Context)
