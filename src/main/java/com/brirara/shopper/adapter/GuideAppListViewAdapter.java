package com.brirara.shopper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.JumpEvaluateAppBean;

import java.util.List;

/**
 * 引导好评弹框的按钮列表：每行显示一个按钮文字
 */
public class GuideAppListViewAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<JumpEvaluateAppBean.HbSettingCommentListBean> list;

    public GuideAppListViewAdapter(Context context, List<JumpEvaluateAppBean.HbSettingCommentListBean> list) {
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
        ((TextView) convertView.findViewById(R.id.item_text_tv)).setText(list.get(position).getButtonText());
        return convertView;
    }
}
