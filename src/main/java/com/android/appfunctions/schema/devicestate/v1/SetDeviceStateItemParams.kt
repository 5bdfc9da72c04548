package com.android.appfunctions.schema.devicestate.v1

/** Parameters for the v1 `setDeviceStateItem` AppFunction. */
data class SetDeviceStateItemParams(
    val key: String,
    val itemizationKeys: List<String>,
    val value: String,
    val requestInitiatedWhileUnlocked: Boolean?,
)
