package com.android.settingslib.metadata.preferencesapi

/** Thrown when a declaration made with the preferences API is invalid. */
public class ApiDslValidationException(message: String) : IllegalArgumentException(message)
