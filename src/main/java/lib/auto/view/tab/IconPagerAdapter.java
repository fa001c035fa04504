package lib.auto.view.tab;

/**
 * Adapter that supplies an icon for each page.
 */
public interface IconPagerAdapter
{
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	// From PagerAdapter
	int getCount();
}
