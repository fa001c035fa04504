package com.brirara.shopper.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * 聊天表情面板的分页：一页一个表情 GridView
 */
public class ChatPagerAdapter extends PagerAdapter {
    private ArrayList<GridView> grids;

    public ChatPagerAdapter(ArrayList<GridView> grids) {
        this.grids = grids;
    }

    @Override
    public int getCount() {
        return grids == null ? 0 : grids.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(grids.get(position));
        return grids.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
