/*
 * Wraps a PersistentPreference so it can be served as an ApiPreference. The factory returns
 * ApiPreference instances unchanged and wraps everything else, with an ApiType chosen from the
 * value class. Reads and writes go to the wrapped preference's storage under its storageKey.
 * Screen parameters, permissions and preconditions come from the optional screen, and the wrapped
 * preference's enabled state and write permit become preconditions that are checked each time they
 * run.
 */
package com.android.settingslib.metadata.preferencesapi.adapter

import android.content.Context
import android.os.Binder
import com.android.settingslib.datastore.ApiContext
import com.android.settingslib.datastore.Permissions
import com.android.settingslib.metadata.KeyParametersSchema
import com.android.settingslib.metadata.PersistentPreference
import com.android.settingslib.metadata.ValidatedKeyParameters
import com.android.settingslib.metadata.preferencesapi.ApiPreference
import com.android.settingslib.metadata.preferencesapi.GetConfig
import com.android.settingslib.metadata.preferencesapi.PreconditionConfig
import com.android.settingslib.metadata.preferencesapi.PreferencesApiScreen
import com.android.settingslib.metadata.preferencesapi.SetConfig
import com.android.settingslib.metadata.preferencesapi.Stability
import com.android.settingslib.metadata.preferencesapi.ValuePreconditionConfig
import com.android.settingslib.metadata.preferencesapi.multiusers.ManagementScope
import com.android.settingslib.metadata.preferencesapi.multiusers.PreferenceTarget
import com.android.settingslib.metadata.preferencesapi.preconditions.Allowed
import com.android.settingslib.metadata.preferencesapi.preconditions.Custom
import com.android.settingslib.metadata.preferencesapi.types.ApiType

/** Standard adapter that wraps PersistentPreference as an ApiPreference. */
class ApiPreferenceAdapter(
    context: Context,
    v1Pref: PersistentPreference,
    screen: PreferencesApiScreen?,
    type: ApiType
) : ApiPreference(null, PreferenceTarget.USER(ManagementScope.OWN_USER)) {

    companion object {
        /** Factory method. Handles polymorphism by returning existing ApiPreferences as-is. */
        fun create(
            context: Context,
            preference: PersistentPreference,
            screen: PreferencesApiScreen?
        ): ApiPreference {
            // Instances that are already ApiPreference are returned as they are, so this factory
            // never wraps an ApiPreference a second time.
            return if (preference is ApiPreference) {
                preference
            } else {
                // getApiType throws for value types other than boolean, string-like or int, so
                // creating an adapter for such a preference fails here.
                ApiPreferenceAdapter(
                    context = context,
                    v1Pref = preference,
                    screen = screen,
                    type = getApiType(preference, context)
                )
            }
        }
    }

    /**
     * These lambdas read the screen each time they are called; with a null screen they return
     * null. This one and getParameters return the same keyParameters.
     */
    override val getScreenParameters: () -> ValidatedKeyParameters? = { screen?.keyParameters }
    override val getParametersSchema: () -> KeyParametersSchema? = { screen?.keyParametersSchema }
    override val getParameters: () -> ValidatedKeyParameters? = { screen?.keyParameters }
    override val screenPermissions = screen?.screenPermissions
    /**
     * A null screen gives an empty list, not null.
     */
    override val screenPreconditions = screen?.screenPreconditions ?: emptyList()
    override val stability = Stability.UNSTABLE
    override val preconditions =
        buildList {
            // The enabled gate is added only when enabledDescription is non-empty; otherwise there
            // are no item preconditions. isEnabled is called each time the check runs, with the
            // constructor's context.
            if (!v1Pref.enabledDescription.isNullOrEmpty()) {
                add(PreconditionConfig(v1Pref.enabledDescription ?: "Enabled check") {
                    if (v1Pref.isEnabled(context)) {
                        Allowed
                    } else {
                        Custom(v1Pref.enabledDescription ?: "Disabled",
                               v1Pref.enabledStability ?: Stability.UNSTABLE)
                    }
                })
            }
        }
    /**
     * Stored so the overrides below can use the constructor arguments.
     */
    val v1Pref = v1Pref
    val context = context

    /**
     * A null value from storage throws IllegalStateException naming the key, so callers never
     * receive null.
     */
    override val get = GetConfig {
        v1Pref.storage(context).getValue(v1Pref.storageKey, v1Pref.valueType)
            ?: error("Value missing for key: ${v1Pref.key}")
    }

    override val type = type

    override val key: String
        get() = v1Pref.key
    override val purpose: Int
        get() = v1Pref.purpose
    override val introducedVersion: String
        get() = v1Pref.introducedVersion
    override val sensitivityLevel: Int
        get() = v1Pref.sensitivityLevel

    override val supportsWrite: Boolean
        get() = v1Pref.supportsWrite
    override val permissions: Nothing? = null
    override val valueType: Class<*>?
        get() = v1Pref.valueType

    /**
     * The version tag is appended only if it is missing, and the marker tag is always appended.
     * For example, tags ["a", "v1"] with version "v1" give ["a", "v1", "api-first-adapted"].
     */
    override fun tags(context: Context) = v1Pref.tags(context).toMutableList().apply {
        if (!contains(v1Pref.introducedVersion)) {
            add(v1Pref.introducedVersion)
        }
        add("api-first-adapted")
    }.toTypedArray()

    override fun getReadPermissions(context: Context): Permissions {
        // Uses the stored constructor context, not the context argument. A null result becomes
        // Permissions.EMPTY.
        return v1Pref.getReadPermissions(this.context) ?: Permissions.EMPTY
    }

    override fun getWritePermissions(context: Context): Permissions {
        return v1Pref.getWritePermissions(this.context) ?: Permissions.EMPTY
    }

    /**
     * A read-only preference exposes no write path at all.
     */
    override val set = if (!v1Pref.supportsWrite) {
        null
    } else {
        // The last argument writes the value into the same storage and storageKey that get reads
        // from.
        SetConfig(
            null,
            null,
            buildList {
                // This check runs once, when the property is initialised, using the calling pid
                // and uid at that moment. The per-value precondition is added only when that
                // value-less permit is null.
                if (v1Pref.getWritePermit(context, Binder.getCallingPid(), Binder.getCallingUid()) == null) {
                    add(ValuePreconditionConfig("Legacy getWritePermit check") { value ->
                        if (v1Pref.getWritePermit(context, value, Binder.getCallingPid(), Binder.getCallingUid()) == 0 /* ALLOW */ ) {
                            Allowed
                        } else {
                            Custom(
                                v1Pref.enabledDescription?.takeIf { it.isNotEmpty() } ?: "Write disallowed",
                                Stability.UNSTABLE)
                        }
                    })
                }
            },
            null, { value -> v1Pref.storage(context).setValue(v1Pref.storageKey, v1Pref.valueType, value) }
        )
    }

    /**
     * A non-zero result from super wins. Otherwise the wrapped preference's permit is used, and
     * null becomes 0. For example, super 0 with v1 null gives 0, and super 2 gives 2.
     */
    override fun getWritePermit(context: Context, myApiContext: ApiContext): Int {
        return super.getWritePermit(context, myApiContext).takeIf { it != 0 }
            ?: (v1Pref.getWritePermit(context, Binder.getCallingPid(), Binder.getCallingUid()) ?: 0)
    }
}
