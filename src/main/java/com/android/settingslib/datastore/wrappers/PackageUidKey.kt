package com.android.settingslib.datastore.wrappers

/** Key of the API [PackageManager.getPackageUid]. */
sealed class PackageUidKey
