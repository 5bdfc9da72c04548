/*
 * An immutable map whose entries sit in an array of the size given to the constructor. The
 * constructor hands an OrderedInitializer to the initializer, which puts every entry, in order,
 * before the map is used. Lookups go through the entries.
 */
package com.android.settingslib.metadata

import java.util.function.Consumer

/** A [Map] of a fixed size, filled once by [initializer]. */
class FixedArrayMap<K, V>(size: Int, initializer: Consumer<OrderedInitializer<K, V>>) :
    AbstractMap<K, V>() {

    private val entryArray = arrayOfNulls<Map.Entry<K, V>>(size)

    override val entries: Set<Map.Entry<K, V>> =
        object : AbstractSet<Map.Entry<K, V>>() {
            override val size: Int
                get() = entryArray.size

            override fun iterator(): Iterator<Map.Entry<K, V>> =
                entryArray.asSequence().map { it!! }.iterator()
        }

    init {
        initializer.accept(OrderedInitializer(entryArray))
    }

    /** Puts the entries of a [FixedArrayMap], one after the other. */
    class OrderedInitializer<K, V> internal constructor(
        private val entryArray: Array<Map.Entry<K, V>?>
    ) {
        private var index = 0

        /** Puts the entry at the next position of the map. */
        fun put(key: K, value: V) {
            entryArray[index++] = java.util.AbstractMap.SimpleImmutableEntry(key, value)
        }
    }
}
