/*
 * Converts SetDeviceStateItemResponse to and from AppFunctionData under its schema name.
 * fromAppFunctionData reads through getAppFunctionDataWithSpec and toAppFunctionData writes
 * through a builder from getAppFunctionDataBuilder; both of those overrides just forward to the
 * interface defaults.
 */
package com.android.appfunctions.schema.devicestate.v1

import androidx.appfunctions.AppFunctionData
import androidx.appfunctions.AppFunctionDataSpec
import androidx.appfunctions.internal.AppFunctionSerializableFactory

public class `$SetDeviceStateItemResponseFactory` :
    AppFunctionSerializableFactory<SetDeviceStateItemResponse> {
    override fun getAppFunctionDataBuilder(
        appFunctionDataSpec: AppFunctionDataSpec<SetDeviceStateItemResponse>?,
        schemaName: String
    ): AppFunctionData.Builder = super.getAppFunctionDataBuilder(appFunctionDataSpec, schemaName)

    override fun getAppFunctionDataWithSpec(
        appFunctionData: AppFunctionData,
        schemaName: String
    ): AppFunctionData = super.getAppFunctionDataWithSpec(appFunctionData, schemaName)

    override fun fromAppFunctionData(
        appFunctionData: AppFunctionData
    ): SetDeviceStateItemResponse {
        val appFunctionDataWithSpec = getAppFunctionDataWithSpec(
                appFunctionData, "com.android.appfunctions.schema.devicestate.v1.SetDeviceStateItemResponse")

        // isSuccessful and currentValue must both be present, or checkNotNull throws
        // IllegalStateException. Only failureReason may be missing, and then it stays null.
        return SetDeviceStateItemResponse(
            isSuccessful = checkNotNull(appFunctionDataWithSpec.getBooleanOrNull("isSuccessful")),
            currentValue = checkNotNull(appFunctionDataWithSpec.getStringOrNull("currentValue")),
            failureReason = appFunctionDataWithSpec.getStringOrNull("failureReason"),
        )
    }

    override fun toAppFunctionData(
        appFunctionDataSpec: AppFunctionDataSpec<SetDeviceStateItemResponse>?,
        setDeviceStateItemResponse: SetDeviceStateItemResponse
    ): AppFunctionData {
        val appFunctionDataBuilder = getAppFunctionDataBuilder(
            appFunctionDataSpec, "com.android.appfunctions.schema.devicestate.v1.SetDeviceStateItemResponse")
        // Both required fields are always written, but failureReason is written only when
        // non-null. So a response with isSuccessful true, currentValue "on" and no reason
        // round-trips with failureReason still null.
        appFunctionDataBuilder.setBoolean("isSuccessful",
                setDeviceStateItemResponse.isSuccessful)
        appFunctionDataBuilder.setString("currentValue",
                setDeviceStateItemResponse.currentValue)
        setDeviceStateItemResponse.failureReason?.let {
            appFunctionDataBuilder.setString("failureReason", it)}
        return appFunctionDataBuilder.build()
    }
}
