package com.android.settingslib.metadata.preferencesapi.preconditions

import android.content.Context

import androidx.annotation.StringRes

import com.android.settingslib.metadata.preferencesapi.ApiOperationContext

/**
 * Base interface for conditions that must be met for an operation to be allowed.
 *
 * This interface defines the contract for a precondition that can be evaluated. It doesn't
 * implement the actual logic, but requires implementing classes to provide a suspending [evaluate]
 * method that returns a result of type [T].
 *
 * @param T The type of the value this precondition evaluates.
 * @see evaluate
 */
internal interface Precondition<T> {

    /** Gets the resource ID for the human-readable description of this precondition, if any. */
    @get:StringRes val descriptionRes: Int?

    /** Returns the human-readable description of this precondition. */
    fun getDescription(context: Context): String

    /**
     * Evaluates the precondition to determine if the operation is allowed.
     *
     * This suspending function should be implemented by the concrete preconditions to perform the
     * actual check (e.g., checking for permissions or administrative status) asynchronously.
     *
     * @return A value indicating if the operation is allowed.
     */
    suspend fun evaluate(apiContext: ApiOperationContext): T
}
