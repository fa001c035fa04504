package com.brirara.shopper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.EvaLabelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价标签（FlowTagLayout 用）：显示标签文字，已选中的标签高亮
 */
public class TagAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<EvaLabelBean> mDataList = new ArrayList<EvaLabelBean>();

    public TagAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_flow_tag, null);
        TextView textView = (TextView) view.findViewById(R.id.item_tag_tv);
        EvaLabelBean bean = mDataList.get(position);
        textView.setText(bean.getLabel());
        textView.setSelected(bean.isSelect());
        textView.setTextColor(bean.isSelect() ? Color.parseColor("#FF5B00") : Color.parseColor("#666666"));
        return view;
    }

    /**
     * 用新的标签替换全部标签并刷新，null 时清空
     */
    public void clearAndAddAll(ArrayList<EvaLabelBean> datas) {
        mDataList.clear();
        if (datas != null) {
            mDataList.addAll(datas);
        }
        notifyDataSetChanged();
    }
}
