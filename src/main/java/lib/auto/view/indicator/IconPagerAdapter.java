package lib.auto.view.indicator;

public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    /**
     * Page count that bounds the index given to getIconResId.
     */
    int getCount();
}
