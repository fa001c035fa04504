package com.brirara.shopper.pickview.adapter;

public interface WheelAdapter<T> {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    T getItem(int index);

    /**
     * Reverse lookup of getItem: gives the index holding this item.
     */
    int indexOf(T o);
}
