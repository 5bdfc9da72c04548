/*
 * Converts SetDeviceStateItemParams to and from AppFunctionData under its schema name. Reading
 * goes through getAppFunctionDataWithSpec and writing through a builder from
 * getAppFunctionDataBuilder, and the two overrides at the top only forward to the interface
 * defaults.
 */
package com.android.appfunctions.schema.devicestate.v1

import androidx.appfunctions.AppFunctionData
import androidx.appfunctions.AppFunctionDataSpec
import androidx.appfunctions.internal.AppFunctionSerializableFactory

public class `$SetDeviceStateItemParamsFactory` :
    AppFunctionSerializableFactory<SetDeviceStateItemParams> {
    override fun getAppFunctionDataBuilder(
        appFunctionDataSpec: AppFunctionDataSpec<SetDeviceStateItemParams>?,
        schemaName: String
    ): AppFunctionData.Builder = super.getAppFunctionDataBuilder(appFunctionDataSpec, schemaName)

    override fun getAppFunctionDataWithSpec(
        appFunctionData: AppFunctionData,
        schemaName: String
    ): AppFunctionData = super.getAppFunctionDataWithSpec(appFunctionData, schemaName)

    override fun fromAppFunctionData(appFunctionData: AppFunctionData): SetDeviceStateItemParams {
        val appFunctionDataWithSpec = getAppFunctionDataWithSpec(
                appFunctionData, "com.android.appfunctions.schema.devicestate.v1.SetDeviceStateItemParams")

        // key and value are required, and checkNotNull throws IllegalStateException when either is
        // missing. Missing itemizationKeys become an empty list, and an absent
        // requestInitiatedWhileUnlocked stays null.
        return SetDeviceStateItemParams(
            key = checkNotNull(appFunctionDataWithSpec.getStringOrNull("key")),
            itemizationKeys = appFunctionDataWithSpec.getStringList("itemizationKeys") ?: emptyList(),
            value = checkNotNull(appFunctionDataWithSpec.getStringOrNull("value")),
            requestInitiatedWhileUnlocked =
                appFunctionDataWithSpec.getBooleanOrNull("requestInitiatedWhileUnlocked"),
        )
    }

    override fun toAppFunctionData(
        appFunctionDataSpec: AppFunctionDataSpec<SetDeviceStateItemParams>?,
        setDeviceStateItemParams: SetDeviceStateItemParams
    ): AppFunctionData {
        val appFunctionDataBuilder = getAppFunctionDataBuilder(
            appFunctionDataSpec, "com.android.appfunctions.schema.devicestate.v1.SetDeviceStateItemParams")
        // itemizationKeys is always written, even when empty, while the flag is written only when
        // non-null. For example, key "k", value "v", no itemization keys and a null flag produce
        // data holding key, value and an empty list, and reading that back gives the same field
        // values.
        appFunctionDataBuilder.setString("key", setDeviceStateItemParams.key)
        appFunctionDataBuilder.setStringList("itemizationKeys",
                setDeviceStateItemParams.itemizationKeys)
        appFunctionDataBuilder.setString("value", setDeviceStateItemParams.value)
        setDeviceStateItemParams.requestInitiatedWhileUnlocked?.let { appFunctionDataBuilder.setBoolean(
                        "requestInitiatedWhileUnlocked", it)}
        return appFunctionDataBuilder.build()
    }
}
