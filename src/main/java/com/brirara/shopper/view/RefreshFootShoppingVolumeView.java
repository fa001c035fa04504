/*
 * Footer for a pull-up-to-load list that shows an image and a status text. The constructor
 * inflates the layout into the given list and keeps both child views. The list library then calls
 * the state methods, which only switch visibility, icon and text. The reset and complete states
 * hide both views, loading shows only the image, and the no-more state shows both.
 */
package com.brirara.shopper.view;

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
public class RefreshFootShoppingVolumeView implements ILoadMoreFooter {

    View view;
    private TextView loadStateTv;
    private ImageView loadIv;

    public RefreshFootShoppingVolumeView(LuRecyclerView lRecyclerView) {
        // Passing the list as parent with attachToRoot false takes layout parameters from the list
        // without adding the view to it.
        view = LayoutInflater.from(lRecyclerView.getContext()).inflate(R.layout.item_shopping_volume_foot, lRecyclerView, false);
        loadIv = (ImageView) view.findViewById(R.id.iv);
        loadStateTv = (TextView) view.findViewById(R.id.tv);
    }

    /**
     * 隐藏加载布局
     */
    @Override
    public void onReset() {
        loadStateTv.setVisibility(View.GONE);
        loadIv.setVisibility(View.GONE);
    }

    @Override
    public void onLoading() {
        loadIv.setVisibility(View.VISIBLE);
        // The text is set but stays hidden, so only the loading icon is shown while a page is
        // fetched.
        loadStateTv.setVisibility(View.GONE);
        loadIv.setImageResource(R.mipmap.shopping_volume_load_icon);
        loadStateTv.setText("加载中……");
    }

    @Override
    public void onComplete() {
        loadStateTv.setVisibility(View.GONE);
        loadIv.setVisibility(View.GONE);
    }

    @Override
    public void onNoMore() {
        // This is the only state where the text is visible, pairing the end icon with the message.
        loadIv.setVisibility(View.VISIBLE);
        loadStateTv.setVisibility(View.VISIBLE);
        loadIv.setImageResource(R.mipmap.shopping_volume_no_more_icon);
        loadStateTv.setText("没有更多了~");
    }

    /**
     * 整个加载底部布局
     */
    @Override
    public View getFootView() {
        return view;
    }
}
