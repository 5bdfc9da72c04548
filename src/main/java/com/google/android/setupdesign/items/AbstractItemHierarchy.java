/*
 * Stores registered observers in an ArrayList that keeps registration order and allows the same
 * observer twice, and holds an item id that starts at -1. Subclasses supply the count and the
 * items.
 */
package com.google.android.setupdesign.items;

import java.util.ArrayList;

/**
 * Base class of ItemHierarchy implementations. Keeps the registered observers.
 */
public abstract class AbstractItemHierarchy implements ItemHierarchy {

    private final ArrayList<ItemHierarchy.Observer> observers = new ArrayList<>();

    private int id = -1;

    /**
     * Gets the identifier of the item represented by this object.
     */
    public int getId() {
        return id;
    }

    @Override
    public void registerObserver(ItemHierarchy.Observer observer) {
        observers.add(observer);
    }
}
