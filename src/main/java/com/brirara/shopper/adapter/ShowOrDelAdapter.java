package com.brirara.shopper.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 大图浏览（可删除）的分页：一页一个已生成的 view
 */
public class ShowOrDelAdapter extends PagerAdapter {
    private ArrayList<View> listViews;

    public ShowOrDelAdapter(ArrayList<View> listViews) {
        this.listViews = listViews;
    }

    public void setListViews(ArrayList<View> listViews) {
        this.listViews = listViews;
    }

    @Override
    public int getCount() {
        return listViews == null ? 0 : listViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = listViews.get(position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 删除一页后所有页都重新放入
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
