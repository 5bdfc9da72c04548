/*
 * Converts request parameter GenericDocuments into the v1 device-state parameter objects. Each
 * function's fields sit in a nested document named after the function plus a "Params" suffix. The
 * list readers skip malformed entries and return empty lists when data is absent. The single-item
 * set, offset and adjust readers throw IllegalArgumentException when their nested document or key
 * is missing. Boolean flags are stored as boolean arrays, so only the first element is used, and
 * an absent flag becomes null.
 */
package com.android.appfunctions.schema.utils

import android.app.appsearch.GenericDocument
import com.android.appfunctions.schema.devicestate.v1.AdjustNumericDeviceStateItemByPercentageParams
import com.android.appfunctions.schema.devicestate.v1.GetDeviceStateItemParams
import com.android.appfunctions.schema.devicestate.v1.GetDeviceStateScreenParams
import com.android.appfunctions.schema.devicestate.v1.OffsetNumericDeviceStateItemByValueParams
import com.android.appfunctions.schema.devicestate.v1.SetDeviceStateItemParams

/**
 * Adapter for reading legacy device-state AppFunction request parameters into the v1 reference
 * model.
 */
object LegacyDeviceStateDocumentReader {
    /**
     * The nested document name comes from the function name, so "setDeviceStateItem" is read from
     * "setDeviceStateItemParams". The result is null when that document is missing, the flag is
     * missing or its array is empty.
     */
    fun readRequestInitiatedWhileUnlocked(
        parameters: GenericDocument,
        functionName: String,
    ): Boolean? {
        return parameters
            .getPropertyDocument(functionName.asParamsName())
            ?.optionalBoolean("requestInitiatedWhileUnlocked")
    }

    /**
     * This reader is lenient: it returns null instead of throwing when the nested document is
     * absent or has no "key" string.
     */
    fun readGetDeviceStateItemParams(parameters: GenericDocument): GetDeviceStateItemParams? {
        val item = parameters.getPropertyDocument("getDeviceStateItemParams") ?: return null
        return item.readGetDeviceStateItemParams()
    }

    /**
     * Entries without a "key" are dropped, so an array of three documents where one lacks a key
     * gives two items. A missing array gives an empty list.
     */
    fun readGetDeviceStateItemsParams(parameters: GenericDocument): List<GetDeviceStateItemParams> {
        return parameters
            .getPropertyDocumentArray("getDeviceStateItemsParams")
            .orEmpty()
            .mapNotNull { it.readGetDeviceStateItemParams() }
    }

    /**
     * A screen entry is kept only if it holds a "screenKey" string. Other entries are silently
     * skipped.
     */
    fun readGetDeviceStateScreensParams(
        parameters: GenericDocument
    ): List<GetDeviceStateScreenParams> {
        return parameters
            .getPropertyDocumentArray("getDeviceStateScreensParams")
            .orEmpty()
            .mapNotNull { it.getPropertyString("screenKey")?.let(::GetDeviceStateScreenParams) }
    }

    fun readSetDeviceStateItemParams(parameters: GenericDocument): SetDeviceStateItemParams? {
        val params = parameters.requireParams("setDeviceStateItem")
        val key = params.requireKey()
        // The value may be stored as a string, a long or a boolean, and the first present form
        // wins. For example, a long array [42] gives "42" and a boolean array [true] gives "true".
        // An empty array falls through to the next type.
        val value =
            params.getPropertyString("value")
                ?: params
                    .getPropertyLongArray("value")
                    ?.firstOrNull()
                    ?.toString()
                ?: params.getPropertyBooleanArray("value")?.firstOrNull()?.toString()

        // The checks run in a fixed order: a missing nested document, then a missing key, then a
        // missing value. Each raises IllegalArgumentException with the offending document in its
        // message.
        return value?.let { data ->
            SetDeviceStateItemParams(
                key = key,
                itemizationKeys = params.itemizationKeys(),
                value = data,
                requestInitiatedWhileUnlocked = params.optionalBoolean("requestInitiatedWhileUnlocked"),
            )
        }
            ?: throw IllegalArgumentException("Missing value in the params: $params")
    }

    fun readOffsetNumericDeviceStateItemByValueParams(
        parameters: GenericDocument
    ): OffsetNumericDeviceStateItemByValueParams {
        val params = parameters.requireParams("offsetNumericDeviceStateItemByValue")
        // Unlike "key", "valueAdjustment" is read without a presence check.
        return OffsetNumericDeviceStateItemByValueParams(
            key = params.requireKey(),
            itemizationKeys = params.itemizationKeys(),
            valueAdjustment = params.getPropertyDouble("valueAdjustment"),
            requestInitiatedWhileUnlocked = params.optionalBoolean("requestInitiatedWhileUnlocked"),
        )
    }

    fun readAdjustNumericDeviceStateItemByPercentageParams(
        parameters: GenericDocument
    ): AdjustNumericDeviceStateItemByPercentageParams {
        val params = parameters.requireParams("adjustNumericDeviceStateItemByPercentage")
        // The percentage is stored as a long and narrowed with toInt(), which keeps only the low
        // 32 bits of values outside the Int range.
        return AdjustNumericDeviceStateItemByPercentageParams(
            key = params.requireKey(),
            itemizationKeys = params.itemizationKeys(),
            percentageAdjustment = params.getPropertyLong("percentageAdjustment").toInt(),
            requestInitiatedWhileUnlocked = params.optionalBoolean("requestInitiatedWhileUnlocked"),
        )
    }

    private fun String.asParamsName(): String {
        return "${this}Params"
    }

    @JvmName("readGetDeviceStateItemParamsFromDocument")
    private fun GenericDocument.readGetDeviceStateItemParams(): GetDeviceStateItemParams? {
        val key = getPropertyString("key") ?: return null
        return GetDeviceStateItemParams(
            key = key,
            itemizationKeys = itemizationKeys(),
        )
    }

    private fun GenericDocument.requireParams(functionName: String): GenericDocument {
        val paramsName = functionName.asParamsName()
        return getPropertyDocument(paramsName)
            ?: throw IllegalArgumentException("Missing $paramsName in the request: $this")
    }

    private fun GenericDocument.requireKey(): String {
        return getPropertyString("key")
            ?: throw IllegalArgumentException("Missing key in the params: $this")
    }

    /**
     * An absent "itemizationKeys" property gives an empty list, never null.
     */
    private fun GenericDocument.itemizationKeys(): List<String> {
        return getPropertyStringArray("itemizationKeys")?.toList().orEmpty()
    }

    private fun GenericDocument.optionalBoolean(propertyName: String): Boolean? {
        return getPropertyBooleanArray(propertyName)?.firstOrNull()
    }
}
