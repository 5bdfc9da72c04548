/*
 * Wraps PackageManager queries in named caches. Each cache is created lazily on first access and
 * computes its value by passing its key (flags, a uid key, an intent, a component, a label key or
 * a service info) to dataSource. dataSource is protected and can be swapped through the
 * constructor, so subclasses can reach it and tests can replace it.
 */
package com.android.settingslib.datastore.wrappers

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent.FilterComparison
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PackageInfoFlags
import com.android.settingslib.datastore.ApiRepository

/**
 * Repository to describe a group of related APIs with [PackageManager].
 */
open class PackageManagerRepository(
    context: Context,
    protected val dataSource: PackageManagerDataSource = PackageManagerDataSource(context),
) : ApiRepository(context) {

    /** Cache registry of [PackageManager.getInstalledPackages], keyed by package name. */
    private val allPackagesRegistry by lazy {
        // The Long flags are wrapped into PackageInfoFlags before the query. associateBy keeps the
        // last entry when two results share a package name.
        apiCacheRegistry("PackageManager_getInstalledPackages") { flags: Long ->
            dataSource.getInstalledPackages(PackageInfoFlags.of(flags))
                .associateBy { it.packageName }
        }
    }

    /** Cache registry of [PackageManager.getPackageUid]. */
    private val packageUidRegistry by lazy {
        apiCacheRegistry("PackageManager_getPackageUid") { key: PackageUidKey ->
            dataSource.getPackageUid(key)
        }
    }

    /** A cache of [PackageManager.getSystemAvailableFeatures]. */
    private val systemFeaturesCache by lazy {
        apiCache("PackageManager_getSystemAvailableFeatures") {
            // Features whose name is null are dropped, and the set removes repeated names.
            dataSource.getSystemAvailableFeatures().mapNotNull { it.name }.toSet()
        }
    }

    /** Cache registry of `resolveActivity`. */
    private val resolveActivityRegistry by lazy {
        // FilterComparison compares intents with filterEquals, which ignores extras. Two intents
        // that differ only in extras therefore share one cached resolution.
        apiCacheRegistry("PackageManager_resolveActivity_intent") { key: FilterComparison ->
            dataSource.resolveActivity(key.intent)
        }
    }

    /** Cache registry of `getComponentEnabledSetting`. */
    private val componentEnabledSettingRegistry by lazy {
        apiCacheRegistry("PackageManager_getComponentEnabledSetting") { name: ComponentName ->
            dataSource.getComponentEnabledSetting(name)
        }
    }

    /** Cache registry of `loadLabel`. */
    private val appLabelRegistry by lazy {
        apiCacheRegistry("PackageManager_loadLabel") { key: AppLabelKey ->
            dataSource.loadLabel(key)
        }
    }

    /** Cache registry of `loadIntro`. */
    private val accessibilityIntroRegistry by lazy {
        apiCacheRegistry("PackageManager_loadIntro_service") { info: AccessibilityServiceInfo ->
            dataSource.loadIntro(info)
        }
    }
}
