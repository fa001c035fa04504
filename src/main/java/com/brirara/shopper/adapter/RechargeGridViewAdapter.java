/*
 * Backs a grid of recharge options. Each cell shows the pay amount and the bonus gold, and the
 * cell at the clickTemp index gets the selected background. setSeclection only stores the index,
 * so the caller must refresh the adapter for the highlight to move.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.RechargeListBean;

import java.util.List;

public class RechargeGridViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<RechargeListBean.RechargeBean> mRechargeBeanList;
    /**
     * Starts at 1, so the second option (index 1) is highlighted before the user picks one.
     */
    private int clickTemp = 1;

    public void setSeclection(int position) {
        this.clickTemp = position;
    }
    public RechargeGridViewAdapter(Context context, List<RechargeListBean.RechargeBean> mRechargeBeanList) {
        this.mRechargeBeanList = mRechargeBeanList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mRechargeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRechargeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView( int position,  View convertView,  ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so no cell carries
        // over the background of a previously selected cell.
        View v = layoutInflater.inflate(R.layout.recharge_grid_view_item, null);
        LinearLayout mLl= (LinearLayout) v.findViewById(R.id.ll_Recharge_one);
        TextView tv_recharge_one= (TextView) v.findViewById(R.id.tv_recharge_one);
        TextView tv_give_one= (TextView) v.findViewById(R.id.tv_give_one);
        // For a pay amount of 30 this shows "充30".
        tv_recharge_one.setText("充"+mRechargeBeanList.get(position).getPayAmount()+"");
        tv_give_one.setText("送"+mRechargeBeanList.get(position).getGiveGoldAmount()+"金币");
        Resources resources = context.getResources();
        // Exactly one cell, the one whose position equals clickTemp, gets the selected drawable;
        // all others get the default.
        if(clickTemp==position){
            Drawable btnDrawableS = resources.getDrawable(R.drawable.backgroud_recharge_select);
            mLl.setBackgroundDrawable(btnDrawableS);
        }else {
            Drawable btnDrawableS = resources.getDrawable(R.drawable.backgroud_recharge_default);
            mLl.setBackgroundDrawable(btnDrawableS);
        }
        return v;
    }

}
