/*
 * Concrete adapter for V1 screens without a fragment. Its base constructor registers the V1
 * screen's launch intent, or an empty Intent when the V1 screen has none.
 */
package com.android.settingslib.metadata.preferencesapi.adapter

import android.content.Context

import com.android.settingslib.metadata.KeyParametersSchema
import com.android.settingslib.metadata.PreferenceScreenMetadata
import com.android.settingslib.metadata.ValidatedKeyParameters
import com.android.settingslib.metadata.preferencesapi.category.Category

class PreferencesApiScreenWithoutFragmentAdapter(context: Context,
                                                 v1Screen: PreferenceScreenMetadata,
                                                 category: Category,
                                                 schema: KeyParametersSchema?,
                                                 parameters: ValidatedKeyParameters?)
    : PreferencesApiScreenAdapter(context, v1Screen, category, schema, parameters)
