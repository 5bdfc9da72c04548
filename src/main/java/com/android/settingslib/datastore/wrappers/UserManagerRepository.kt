package com.android.settingslib.datastore.wrappers

import android.content.Context
import com.android.settingslib.datastore.ApiRepository

/** The repository for [UserManager]. */
open class UserManagerRepository(
    context: Context,
    private val dataSource: UserManagerDataSource,
) : ApiRepository(context)
