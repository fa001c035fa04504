package com.brirara.shopper.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.EvaluationActivity;
import com.brirara.shopper.bean.EvaluaSuccessBean;

import java.util.List;

/**
 * 评价成功页的待评价商品：图片、名称和"评价晒单"按钮（打开评价页，参数同评价中心）
 */
public class EvalSuccessListAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<EvaluaSuccessBean> lists;

    public EvalSuccessListAdapter(Context context, List<EvaluaSuccessBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_eval_success, parent, false);
        }
        final EvaluaSuccessBean bean = lists.get(position);
        ImageView imghead = (ImageView) convertView.findViewById(R.id.img_head);
        TextView tvtitle = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tvButton = (TextView) convertView.findViewById(R.id.but_card);
        Glide.with(context).load(bean.getResourceImg()).into(imghead);
        tvtitle.setText(bean.getResourceName());
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, EvaluationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ordernumber", bean.getOrderNumber());
                bundle.putInt("orderid", Integer.parseInt(bean.getOrderId()));
                bundle.putInt("resourceID", Integer.parseInt(bean.getResourceId()));
                it.putExtras(bundle);
                context.startActivity(it);
            }
        });
        return convertView;
    }
}
