/*
 * Binds InformationBean articles to rows that hold two alternative sub-layouts and shows exactly
 * one of them. An article with exactly one image uses the single-image layout. Any other case (no
 * images, several images, or a null list) uses the grid layout, backed by a new PicAdapter built
 * on each bind. Both branches fill the title, a time string derived from the add time, and the
 * author's user name.
 */
package com.brirara.shopper.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.InformationBean;
import com.brirara.shopper.utils.ImageLoderOption;

import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;
import lib.auto.utils.AutoTime;

public class InformationAdapter extends AutoAdapter {

    public InformationAdapter(AbsListView view, Collection mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder holder, Object item, boolean isScrolling, int position) {
        View infor1View = holder.getView(R.id.infor1_i);
        View infor2View = holder.getView(R.id.infor2_i);

        InformationBean bean = (InformationBean) item;
        // Example: an article with three images takes this branch and the grid shows all three,
        // while an article with one image takes the else branch.
        if (bean.getImg() == null || bean.getImg().size() != 1) {
            infor1View.setVisibility(View.VISIBLE);
            infor2View.setVisibility(View.GONE);

            GridView gridView = (GridView) holder.getView(R.id.infor_pic_gv);

            // These calls stop the grid itself from reacting to clicks, presses or focus, so it
            // only displays the pictures inside the row.
            gridView.setClickable(false);
            gridView.setPressed(false);
            gridView.setEnabled(false);
            gridView.setFocusable(false);

            PicAdapter adapter = new PicAdapter(gridView, bean.getImg());
            gridView.setAdapter(adapter);
            holder.setText(R.id.infor_title_tv, bean.getTitle());
            // getAddTime must be a numeric string holding a long time value, because
            // Long.parseLong throws NumberFormatException for anything else, null included.
            String time = AutoTime.longToTime(Long.parseLong(bean.getAddTime()));
            String friendTime = AutoTime.goodTime(time);
            holder.setText(R.id.infor_time_tv, friendTime);
            holder.setText(R.id.infor_author_tv, bean.getAuthorInfo().getUserName()); //作者
        } else {
            infor1View.setVisibility(View.GONE);
            infor2View.setVisibility(View.VISIBLE);

            ImageView imageView = (ImageView) holder.getView(R.id.infor_iv);
            ImageLoader.getInstance().displayImage(bean.getImg().get(0).getUrl(), imageView, ImageLoderOption.roundImage(20));
            holder.setText(R.id.infor2_title_tv, bean.getTitle());
            String time = AutoTime.longToTime(Long.parseLong(bean.getAddTime()));
            String friendTime = AutoTime.goodTime(time);
            holder.setText(R.id.infor2_time_tv, friendTime);
            holder.setText(R.id.infor2_author_tv, bean.getAuthorInfo().getUserName()); //作者
        }
    }

}
