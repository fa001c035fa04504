package com.brirara.shopper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirara.shopper.R;

import java.util.List;

/**
 * 更多分类弹窗的格子：每格显示一个标题
 */
public class GoldenPopuAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<String> list;

    public GoldenPopuAdapter(Context context, List<String> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_text_tv)).setText(list.get(position));
        return convertView;
    }
}
