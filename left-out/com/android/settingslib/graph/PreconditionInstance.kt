package com.android.settingslib.graph

/**
 * Contains status information about a precondition, its additional parameters when used to model
 * preferences, and information about why the precondition may have failed the run-time check.
 */
data class PreconditionInstance(
    val parametersMap: ParametersMap?,
    val allowed: Boolean,
    val disallowedReason: String?,
    val stabilityLevel: Int,
)
