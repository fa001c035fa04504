package com.brirara.shopper.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirara.shopper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏手比（FlowTagLayout 用）：每个标签显示一个可打赏的金币数
 */
public class RewardFlowTagAdapter extends android.widget.BaseAdapter {
    private Activity act;
    private List<Integer> mDataList = new ArrayList<Integer>();

    public RewardFlowTagAdapter(Activity act) {
        this.act = act;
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
        View view = LayoutInflater.from(act).inflate(R.layout.item_flow_tag, null);
        TextView textView = (TextView) view.findViewById(R.id.item_tag_tv);
        textView.setText(mDataList.get(position) + "金币");
        return view;
    }

    /**
     * 用新的金币数替换全部标签并刷新，null 时清空
     */
    public void clearAndAddAll(ArrayList<Integer> datas) {
        mDataList.clear();
        if (datas != null) {
            mDataList.addAll(datas);
        }
        notifyDataSetChanged();
    }
}
