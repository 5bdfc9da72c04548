/*
 * Wraps a V1 parameterized screen factory so that every screen it builds comes back through
 * PreferencesApiScreenAdapter.create as a PreferencesApiScreen. The schema, the key-parameter flow
 * and the empty-argument rule are forwarded unchanged to the wrapped factory.
 */
package com.android.settingslib.metadata.preferencesapi.adapter

import android.content.Context

import com.android.settingslib.datastore.ApiContext
import com.android.settingslib.metadata.KeyParametersSchema
import com.android.settingslib.metadata.PreferenceScreenMetadata
import com.android.settingslib.metadata.PreferenceScreenMetadataParameterizedFactory
import com.android.settingslib.metadata.ValidatedKeyParameters

import kotlinx.coroutines.flow.Flow

/** Adapter for PreferenceScreenMetadataParameterizedFactory to produce Preferences API screens. */
class PreferencesApiScreenParameterizedFactoryAdapter(
    private val v1Factory: PreferenceScreenMetadataParameterizedFactory
) : PreferenceScreenMetadataParameterizedFactory {

    override val parametersSchema: KeyParametersSchema
        get() = v1Factory.parametersSchema

    override fun getParametersSchema(context: Context): KeyParametersSchema {
        return v1Factory.getParametersSchema(context)
    }

    /**
     * No key parameters are passed here, so the resulting adapter falls back to the V1 screen's
     * own keyParameters.
     */
    override fun create(context: Context): PreferenceScreenMetadata {
        return PreferencesApiScreenAdapter.create(context, v1Factory.create(context),
            getParametersSchema(context))
    }

    override fun createWithKeyParameters(context: Context,
                                         parameters: ValidatedKeyParameters
    ): PreferenceScreenMetadata {
        // The same parameters go both to the V1 factory and to the adapter, where they take
        // precedence over the V1 screen's values.
        return PreferencesApiScreenAdapter.create(context, v1Factory.createWithKeyParameters(context, parameters),
            getParametersSchema(context), parameters)
    }

    override fun keyParameters(context: Context, apiContext: ApiContext): Flow<Any> {
        return v1Factory.keyParameters(context, apiContext)
    }

    override fun acceptEmptyArguments(): Boolean {
        return v1Factory.acceptEmptyArguments()
    }
}
