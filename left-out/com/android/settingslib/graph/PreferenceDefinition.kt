/*
 * Describes a preference by key, type and purpose, with separate precondition sets gating access,
 * reads and writes.
 */
package com.android.settingslib.graph

data class PreferenceDefinition(
    val key: String,
    val params: ParametersSchemaMap?,
    val purpose: String,
    val accessPreconditions: Set<PreconditionRelation>,
    val getPreconditions: Set<PreconditionRelation>,
    val writePreconditions: Set<PreconditionRelation>,
    val type: TypeSpecReference,
    val isReadOnly: Boolean,
    val sensitivity: Int,
    private val tags: Set<PreferenceTags>,
    private val readPermissions: PermissionRequirement?,
    private val writePermissions: PermissionRequirement?,
    private val userScope: Int,
    val setWarning: String?,
    private val stability: Int,
    private val defaultValue: BasicValue?,
) {
    /**
     * Empty companion object gives extension functions a place to attach to the type.
     */
    companion object
}
