/*
 * Shows coupons in a RecyclerView. Each row has a name, a validity period, an icon and a select
 * indicator. The indicator is highlighted only for the coupon whose id matches couponInfoId. A tap
 * on a row's button area is passed to BtnListener with the view id and row position. The caller
 * can then call setCouponId to move the highlight, which rebinds every row. The list is kept by
 * reference, so the caller's later changes appear only after a notify.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.CouponListBean;
import com.brirara.shopper.utils.TimeUtil;

import java.util.List;

public class CouponListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ShoppingVolumeListRecyclerViewAdapter";
    private Context context;
    private List<CouponListBean.ResultBean> mData;
    /**
     * Id of the selected coupon; 0 means nothing is selected, because binding never highlights a
     * row while this is 0.
     */
    private int couponInfoId;
    private LayoutInflater mInflater;
    public CouponListRecyclerViewAdapter(Context context, List<CouponListBean.ResultBean> mData, int couponInfoId) {
        this.context = context;
        this.mData = mData;
        this.couponInfoId = couponInfoId;
        // The inflater is fetched once from the context and reused for every holder this adapter
        // creates.
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Receives button taps; while it is null, taps on rows are silently ignored.
     */
    BtnListener mOnTestListening = null;

    public interface BtnListener {
        void btnOnclick(int viewId, int position);
    }

    public void setOnBtnListener(BtnListener btnListener) {
        mOnTestListening = btnListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The false argument leaves attaching the view to RecyclerView while still using the
        // parent's layout params.
        RecyclerView.ViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.shopping_volume_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CouponListBean.ResultBean resultBean = mData.get(position);
        MyViewHolder holders = (MyViewHolder)holder;
        // A null entry returns before any view is set, so that row keeps whatever it showed for
        // its previous item.
        if (resultBean == null){
            return;
        }
        //加载优惠券名称
        holders.tv_shopping_volume_list_item_name.setText(resultBean.getCouponName());
        //如果是永久有效
        String times;
        // The constant is compared first, so a null date type is safe and, like any other value,
        // is treated as a dated range.
        if("Permanent".equals(resultBean.getCouponDateType())){
            times = "永久有效";
        }else{//如果是指定日期有效
            // Both ends are formatted by TimeUtil.strToDateSpot and joined with "-".
            times = TimeUtil.strToDateSpot(resultBean.getStratTime())+"-"+TimeUtil.strToDateSpot(resultBean.getEndTime());
        }
        //显示有效期
        holders.tv_shopping_volume_list_item_use_date.setText("有效期："+times);
        //加载选中状态按钮
        if (couponInfoId != 0 && couponInfoId == resultBean.getCouponInfoId()) {
            Glide.with(context).load(R.mipmap.coupon_select_icon).fitCenter().into(holders.iv_shopping_volume_list_item_btn);
        } else {
            Glide.with(context).load(R.mipmap.coupon_default_icon).fitCenter().into(holders.iv_shopping_volume_list_item_btn);
        }
        //隐藏标签
        holders.iv_shopping_volume_list_item_tag.setVisibility(View.GONE);
        //加载左边优惠券图片
        Glide.with(context).load(R.mipmap.coupon_list_icon).fitCenter().into(holders.iv_shopping_volume_list_item_icon);
        //添加点击事件
        holders.rl_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTestListening != null) {
                    mOnTestListening.btnOnclick(v.getId(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // mData must not be null, because the count is read from it directly.
        return mData.size();
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding does not search the
     * view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_shopping_volume_list_item_icon;
        public TextView tv_shopping_volume_list_item_name;
        public TextView tv_shopping_volume_list_item_use_date;
        public RelativeLayout rl_shopping_volume_list_item_describe;
        public TextView tv_shopping_volume_list_item_describe_text;
        public ImageView iv_shopping_volume_list_item_tag,iv_shopping_volume_list_item_btn;
        public RelativeLayout rl_btn;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_shopping_volume_list_item_icon = (ImageView) itemView.findViewById(R.id.iv_shopping_volume_list_item_icon);
            tv_shopping_volume_list_item_name = (TextView) itemView.findViewById(R.id.tv_shopping_volume_list_item_name);
            tv_shopping_volume_list_item_use_date = (TextView) itemView.findViewById(R.id.tv_shopping_volume_list_item_use_date);
            iv_shopping_volume_list_item_tag = (ImageView) itemView.findViewById(R.id.iv_shopping_volume_list_item_tag);
            iv_shopping_volume_list_item_btn = (ImageView) itemView.findViewById(R.id.iv_shopping_volume_list_item_btn);
            rl_shopping_volume_list_item_describe = (RelativeLayout) itemView.findViewById(R.id.rl_shopping_volume_list_item_describe);
            tv_shopping_volume_list_item_describe_text = (TextView) itemView.findViewById(R.id.tv_shopping_volume_list_item_describe_text);
            rl_btn = (RelativeLayout) itemView.findViewById(R.id.rl_btn);
        }
    }
    /**
     * A full refresh is needed because both the newly selected row and the previously selected row
     * must redraw their indicator icons.
     */
    public void setCouponId(int couponInfoId){
        this.couponInfoId = couponInfoId;
        notifyDataSetChanged();
    }
}
