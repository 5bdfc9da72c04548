package com.google.android.setupdesign.items;

/**
 * An item of an {@link ItemHierarchy}.
 */
public interface IItem {
}
