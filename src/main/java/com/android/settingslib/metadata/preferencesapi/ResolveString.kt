package com.android.settingslib.metadata.preferencesapi

import android.content.Context

import androidx.annotation.StringRes

/** Returns the string of [stringRes] when it is given, else [string]; one of them must be given. */
internal fun resolveString(context: Context, @StringRes stringRes: Int?, string: String?): String =
    if (stringRes != null) context.getString(stringRes) else checkNotNull(string)
