/*
 * Describes how a client-facing value is typed, turned into a string, parsed back from a string,
 * and emitted as JSON. Each variant has an overload taking Any, which casts the value and forwards
 * it to a typed overload. A value of the wrong type therefore fails with a ClassCastException.
 * List delegates each element to its elementType, so nested lists become nested JSON arrays.
 * String, Int and Boolean are the leaf cases.
 */
package com.android.settingslib.metadata.preferencesapi.types

import org.json.JSONArray
import org.json.JSONException

/** Represents the external type of a value, as seen by the client. */
public interface EType {
    /** The [Class] type of the external value. */
    public fun getClazz(): Class<*>

    /** Converts a string back to the external value. */
    public fun fromString(string: kotlin.String): Any

    /** Converts an external value to its string representation. */
    public fun toString(value: Any): kotlin.String

    /** Converts an external value to its representation as a Json value. */
    public fun toJsonValue(value: Any): Any = toString(value)

    /** An external type representing a [kotlin.String] value. */
    public data object String : EType {
        // String has no JSON override, so its JSON value is the string itself, through the default
        // toJsonValue.
        override fun getClazz(): Class<*> = kotlin.String::class.java

        override fun fromString(string: kotlin.String): kotlin.String = string

        override fun toString(value: Any): kotlin.String = toString(value as kotlin.String)

        public fun toString(value: kotlin.String): kotlin.String = value
    }

    /** An external type representing a [kotlin.Int] value. */
    public data object Int : EType {
        /**
         * Uses javaObjectType so the result is java.lang.Integer, matching the boxed values passed
         * around as Any.
         */
        override fun getClazz(): Class<*> = kotlin.Int::class.javaObjectType

        /**
         * Non-numeric text throws NumberFormatException.
         */
        override fun fromString(string: kotlin.String): kotlin.Int = string.toInt()

        /**
         * Accepts any Number; for example, 5L becomes "5", while values outside the Int range wrap
         * as Number.toInt does.
         */
        override fun toString(value: Any): kotlin.String = toString((value as Number).toInt())

        public fun toString(value: kotlin.Int): kotlin.String = value.toString()

        /**
         * Keeps the value numeric, so JSON holds 5 rather than the string "5".
         */
        override fun toJsonValue(value: Any): Any = toJsonValue((value as Number).toInt())

        public fun toJsonValue(value: kotlin.Int): Any = value
    }

    /** An external type representing a [kotlin.Boolean] value. */
    public data object Boolean : EType {
        override fun getClazz(): Class<*> = kotlin.Boolean::class.javaObjectType

        /**
         * Only "true", in any letter case, gives true; every other string, including garbage,
         * gives false.
         */
        override fun fromString(string: kotlin.String): kotlin.Boolean = string.toBoolean()

        override fun toString(value: Any): kotlin.String = toString(value as kotlin.Boolean)

        public fun toString(value: kotlin.Boolean): kotlin.String = value.toString()

        override fun toJsonValue(value: Any): Any = toJsonValue(value as kotlin.Boolean)

        public fun toJsonValue(value: kotlin.Boolean): Any = value
    }

    /** An external type representing a [kotlin.collections.List] of values of [elementType]. */
    public data class List(private val elementType: EType) : EType {
        /**
         * Returns the raw java.util.List class, so the element type is not reflected here.
         */
        override fun getClazz(): Class<*> = java.util.List::class.java

        override fun fromString(string: kotlin.String): kotlin.collections.List<Any> =
            try {
                // Throws JSONException if the text is not a JSON array; that exception is caught
                // below.
                val array = JSONArray(string)
                val list = ArrayList<Any>(array.length())
                for (i in 0 until array.length()) {
                    // Each element is read as a string and then parsed by elementType, which
                    // reverses how toJsonValue wrote it.
                    val elementString = array.getString(i)
                    val element = elementType.fromString(elementString)
                    list.add(element)
                }
                list
            } catch (e: JSONException) {
                // This catch must come before the general Exception catch, because JSONException
                // is itself an Exception.
                throw IllegalArgumentException("Failed to parse JSON array: $string", e)
            } catch (e: Exception) {
                // Element parse failures, such as a NumberFormatException from Int, end up here
                // and are wrapped as IllegalArgumentException.
                throw IllegalArgumentException(
                    "Failed to convert element in JSON array: $string",
                    e,
                )
            }

        @Suppress("UNCHECKED_CAST")
        override fun toString(value: Any): kotlin.String =
            toString(value as kotlin.collections.List<Any>)

        /**
         * For example, with Int elements, listOf(1, 2) becomes "[1,2]".
         */
        public fun toString(value: kotlin.collections.List<Any>): kotlin.String =
            toJsonValue(value).toString()

        @Suppress("UNCHECKED_CAST")
        override fun toJsonValue(value: Any): Any =
            toJsonValue(value as kotlin.collections.List<Any>)

        /**
         * Returns a JSONArray; an empty list gives an empty array.
         */
        public fun toJsonValue(value: kotlin.collections.List<Any>): Any {
            val jsonArray = JSONArray()
            for (element in value) {
                jsonArray.put(elementType.toJsonValue(element))
            }
            return jsonArray
        }
    }
}
