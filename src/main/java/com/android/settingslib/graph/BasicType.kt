package com.android.settingslib.graph

/** Type of a [BasicValue]. */
enum class BasicType {
    BOOLEAN,
    DOUBLE,
    INT,
    LIST,
    LONG,
    STRING,
    UNKNOWN,
}
