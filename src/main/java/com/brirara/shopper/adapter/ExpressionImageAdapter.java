package com.brirara.shopper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.Expression;

import java.util.List;

import lib.auto.utils.DensityUtils;

/**
 * 聊天表情面板的一页：每格一个表情图片，id 为 -1 的格子是删除键，-2 为空格子
 */
public class ExpressionImageAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<Expression> list;

    public ExpressionImageAdapter(Context context, List<Expression> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            int size = DensityUtils.dip2px(context, 30);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        int drableId = list.get(position).getDrableId();
        if (drableId > 0) {
            imageView.setImageResource(drableId);
        } else if (drableId == -1) {
            imageView.setImageResource(R.mipmap.nim_grey_delete_icon);
        } else {
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
