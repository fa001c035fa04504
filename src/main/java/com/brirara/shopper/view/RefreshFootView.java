/*
 * Footer for a pull-up-to-load list. Unlike the other footer it never hides its views. Each state
 * callback swaps the icon, drawn as the image view's background, and changes the caption. The
 * constructor inflates a generic icon-plus-text layout and styles the text in code.
 */
package com.brirara.shopper.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.ILoadMoreFooter;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.brirara.shopper.R;

/**
 * 上拉加载底部
 */
public class RefreshFootView implements ILoadMoreFooter {

    View view;
    private TextView loadStateTv;
    private ImageView loadIv;

    public RefreshFootView(LuRecyclerView lRecyclerView) {
        view = LayoutInflater.from(lRecyclerView.getContext()).inflate(R.layout.item_rl_iv_tv, lRecyclerView, false);
        loadIv = (ImageView) view.findViewById(R.id.iv);
        loadStateTv = (TextView) view.findViewById(R.id.tv);
        // The caption size and grey colour are set here because the inflated layout is shared and
        // not specific to this footer.
        loadStateTv.setTextSize(11f);
        loadStateTv.setTextColor(Color.parseColor("#999999"));
    }

    @Override
    public void onReset() {
        // Each state sets the background resource, not the image, so the icon fills the view's
        // bounds.
        loadIv.setBackgroundResource(R.mipmap.load_show_more);
        loadStateTv.setText("上划显示更多");
    }

    @Override
    public void onLoading() {
        loadIv.setBackgroundResource(R.mipmap.load_loading);
        loadStateTv.setText("加载中……");
    }

    @Override
    public void onComplete() {
        // Complete and no-more share the same icon and differ only in their caption.
        loadIv.setBackgroundResource(R.mipmap.load_not_more);
        loadStateTv.setText("加载完成");
    }

    @Override
    public void onNoMore() {
        loadIv.setBackgroundResource(R.mipmap.load_not_more);
        loadStateTv.setText("没有更多了");
    }

    @Override
    public View getFootView() {
        return view;
    }
}
