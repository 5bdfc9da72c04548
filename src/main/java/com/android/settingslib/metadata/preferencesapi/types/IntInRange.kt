/*
 * Marks an Int type with optional bounds and a step, and inherits identity conversions.
 */
package com.android.settingslib.metadata.preferencesapi.types

/** An [ApiType] for [Int] values within a range. */
public abstract class IntInRange : DirectApiType {
    /**
     * A null min or max means that side has no bound.
     */
    public abstract val min: Int?
    public abstract val max: Int?
    public abstract val step: Int
}
