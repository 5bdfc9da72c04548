/*
 * Builds a list type from an element ApiType. Conversions map every element through that element
 * type and return a new list in the same order. The key and external type are both derived from
 * the element type. The description falls back to simpler text when resource lookups fail.
 */
package com.android.settingslib.metadata.preferencesapi.types

import android.content.Context
import android.util.Log

import com.android.settingslib.datastore.ApiContext
import com.android.settingslib.metadata.R

/** An [ApiType] for a [List] of values of [elementType]. */
public class ListType(elementType: ApiType) : ApiType {
    public val elementType: ApiType

    init {
        this.elementType = elementType
    }

    /**
     * Computed once at construction from the element's external type.
     */
    override val externalType: EType = EType.List(elementType.externalType)

    /**
     * Recomputed on every read; for example, withString gives "List(AnyString)".
     */
    override val key: String
        get() = "List(" + elementType.key + ")"

    /**
     * The Any overloads cast the value and forward to the typed overloads; a value that is not a
     * List throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun convertInternalToExternal(context: ApiContext, internalValue: Any): Any =
        convertInternalToExternal(context, internalValue as List<Any>)

    @Suppress("UNCHECKED_CAST")
    override fun convertExternalToInternal(context: ApiContext, externalValue: Any): Any =
        convertExternalToInternal(context, externalValue as List<Any>)

    public fun convertInternalToExternal(apiContext: ApiContext, list: List<Any>): List<Any> {
        // Builds a fresh list sized to the input; an empty input returns an empty list.
        val result: MutableList<Any> = ArrayList(list.size)
        for (element: Any in list) {
            result.add(elementType.convertInternalToExternal(apiContext, element))
        }
        return result
    }

    public fun convertExternalToInternal(apiContext: ApiContext, list: List<Any>): List<Any> {
        val result: MutableList<Any> = ArrayList(list.size)
        for (element: Any in list) {
            result.add(elementType.convertExternalToInternal(apiContext, element))
        }
        return result
    }

    public override fun getDescription(context: Context): String {
        var elementTypeDescription: String
        try {
            // If the element's own description throws, its key is used instead, so nested lists
            // still produce text.
            elementTypeDescription = elementType.getDescription(context)
        } catch (e: Throwable) {
            elementTypeDescription = elementType.key
        }

        try {
            return context.getString(R.string.list_type_description, elementTypeDescription)
        } catch (e: Throwable) {
            // Logs the missing resource and then returns a fixed English fallback.
            Log.e("ListType", "missing description for List of $elementTypeDescription")
            return "List of: $elementTypeDescription"
        }
    }

    /**
     * Shared ready-made instances; each one is created once, together with the companion object.
     */
    public companion object {
        /** An [ApiType] for a list of [String]. */
        public val withString: ListType = ListType(AnyString)

        /** An [ApiType] for a list of [Int]. */
        public val withInt: ListType = ListType(AnyInt)

        /** An [ApiType] for a list of [Boolean]. */
        public val withBoolean: ListType = ListType(AnyBoolean)
    }
}
