/*
 * Concrete adapter for V1 screens that open through a fragment. create chooses it when the screen
 * has no launch intent, or its intent uses the settings-pages action, and the V1 screen also
 * reports a fragment class.
 */
package com.android.settingslib.metadata.preferencesapi.adapter

import android.content.Context

import com.android.settingslib.metadata.KeyParametersSchema
import com.android.settingslib.metadata.PreferenceScreenMetadata
import com.android.settingslib.metadata.ValidatedKeyParameters
import com.android.settingslib.metadata.preferencesapi.category.Category

import kotlin.reflect.KClass

/**
 * create converts the fragment class to a KClass before passing it in.
 */
class PreferencesApiScreenWithFragmentAdapter(context: Context,
                                              v1Screen: PreferenceScreenMetadata,
                                              category: Category,
                                              schema: KeyParametersSchema?,
                                              params: ValidatedKeyParameters?,
                                              fragmentClass: KClass<*>)
        : PreferencesApiScreenAdapter(context, v1Screen, category, schema, params, fragmentClass)
