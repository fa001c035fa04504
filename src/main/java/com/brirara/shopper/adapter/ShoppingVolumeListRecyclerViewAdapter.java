/*
 * Binds a list of user coupons into RecyclerView rows. The tab index passed at construction (0, 1
 * or 2) picks the not-used, used or expired icon and status tag. Each row shows the coupon name,
 * its validity period and a description that can be expanded or collapsed. The expand state lives
 * on each coupon bean's isOnClick flag, so it survives row recycling and rebinding. Only on tab 0
 * is the row button wired to the registered BtnListener, which receives the clicked view id and
 * the adapter position.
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
import com.brirara.shopper.bean.UserCouponsBean;
import com.brirara.shopper.utils.TimeUtil;

import java.util.List;

public class ShoppingVolumeListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = ShoppingVolumeListRecyclerViewAdapter.class.getSimpleName();
    /**
     * Tab index fixed for the adapter's life; the switch in onBindViewHolder handles only 0, 1 and
     * 2, and any other value leaves the icon and tag untouched.
     */
    private int positions;
    private Context context;
    private List<UserCouponsBean.ResultBean> mData;
    private LayoutInflater mInflater;
    /**
     * Optional callback; button clicks are dropped while it is null.
     */
    BtnListener mOnTestListening = null;

    public ShoppingVolumeListRecyclerViewAdapter(Context context, List<UserCouponsBean.ResultBean> mData, int positions) {
        this.context = context;
        this.mData = mData;
        this.positions = positions;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnBtnListener(BtnListener listener) {
        this.mOnTestListening = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Inflates with the parent so layout params apply, but with attach false because
        // RecyclerView attaches the row itself.
        holder = new MyViewHolder(mInflater.inflate(R.layout.shopping_volume_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position1) {
        final UserCouponsBean.ResultBean resultBean = mData.get(position1);
        // Final copy so the click listeners below capture the position as it was at bind time.
        final int position = position1;
        MyViewHolder holders = (MyViewHolder) holder;
        if (resultBean != null) {
            holders.tv_shopping_volume_list_item_name.setText(resultBean.getCouponName());
            String times = "";
            // A date type of "Permanent" shows a fixed label instead of a range; otherwise both
            // timestamps are formatted and joined as start + "-" + end.
            if ("Permanent".equals(resultBean.getCouponDateType())) {
                times = "永久有效";
            } else {
                times = TimeUtil.strToDateSpot(resultBean.getStratTime()) + "-" + TimeUtil.strToDateSpot(resultBean.getEndTime());
            }
            holders.tv_shopping_volume_list_item_use_date.setText("有效期：" + times);
            // Reset to visible on every bind, because a recycled holder may still be GONE from an
            // earlier coupon on tab 0.
            holders.iv_shopping_volume_list_item_tag.setVisibility(View.VISIBLE);
            holders.tv_shopping_volume_list_item_describe_text.setText(resultBean.getCouponContent());
            switch (positions) {
                case 0:
                    Glide.with(context).load(R.mipmap.shopping_volume_icon_not_used).fitCenter().into(holders.iv_shopping_volume_list_item_icon);
                    // On tab 0, only coupons whose isQuickUse equals 1 show the quick-expiration
                    // tag; the others hide it.
                    if (resultBean.getIsQuickUse() == 1) {
                        Glide.with(context).load(R.mipmap.quick_expiration).fitCenter().into(holders.iv_shopping_volume_list_item_tag);
                    } else {
                        holders.iv_shopping_volume_list_item_tag.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    Glide.with(context).load(R.mipmap.shopping_volume_icon_used).fitCenter().into(holders.iv_shopping_volume_list_item_icon);
                    Glide.with(context).load(R.mipmap.aready_used).fitCenter().into(holders.iv_shopping_volume_list_item_tag);
                    break;
                case 2:
                    Glide.with(context).load(R.mipmap.shopping_volume_icon_used).fitCenter().into(holders.iv_shopping_volume_list_item_icon);
                    Glide.with(context).load(R.mipmap.expired).fitCenter().into(holders.iv_shopping_volume_list_item_tag);
                    break;
            }
            // The toggle image and the description visibility both follow the stored isOnClick
            // flag.
            Glide.with(context).load(resultBean.getIsOnClick() ? R.mipmap.shopping_volume_list_item_close_img : R.mipmap.shopping_volume_list_item_open_img).fitCenter().into(holders.iv_shopping_volume_list_item_btn);
            holders.rl_shopping_volume_list_item_describe.setVisibility(resultBean.getIsOnClick() ? View.VISIBLE : View.GONE);
            holders.iv_shopping_volume_list_item_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read before it is flipped, so the view switches to the opposite
                    // state. A collapsed coupon (false) gets the close image and a visible
                    // description, then the flag becomes true, matching what a later rebind draws.
                    Glide.with(context).load(resultBean.getIsOnClick() ? R.mipmap.shopping_volume_list_item_open_img : R.mipmap.shopping_volume_list_item_close_img).fitCenter().into(holders.iv_shopping_volume_list_item_btn);
                    holders.rl_shopping_volume_list_item_describe.setVisibility(resultBean.getIsOnClick() ? View.GONE : View.VISIBLE);
                    resultBean.setIsOnClick(!resultBean.getIsOnClick());
                    // Writes the same bean back at the bound position; the list already holds that
                    // reference, so the changed flag is what persists.
                    mData.set(position, resultBean);
                }
            });
            // The button listener is set only on tab 0; holders on other tabs never get one from
            // this adapter.
            if (positions ==0) {
                holders.rl_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnTestListening != null) {
                            mOnTestListening.btnOnclick(v.getId(), position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the row's child views once per inflated item, so binding avoids repeated lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_shopping_volume_list_item_icon;
        public TextView tv_shopping_volume_list_item_name;
        public TextView tv_shopping_volume_list_item_use_date;
        public ImageView iv_shopping_volume_list_item_tag;
        public ImageView iv_shopping_volume_list_item_btn;
        public RelativeLayout rl_shopping_volume_list_item_describe;
        public TextView tv_shopping_volume_list_item_describe_text;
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
     * Receives the clicked view's id and the row position captured when the row was bound.
     */
    public interface BtnListener {
        public void btnOnclick(int index, int position);
    }

}
