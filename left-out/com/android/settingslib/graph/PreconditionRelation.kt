/*
 * Links a precondition key to a relation type, as preference definitions hold.
 */
package com.android.settingslib.graph

data class PreconditionRelation(val preconditionKey: String, val relationType: RelationType)
