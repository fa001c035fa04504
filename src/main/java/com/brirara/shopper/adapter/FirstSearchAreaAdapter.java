package com.brirara.shopper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirara.shopper.R;

import java.util.List;

/**
 * 地址选择（省）Adapter，行的 ViewHolder 也供市、区的 Adapter 使用
 */
public class FirstSearchAreaAdapter extends android.widget.BaseAdapter {
    private List<String> provinceData;
    private LayoutInflater mInflater = null;
    private Context context;
    /**
     * Index of the highlighted row, first row by default.
     */
    public int selectPosition = 0;

    public FirstSearchAreaAdapter(Context context, List<String> provinceData) {
        this.context = context;
        this.provinceData = provinceData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return provinceData == null ? 0 : provinceData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.pcd_list_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(provinceData.get(position));
        if (selectPosition == position) {
            holder.text.setTextColor(context.getResources().getColor(R.color.text3333));
        } else {
            holder.text.setTextColor(context.getResources().getColor(R.color.text9999));
        }
        return convertView;
    }

    /**
     * Only records the new selection. The caller must call notifyDataSetChanged to repaint.
     */
    public void clearSelection(int position) {
        selectPosition = position;
    }

    static class ViewHolder {
        public TextView text;
    }
}
