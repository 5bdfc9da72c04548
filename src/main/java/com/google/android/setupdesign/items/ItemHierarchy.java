/*
 * Defines an indexed collection of IItem objects that callers size with getCount and read with
 * getItemAt. It also allows registration of an Observer, an interface that declares no callback
 * methods.
 */
package com.google.android.setupdesign.items;

/**
 * A list of IItem.
 */
public interface ItemHierarchy {

    /**
     * Returns the number of items in the hierarchy.
     */
    int getCount();

    /**
     * Returns the item at the given index in the hierarchy
     *
     * @param position The index in the hierarchy
     * @return The IItem representing the item at the given index
     */
    IItem getItemAt(int position);

    /**
     * Registers an observer for the item hierarchy
     */
    void registerObserver(Observer observer);

    interface Observer {
    }
}
