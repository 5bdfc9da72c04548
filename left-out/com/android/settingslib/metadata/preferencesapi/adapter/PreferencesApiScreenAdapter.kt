/*
 * Wraps a V1 PreferenceScreenMetadata as a PreferencesApiScreen and forwards launch, flag,
 * sensitivity and key-parameter queries to the wrapped screen. The companion create picks one of
 * two concrete subclasses, depending on whether the screen opens through a fragment. Both
 * constructors first store their inputs, then pass the schema and tags to the base class. Last,
 * they run initAdapter, which walks the V1 preference hierarchy and registers an adapter for each
 * persistent preference.
 */
package com.android.settingslib.metadata.preferencesapi.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.android.settingslib.datastore.Permissions
import com.android.settingslib.metadata.KeyParametersSchema
import com.android.settingslib.metadata.PersistentPreference
import com.android.settingslib.metadata.PreferenceMetadata
import com.android.settingslib.metadata.PreferenceScreenMetadata
import com.android.settingslib.metadata.ValidatedKeyParameters
import com.android.settingslib.metadata.preferencesapi.PreferencesApiScreen
import com.android.settingslib.metadata.preferencesapi.category.Category
import com.android.settingslib.metadata.preferencesapi.multiusers.ManagementScope

import kotlin.reflect.KClass

import kotlinx.coroutines.runBlocking

/** Adapter for V1 PreferenceScreenMetadata to V2 PreferencesApiScreen. */
abstract class PreferencesApiScreenAdapter : PreferencesApiScreen {
    protected val context: Context
    protected val v1Screen: PreferenceScreenMetadata
    /**
     * Nullable so that the getters below can fall back to the V1 screen's own schema and
     * parameters when none are supplied.
     */
    private val schema: KeyParametersSchema?
    private val params: ValidatedKeyParameters?

    constructor(context: Context,
                v1Screen: PreferenceScreenMetadata,
                category: Category,
                schema: KeyParametersSchema?,
                params: ValidatedKeyParameters?,
                fragmentClass: KClass<*>) : super(
        v1Screen.key,
        category,
        fragmentClass,
        v1Screen.purpose,
        null,
        ManagementScope.OWN_USER,
    ) {
        // Fields are assigned before initAdapter runs because it reads context and v1Screen.
        this.context = context
        this.v1Screen = v1Screen
        this.schema = schema
        this.params = params
        setParametersSchema(schema)
        setScreenTags(v1Screen.tags(context).toList())
        initAdapter()
    }

    /**
     * Used when there is no fragment class; this screen gets the intent set below instead.
     */
    constructor(context: Context,
                v1Screen: PreferenceScreenMetadata,
                category: Category,
                schema: KeyParametersSchema?,
                params: ValidatedKeyParameters?) : super(
        v1Screen.key,
        category,
        v1Screen.purpose,
        null,
        ManagementScope.OWN_USER,
    ){
        this.context = context
        this.v1Screen = v1Screen
        this.schema = schema
        this.params = params
        setParametersSchema(schema)
        setScreenTags(v1Screen.tags(context).toList())
        // The lambda falls back to an empty Intent when the V1 screen has no launch intent, so it
        // never yields null.
        intent { v1Screen.getLaunchIntent(context, null) ?: Intent() }
        initAdapter()
    }

    companion object {
        fun create(
            context: Context,
            v1Screen: PreferenceScreenMetadata,
            schema: KeyParametersSchema? = null,
            params: ValidatedKeyParameters? = null
        ): PreferencesApiScreen {
            // A screen that is already in the V2 form is returned as is, so it is never wrapped
            // twice.
            if (v1Screen is PreferencesApiScreen) {
                return v1Screen
            }

            // With a title resource of 0, resolveCategory returns Category.SYSTEM at its first
            // check.
            val category = resolveCategory(context, 0, v1Screen.key)
            val intent = v1Screen.getLaunchIntent(context, null)
            val fragmentClass =
                if (intent == null || intent.action == "com.android.settings.action.LAUNCH_SETTINGS_PAGES") {
                    // Only screens without a launch intent or opened as settings pages use a fragment.
                    v1Screen.fragmentClass()
                } else null

            // A null fragmentClass selects the adapter without a fragment. That happens when the
            // intent has some other action or when the V1 screen reports no fragment.
            if (fragmentClass != null) {
                return PreferencesApiScreenWithFragmentAdapter(context, v1Screen, category, schema, params, fragmentClass.kotlin)
            } else {
                return PreferencesApiScreenWithoutFragmentAdapter(context, v1Screen, category, schema, params)
            }
        }

        /**
         * Matches the resolved title string against each Category value. An unknown title, or a
         * lookup failure that is only logged, yields Category.SYSTEM.
         */
        private fun resolveCategory(
            context: Context,
            titleRes: Int,
            screenKey: String
        ): Category {
            if (titleRes == 0) { // resource id for title is 0
                return Category.SYSTEM
            }

            try {
                val screenName = context.getString(titleRes)
                return Category.entries.find { it.value == screenName } ?: Category.SYSTEM
            } catch (e: Exception) {
                Log.d("ApiScreenAdapter", "Error in resolving category for screen " +
                        "with key=$screenKey")
            }
            return Category.SYSTEM
        }
    }

    override fun isFlagEnabled(context: Context): Boolean {
        return v1Screen.isFlagEnabled(context)
    }

    override fun getLaunchIntent(context: Context, metadata: PreferenceMetadata?): Intent? {
        return v1Screen.getLaunchIntent(context, metadata)
    }

    override val sensitivityLevel: Int
        get() = v1Screen.sensitivityLevel

    /**
     * A null extra from the V1 screen becomes an empty Bundle, because this override must not
     * return null.
     */
    override fun getLaunchScreenExtra(context: Context): Bundle {
        return v1Screen.getLaunchScreenExtra(context) ?: Bundle()
    }

    /**
     * A schema passed at construction takes precedence over the V1 screen's own schema, and
     * keyParameters follows the same rule.
     */
    override val keyParametersSchema: KeyParametersSchema
        get() = schema ?: v1Screen.keyParametersSchema

    override val keyParameters: ValidatedKeyParameters
        get() = params ?: v1Screen.keyParameters

    protected fun initAdapter() {
        // runBlocking blocks the calling constructor until the whole hierarchy is built and
        // walked. Its coroutine scope is handed to getPreferenceHierarchy.
        runBlocking {
            val preferenceHierarchy = v1Screen.getPreferenceHierarchy(context, this)

            setScreenPermissions(Permissions.EMPTY)

            preferenceHierarchy.forEachRecursivelyAsync { holder ->
                val v1Metadata = holder.metadata
                // Only persistent preferences become ApiPreferenceAdapter instances owned by this
                // screen. Nested screens, entries tagged ui_only_preference and non-persistent
                // entries are skipped.
                if (v1Metadata is PersistentPreference
                    && v1Metadata !is PreferenceScreenMetadata
                    && !v1Metadata.tags(context).contains("ui_only_preference")
                ){
                    val adapter = ApiPreferenceAdapter.create(context, v1Metadata, this@PreferencesApiScreenAdapter)
                    registerPreference(adapter)
                }
            }
        }
    }
}
