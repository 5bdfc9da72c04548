/*
 * Wraps strings, numbers, booleans and lists in one interface tagged with a BasicType, so callers
 * can branch on the tag before reading the wrapped value. Callers build values through the
 * companion factories, which return the interface type rather than the concrete classes. Each data
 * class fixes its tag when constructed and compares by its wrapped value.
 */
package com.android.settingslib.graph

/** Basic value with a [BasicType]. */
interface BasicValue {
    /**
     * Each implementation sets this to one fixed constant, so it always matches the concrete
     * class.
     */
    val type: BasicType

    /** Factory to create basic value. */
    companion object {
        /** Factory method to create [BasicValue] of [String] type. */
        fun ofString(value: String): BasicValue = StringValue(value)

        /** Factory method to create [BasicValue] of [Int] type. */
        fun ofInt(value: Int): BasicValue = IntValue(value)

        /** Factory method to create [BasicValue] of [Boolean] type. */
        fun ofBoolean(value: Boolean): BasicValue = BooleanValue(value)

        /** Factory method to create [BasicValue] of [Double] type. */
        fun ofDouble(value: Double): BasicValue = DoubleValue(value)

        /** Factory method to create [BasicValue] of [Long] type. */
        fun ofLong(value: Long): BasicValue = LongValue(value)

        /** Factory method to create [BasicValue] of [List] type. */
        fun ofList(value: List<*>): BasicValue = ListValue(value)

        /** Factory method to create [BasicValue] of *unknown* type. */
        fun ofUnknown(): BasicValue = UnknownValue
    }

    /** Basic [Boolean] value. */
    data class BooleanValue(val value: Boolean) : BasicValue {
        override val type: BasicType = BasicType.BOOLEAN
    }

    /** Basic [Double] value. */
    data class DoubleValue(val value: Double) : BasicValue {
        /**
         * Data class equality compares doubles with Double.compare, so NaN equals NaN and 0.0
         * differs from -0.0.
         */
        override val type: BasicType = BasicType.DOUBLE
    }

    /** Basic [Int] value. */
    data class IntValue(val value: Int) : BasicValue {
        override val type: BasicType = BasicType.INT
    }

    /** Basic [List] value. */
    data class ListValue(val values: List<*>) : BasicValue {
        /**
         * Elements are star-projected, so nothing here checks that they are basic values
         * themselves; equality follows the list's own equals.
         */
        override val type: BasicType = BasicType.LIST
    }

    /** Basic [Long] value. */
    data class LongValue(val value: Long) : BasicValue {
        override val type: BasicType = BasicType.LONG
    }

    /** Basic [String] value. */
    data class StringValue(val value: String) : BasicValue {
        override val type: BasicType = BasicType.STRING
    }

    /** Value of *unknown* type. */
    object UnknownValue : BasicValue {
        /**
         * Being an object, every unknown value is the same instance.
         */
        override val type: BasicType = BasicType.UNKNOWN
    }
}
