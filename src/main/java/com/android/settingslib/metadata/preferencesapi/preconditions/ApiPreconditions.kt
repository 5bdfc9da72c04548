package com.android.settingslib.metadata.preferencesapi.preconditions

/** Base interface of the preconditions of the preferences API, such as [Disallowed]. */
public interface ApiPreconditions
