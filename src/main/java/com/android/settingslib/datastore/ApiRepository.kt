package com.android.settingslib.datastore

import android.content.Context

/** Base class of the repositories that wrap a system API. */
abstract class ApiRepository(protected val context: Context)
