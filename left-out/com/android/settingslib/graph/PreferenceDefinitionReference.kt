/*
 * Refers to a preference by key, plus optional parameter values.
 */
package com.android.settingslib.graph

data class PreferenceDefinitionReference(val key: String, val parametersMap: ParametersMap?)
