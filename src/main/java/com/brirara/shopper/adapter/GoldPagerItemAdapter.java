/*
 * Supplies one GoldGoodsFragment page per category bean to a ViewPager, using the category name as
 * the tab title. instantiateItem records each page's fragment-manager tag in tagList by position,
 * and update later uses that tag to find the live fragment and pass it an index. destroyItem does
 * nothing, so created fragments stay in the manager and remain findable.
 */
package com.brirara.shopper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.brirara.shopper.bean.CommTypeBean;
import com.brirara.shopper.fragment.GoldGoodsFragment;

import java.util.List;

public class GoldPagerItemAdapter extends FragmentPagerAdapter {

    private String[] tagList;
    private final FragmentManager fm;
    private List<CommTypeBean> commTypeBeen;

    public GoldPagerItemAdapter(FragmentManager fm,List<CommTypeBean> mType) {
        super(fm);
        this.commTypeBeen = mType;
        this.tagList = new String[100];
        this.fm = fm;
    }

    public interface FragmentListener{
        void onFragmentClickListener(int position , int id);
    }




    @Override
    public Fragment getItem(int position) {
        return GoldGoodsFragment.newInstance(commTypeBeen.get(position).getCategoryId(), position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return commTypeBeen.get(position).getCategoryName();
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Records the tag in the same "android:switcher:<container id>:<item id>" form
        // FragmentPagerAdapter gives the fragments it adds. getItemId defaults to the position.
        tagList[position] = makeFragmentName(container.getId(), (int) getItemId(position));
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return commTypeBeen.size() == 0? 0 : commTypeBeen.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /**
     * Mirrors FragmentPagerAdapter's tag format so the tag can be rebuilt here without reaching
     * into the superclass.
     */
    public static String makeFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    public void update(int position ,int  index) {
        // Does nothing if that position was never instantiated or no fragment carries the tag.
        Fragment fragment =   fm.findFragmentByTag(tagList[position]);
        if (fragment != null){
            ((GoldGoodsFragment)fragment).update(index);
        }
    }
}
