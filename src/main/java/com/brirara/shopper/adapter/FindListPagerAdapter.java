/*
 * Supplies one FragmentFindPager page per FindCategoryBean, titled with the category name and
 * created from its channel id and position flag; the category list is held by reference, so it
 * must not change size without notifying the adapter.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.brirara.shopper.bean.FindCategoryBean;
import com.brirara.shopper.fragment.FragmentFindPager;

import java.util.List;

public class FindListPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<FindCategoryBean> lt;

    public FindListPagerAdapter(FragmentManager fm, Context context, List<FindCategoryBean> lt) {
        super(fm);
        this.context = context;
        this.lt = lt;
    }

    @Override
    public int getCount() {
        // Both branches yield lt.size(), so an empty list simply means no pages.
        return (lt.size() == 0 ? 0 : lt.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面, 保留已创建的Fragment
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return lt.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment yet for the position, so
        // each category's page is created on first need.
        return FragmentFindPager.newInstance(lt.get(position).getChannelId(), lt.get(position).getPositionFlag());

    }
}
