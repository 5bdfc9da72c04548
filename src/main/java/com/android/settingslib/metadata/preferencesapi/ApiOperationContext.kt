package com.android.settingslib.metadata.preferencesapi

import android.content.Context

import com.android.settingslib.datastore.ApiContext

/** Context of one operation of the preferences API, such as a read of a value. */
public class ApiOperationContext(context: Context) : ApiContext(context)
