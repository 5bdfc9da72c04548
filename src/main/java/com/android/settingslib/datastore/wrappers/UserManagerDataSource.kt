package com.android.settingslib.datastore.wrappers

import android.content.Context
import android.os.UserManager

/** The data source wrapper of [UserManager]. */
open class UserManagerDataSource(private val context: Context, private val um: UserManager)
