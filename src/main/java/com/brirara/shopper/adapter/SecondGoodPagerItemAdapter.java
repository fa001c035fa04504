/*
 * Feeds a ViewPager with one SecondGoodListFragment per category, built from the category id and
 * page position, with the category name as the tab title. instantiateItem records each page's
 * fragment tag in the same format FragmentPagerAdapter uses. update(position, index) uses that tag
 * to find the live fragment through the FragmentManager and pass it the index. destroyItem does
 * nothing, so fragments stay attached and their tags stay usable.
 */
package com.brirara.shopper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.brirara.shopper.bean.CommTypeBean;
import com.brirara.shopper.fragment.SecondGoodListFragment;

import java.util.List;

/**
 * 学货币——标题适配器
 */
public class SecondGoodPagerItemAdapter extends FragmentPagerAdapter {

    private int cId;
    private List<CommTypeBean> commTypeBeen;
    private String[] tagList;
    private final FragmentManager fm;

    public SecondGoodPagerItemAdapter(FragmentManager fm,
                                      List<CommTypeBean> mType) {
        super(fm);
        commTypeBeen = mType;

        // The tag table has a fixed size of 100, so instantiating a page at position 100 or higher
        // throws ArrayIndexOutOfBoundsException.
        tagList = new String[100];
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return SecondGoodListFragment.newInstance(commTypeBeen.get(position)
                .getCategoryId(), position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return commTypeBeen.get(position).getCategoryName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getItemId defaults to the position, so page 2 in a container with id 7 is recorded as
        // "android:switcher:7:2".
        tagList[position] = makeFragmentName(container.getId(), (int) getItemId(position));
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return commTypeBeen.size() == 0 ? 0 : commTypeBeen.size();
    }

    /**
     * Left empty, so pages scrolled out of range are not detached and update can still find them.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    public static String makeFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    public interface FragmentListener {
        public void onFragmentClickListener(int position, int id);
    }

    public void update(int position, int index) {
        //android:switcher:2131493103:0
        Fragment fragment = fm.findFragmentByTag(tagList[position]);
        if (fragment != null) {
            ((SecondGoodListFragment) fragment).update(index);
        }
    }

}
