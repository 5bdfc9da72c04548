/*
 * Pairs a definition with its instances; null instances are unequal to empty ones.
 */
package com.android.settingslib.graph

data class PreconditionState(
    val definition: PreconditionDefinition,
    val instances: Set<PreconditionInstance>?,
)
