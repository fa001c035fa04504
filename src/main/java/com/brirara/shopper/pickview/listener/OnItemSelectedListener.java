package com.brirara.shopper.pickview.listener;

/**
 * Interface definition for a callback to be invoked when an item in this
 * AdapterView has been selected.
 */
public interface OnItemSelectedListener {

    /**
     * <p>Callback method to be invoked when an item in this view has been
     * selected. This callback is invoked only when the newly selected
     * position is different from the previously selected position or if
     * there was no selected item.</p>
     *
     * Impelmenters can call getItemAtPosition(position) if they need to access the
     * data associated with the selected item.
     *
     * @param position The position of the view in the adapter.
     */
    void onItemSelected(int position);
}
