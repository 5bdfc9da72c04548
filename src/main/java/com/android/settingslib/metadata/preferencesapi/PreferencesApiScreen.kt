/*
 * Base class of the screens declared through the preferences API. The constructor takes the
 * screen's key and title; in its init block a screen sets its flag and declares its preferences.
 * The get block of a preference keeps the lambda given to execute, and getValue runs that lambda
 * again on every read. There is no set block: the preferences are read-only.
 */
package com.android.settingslib.metadata.preferencesapi

import android.content.Context

import androidx.annotation.StringRes

import com.android.settingslib.metadata.PreferenceScreenMetadata
import com.android.settingslib.metadata.preferencesapi.types.ApiType

/** A preference screen declared with the preferences API. */
public abstract class PreferencesApiScreen(
    override val key: String,
    @param:StringRes public val titleRes: Int,
) : PreferenceScreenMetadata {

    private var flag: (Context) -> Boolean = { true }

    private val preferences = mutableMapOf<String, ApiPreferenceBuilder>()

    /** Sets whether the screen is enabled; it is enabled until a flag says otherwise. */
    protected fun flag(isEnabled: (Context) -> Boolean) {
        flag = isEnabled
    }

    /** Declares the preference [key] of the screen, with the values of [valueType]. */
    protected fun preference(
        key: String,
        @StringRes titleRes: Int,
        valueType: ApiType,
        vararg tags: String,
        init: ApiPreferenceBuilder.() -> Unit,
    ) {
        preferences[key] = ApiPreferenceBuilder(key, titleRes, valueType, tags.toList()).apply(init)
    }

    /**
     * Reads the value of the preference [key] through its get block, converted to the value the
     * client sees. Throws IllegalStateException when the flag disables the screen or the
     * preference has no get block.
     */
    public suspend fun getValue(context: Context, key: String): Any {
        check(flag(context)) { "Screen ${this.key} is disabled" }
        val preference = preferences.getValue(key)
        val getter = checkNotNull(preference.getter) { "Preference $key has no get block" }
        val apiContext = ApiOperationContext(context)
        return preference.valueType.convertInternalToExternal(apiContext, getter(apiContext))
    }
}

/** Receiver of the block of [PreferencesApiScreen.preference]. */
public class ApiPreferenceBuilder
internal constructor(
    public val key: String,
    @param:StringRes public val titleRes: Int,
    public val valueType: ApiType,
    public val tags: List<String>,
) {
    /** The level set by [sensitivityLevel], 0 until set. */
    public var sensitivity: Int = 0
        private set

    internal var getter: (suspend (ApiOperationContext) -> Any)? = null
        private set

    /** Sets how sensitive the value of the preference is. */
    public fun sensitivityLevel(level: Int) {
        sensitivity = level
    }

    /** Declares how the value of the preference is read. */
    public fun get(init: GetBuilder.() -> Unit) {
        getter = GetBuilder().apply(init).block
    }
}

/** Receiver of the block of [ApiPreferenceBuilder.get]. */
public class GetBuilder internal constructor() {
    internal var block: (suspend (ApiOperationContext) -> Any)? = null
        private set

    /** Sets the lambda that reads the value, run on every read. */
    public fun execute(block: suspend (ApiOperationContext) -> Any) {
        this.block = block
    }
}
