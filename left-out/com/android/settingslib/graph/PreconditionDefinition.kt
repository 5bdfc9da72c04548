/*
 * Describes a precondition; its private schema and condition still count toward equality.
 */
package com.android.settingslib.graph

data class PreconditionDefinition(
    val preconditionKey: String?,
    val description: String?,
    private val params: ParametersSchemaMap? = null,
    private val preferenceCondition: PreferenceCondition? = null,
)
