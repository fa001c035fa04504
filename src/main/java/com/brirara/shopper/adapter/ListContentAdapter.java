package com.brirara.shopper.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.CommTypeBean;

import java.util.List;

/**
 * 教育超市分类弹窗的格子：每格显示一个分类名
 */
public class ListContentAdapter extends android.widget.BaseAdapter {
    private Activity act;
    private List<CommTypeBean> list;

    public ListContentAdapter(Activity act, List<CommTypeBean> list) {
        this.act = act;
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
            convertView = LayoutInflater.from(act).inflate(R.layout.item_popup_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_text_tv)).setText(list.get(position).getCategoryName());
        return convertView;
    }
}
