/*
 * Defines the shared base for disallowed preconditions, which holds a restriction reason as a
 * string resource ID, a literal string, or both, along with a stability level. Construction
 * rejects the case where neither reason form is given, so every instance can later produce a
 * reason. Callers get the text through getReason, which hands both stored forms and a Context to
 * resolveString.
 */
package com.android.settingslib.metadata.preferencesapi.preconditions

import android.content.Context

import androidx.annotation.StringRes

import com.android.settingslib.metadata.preferencesapi.ApiDslValidationException
import com.android.settingslib.metadata.preferencesapi.Stability
import com.android.settingslib.metadata.preferencesapi.resolveString

/**
 * A base precondition that indicates an operation is disallowed.
 *
 * This class is not intended for direct use. It provides the underlying structure for more
 * specialized preconditions like [RequiresAdmin] or [RequiresPermission]. Use a specialized
 * precondition if it matches your needs, or use [Custom] for a general-purpose disallowed reason.
 *
 * @param reasonRes A string resource ID providing the reason for the restriction.
 * @param reason A human-readable string for the restriction.
 * @param stability The stability level of this precondition.
 * @see RequiresAdmin
 * @see RequiresPermission
 * @see Custom
 */
public sealed class Disallowed
/**
 * The primary constructor accepts both reason forms, either of which may be null, and subclasses
 * choose which ones to supply.
 */
constructor(
    @param:StringRes private val reasonRes: Int?,
    private val reason: String?,
    public val stability: Stability,
) : ApiPreconditions {

    // Lets subclasses such as Custom pass only a literal reason, with reasonRes set to null; since
    // reason is non-null here, the init check always passes on this path.
    protected constructor(
        reason: String,
        stability: Stability,
    ) : this(reasonRes = null, reason = reason, stability = stability)

    init {
        // Only the case where both forms are null fails; supplying one or both is accepted.
        if (reasonRes == null && reason == null) {
            // Throwing during construction means an invalid precondition can never exist as an
            // object.
            throw ApiDslValidationException(
                "A reason (either string or resource) must be provided for Disallowed preconditions."
            )
        }
    }

    /**
     * Returns the human-readable reason for the restriction, resolved from [reasonRes] or [reason]
     * with the given [context].
     */
    public fun getReason(context: Context): String = resolveString(context, reasonRes, reason)
}
