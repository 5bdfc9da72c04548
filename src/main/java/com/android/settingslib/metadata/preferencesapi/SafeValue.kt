package com.android.settingslib.metadata.preferencesapi

/** A value that may be shown to a client as it is, such as an option of a type or its label. */
public data class SafeValue<out T : Any>(public val value: T)

/** Marks this value as safe to show to a client. */
public fun <T : Any> T.safe(): SafeValue<T> = SafeValue(this)
