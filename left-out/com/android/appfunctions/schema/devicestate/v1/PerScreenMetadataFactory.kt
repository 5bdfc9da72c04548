/*
 * Converts PerScreenMetadata to and from AppFunctionData under the fixed PerScreenMetadata schema
 * name, and hands each nested item to `$DeviceStateItemMetadataFactory`. Reading first passes the
 * input through getAppFunctionDataWithSpec, then pulls each field out by its property name.
 * Writing gets a builder for the same schema name, sets the fields and builds it. Both directions
 * must use the same property names and schema name, or a round trip loses fields.
 */
package com.android.appfunctions.schema.devicestate.v1

import androidx.appfunctions.AppFunctionData
import androidx.appfunctions.AppFunctionDataSpec
import androidx.appfunctions.internal.AppFunctionSerializableFactory

public class `$PerScreenMetadataFactory` : AppFunctionSerializableFactory<PerScreenMetadata> {
    /**
     * Both overrides only forward to the interface defaults; the conversion methods below always
     * pass them the fixed schema name.
     */
    override fun getAppFunctionDataBuilder(
        appFunctionDataSpec: AppFunctionDataSpec<PerScreenMetadata>?,
        schemaName: String
    ): AppFunctionData.Builder = super.getAppFunctionDataBuilder(appFunctionDataSpec, schemaName)

    override fun getAppFunctionDataWithSpec(
        appFunctionData: AppFunctionData,
        schemaName: String
    ): AppFunctionData = super.getAppFunctionDataWithSpec(appFunctionData, schemaName)

    override fun fromAppFunctionData(appFunctionData: AppFunctionData): PerScreenMetadata {
        val appFunctionDataWithSpec = getAppFunctionDataWithSpec(
                appFunctionData, "com.android.appfunctions.schema.devicestate.v1.PerScreenMetadata")

        val deviceStateItemMetadataFactory = `$DeviceStateItemMetadataFactory`()
        // checkNotNull throws IllegalStateException when description is absent. The other scalar
        // fields stay null, and a missing item list becomes an empty list, so an absent list and
        // an empty one read back the same.
        return PerScreenMetadata(
            description = checkNotNull(appFunctionDataWithSpec.getStringOrNull("description")),
            intentUri = appFunctionDataWithSpec.getStringOrNull("intentUri"),
            itemizationTypes = appFunctionDataWithSpec.getStringList("itemizationTypes"),
            screenKey = appFunctionDataWithSpec.getStringOrNull("screenKey"),
            deviceStateItemsMetadata =
                appFunctionDataWithSpec.getAppFunctionDataList("deviceStateItemsMetadata")
                    ?.map {
                        deviceStateItemMetadataFactory.fromAppFunctionData(it)
                    }
                    ?: emptyList(),
        )
    }

    override fun toAppFunctionData(
        appFunctionDataSpec: AppFunctionDataSpec<PerScreenMetadata>?,
        perScreenMetadata: PerScreenMetadata
    ): AppFunctionData {
        // One nested factory is created per call and reused for every list element.
        val deviceStateItemMetadataFactory = `$DeviceStateItemMetadataFactory`()
        
        val appFunctionDataBuilder = getAppFunctionDataBuilder(
            appFunctionDataSpec, "com.android.appfunctions.schema.devicestate.v1.PerScreenMetadata")
        appFunctionDataBuilder.setString("description", perScreenMetadata.description)
        // Null optional fields are skipped rather than written, so reading them back gives null
        // again. The item list is always written, even when it is empty.
        perScreenMetadata.intentUri?.let { appFunctionDataBuilder.setString("intentUri",
                        it)}
        perScreenMetadata.itemizationTypes?.let { appFunctionDataBuilder.setStringList(
                    "itemizationTypes", it)}
        perScreenMetadata.screenKey?.let { appFunctionDataBuilder.setString("screenKey",
                        it)}
        appFunctionDataBuilder.setAppFunctionDataList(
                "deviceStateItemsMetadata", perScreenMetadata.deviceStateItemsMetadata.map {
                    // Each nested item is encoded with a null spec.
                    deviceStateItemMetadataFactory.toAppFunctionData(null, it)})
        return appFunctionDataBuilder.build()
    }
}
