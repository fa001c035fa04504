/*
 * Binds a list of consumption orders to RecyclerView rows built from the order_list_item layout.
 * MyViewHolder looks up each row's views once, and onBindViewHolder fills them with the buy time,
 * a status label, the first detail line's picture, name, attributes and count, and a price in
 * yuan, gold coins or both. The order's status, classification and deliveryStatus decide which
 * action buttons are visible. A click on one of those buttons is passed to the BtnListener set
 * through setOnBtnListener, together with the button's view id and the row position.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.ConsumptionOrderInfoBean;
import com.brirara.shopper.utils.ImageLoderOption;
import com.brirara.shopper.utils.PaymentUtils;

import java.util.List;

public class OrderListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "OrderListRecyclerViewAdapter";
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Held by reference rather than copied, so getItemCount and onBindViewHolder always read the
     * caller's current list, and a null list fails on the first count.
     */
    private List<ConsumptionOrderInfoBean.ResultBean> mData;
    private int positionTag = 0;

    public OrderListRecyclerViewAdapter(Context context, List<ConsumptionOrderInfoBean.ResultBean> mData) {
        this.context = context;
        this.mData = mData;
        // Fetched once from the constructor's Context and reused to inflate every row in
        // onCreateViewHolder.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Null until setOnBtnListener is called; every click handler checks for null, so clicks are
     * dropped until a listener is set.
     */
    BtnListener mOnTestListening = null;
    /**
     * 订单按钮点击回调接口
     */
    public interface BtnListener{
        /**
         * @param id 被点击按钮的 id
         * @param position 订单在列表中的位置
         */
        public void btnOnclick(int id, int position);

    }

    /**
     * The handlers read this field at click time, not at bind time, so rows bound earlier also
     * report to the new listener, and passing null stops all forwarding.
     */
    public void setOnBtnListener(BtnListener btnlistening){
        mOnTestListening = btnlistening;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.order_list_item,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, final int position) {
        ConsumptionOrderInfoBean.ResultBean resultBean = mData.get(position);
        final MyViewHolder holder = (MyViewHolder) holders;
        // A null order at this position skips all binding, so a recycled row keeps whatever its
        // previous order showed.
        if (resultBean != null){
            holder.tv_times_consumption_order_item.setText(resultBean.getBuyTime());
            String assessmentStatus ="";
            int deliveryStatus = resultBean.getDeliveryStatus();
            // The label comes from the first test that matches, in this order: status 0, status 2,
            // classification 400, classification 300 (split by deliveryStatus 4, -1 or other),
            // deliveryStatus 4, 3, then 0 or 1, classification 100 or more, and finally the
            // fallback. Example: status 1, classification 150 and deliveryStatus 2 fail every
            // earlier test and end on "未核销"; with classification 50 the same order falls through
            // to "待发货".
            if (resultBean.getStatus()==0) {
                assessmentStatus = "待付款";
            }
            else if ( resultBean.getStatus()==2) {
                assessmentStatus = "已取消";
            }
            else
            if (resultBean.getClassification() == 400){
                assessmentStatus = "已完成";
            }
            else if (resultBean.getClassification() ==300) {
                // For classification 300, deliveryStatus 3 gives "准备发货", while for the
                // classifications that reach the lower tests the same value gives "已发货".
                if (deliveryStatus == 4){
                    assessmentStatus = "已完成";
                }else if (deliveryStatus == -1){
                    assessmentStatus = "待发货";
                }else {
                    assessmentStatus = "准备发货";
                }
            }
            else if (deliveryStatus == 4){
                assessmentStatus = "已完成";
            }else if (deliveryStatus == 3) {
                assessmentStatus = "已发货";
            }else if (deliveryStatus == 0||deliveryStatus==1){
                assessmentStatus = "准备发货";
            }else if(resultBean.getClassification()>=100){
                assessmentStatus = "未核销";
            }else {
                assessmentStatus = "待发货";
            }
            // Only status 2 hides the whole button strip. The individual buttons inside it are
            // switched only further down, and only when the order has detail lines.
            if (resultBean.getStatus()==2){
                holder.ll_payment_btn.setVisibility(View.GONE);
            }else {
                holder.ll_payment_btn.setVisibility(View.VISIBLE);
            }
            holder.tv_assessment_consumption_order_item.setText(assessmentStatus);
            // Everything below, including the button reset and both prices, runs only when there
            // is at least one detail line; a null or empty list leaves the image, texts and
            // buttons from the row's previous binding.
            if (resultBean.getDetailList()!=null && resultBean.getDetailList().size()>0){
                ImageLoader.getInstance().displayImage(resultBean.getDetailList().get(0).getImg(),holder.iv_commodity_icon_consumption_order_item, ImageLoderOption.roundImage(10));
                holder.tv_commodity_title_consumption_order_item.setText(resultBean.getDetailList().get(0).getName());
                holder.tv_commodity_attribute_consumption_order_item.setText(resultBean.getDetailList().get(0).getAttrContent());
                // Only the first detail line feeds these texts, so for lines bought 2 and 3 times
                // this reads 共2件商品 and the count reads " x2".
                holder.tv_commodity_deposit.setText("共"+resultBean.getDetailList().get(0).getBuyCount()+"件商品，总金额：");
                holder.tv_commodity_count_consumption_order_item.setText(" x"+String.valueOf(resultBean.getDetailList().get(0).getBuyCount()));
                String goldPrice = resultBean.getDetailList().get(0).getGoldPrice();
                String gold = resultBean.getDetailList().get(0).getGold();
                String goldAndPrice = "";
                String numGoldAndPrice = "";
                // Three price forms: order gold 0 or less gives yuan only, via
                // PaymentUtils.getPriceDouble; positive gold with a null or non-positive goldPrice
                // gives coins only; otherwise both. Example: order gold 80, realPrice 12.5, line
                // goldPrice "6.0" and line gold "40" give "¥ 6.0+40金币" and "¥ 12.5+80金币".
                if (resultBean.getGold()<=0){
                    goldAndPrice = "¥ "+ PaymentUtils.getPriceDouble(resultBean.getDetailList().get(0).getPrice());
                    numGoldAndPrice = "¥ "+PaymentUtils.getPriceDouble(resultBean.getTotalPrice());
                }else if (goldPrice==null||Double.valueOf(goldPrice)<=0){
                    goldAndPrice = gold+"金币";
                    numGoldAndPrice = resultBean.getGold()+"金币";
                }else {
                    goldAndPrice = "¥ "+goldPrice+"+"+gold+"金币";
                    numGoldAndPrice ="¥ "+resultBean.getRealPrice()+"+"+ resultBean.getGold()+"金币";
                }
                // All six buttons are hidden first because rows are recycled; the branches below
                // re-show only the ones that apply, and this method never re-shows the logistics
                // button.
                holder.btn_commodity_view_logistics.setVisibility(View.GONE);
                holder.btn_commodity_confirm_receipt.setVisibility(View.GONE);
                holder.btn_commodity_price_payment.setVisibility(View.GONE);
                holder.btn_commodity_price_cancel.setVisibility(View.GONE);
                holder.btn_commodity_price_shard.setVisibility(View.GONE);
                holder.btn_commodity_rating_sheet.setVisibility(View.GONE);
                // Status 0 shows pay and cancel, status 1 shows share, review and possibly confirm
                // receipt, and any other status leaves all six hidden.
                if (resultBean.getStatus()==0){
                    holder.btn_commodity_price_payment.setVisibility(View.VISIBLE);
                    holder.btn_commodity_price_cancel.setVisibility(View.VISIBLE);
                    // position is the value captured at this bind, so the callback gets the index
                    // the row had when it was last bound.
                    holder.btn_commodity_price_payment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOnTestListening!=null){
                                mOnTestListening.btnOnclick(R.id.btn_commodity_price_payment,position);
                            }
                        }
                    });
                    holder.btn_commodity_price_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOnTestListening!=null){
                                mOnTestListening.btnOnclick(R.id.btn_commodity_price_cancel,position);
                            }
                        }
                    });
                }else if (resultBean.getStatus()==1){
                    holder.btn_commodity_price_shard.setVisibility(View.VISIBLE);
                    holder.btn_commodity_price_shard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOnTestListening!=null){
                                mOnTestListening.btnOnclick(R.id.btn_commodity_price_shard,position);
                            }
                        }
                    });
                    holder.btn_commodity_rating_sheet.setVisibility(View.VISIBLE);
                    // Both labels report the same view id, so the listener has to read
                    // getIsEvaluate from the order to tell viewing apart from writing a review.
                    if (resultBean.getIsEvaluate()==1){
                        holder.btn_commodity_rating_sheet.setText("查看晒单");
                    }else {
                        holder.btn_commodity_rating_sheet.setText("评价晒单");
                    }
                    holder.btn_commodity_rating_sheet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOnTestListening!=null){
                                mOnTestListening.btnOnclick(R.id.btn_commodity_rating_sheet,position);
                            }
                        }
                    });
                    // Confirm receipt appears only when classification is under 100 and
                    // deliveryStatus is 3; the outer test also lets 4 through, but the inner check
                    // then shows nothing.
                    if (resultBean.getClassification()<100&&(deliveryStatus==3||deliveryStatus==4)){
                        if (deliveryStatus==3){
                            holder.btn_commodity_confirm_receipt.setVisibility(View.VISIBLE);
                            holder.btn_commodity_confirm_receipt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(mOnTestListening!=null){
                                        mOnTestListening.btnOnclick(R.id.btn_commodity_confirm_receipt,position);
                                    }
                                }
                            });
                        }
                    }
                }
                // The unit text gets the 单价： prefix, while the order total is shown without one.
                holder.tv_commodity_price_consumption_order_item.setText("单价："+goldAndPrice);
                holder.tv_commodity_deposit_consumption_order_item.setText(numGoldAndPrice);
            }
            }



    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up each view once per inflated row; an id missing from order_list_item leaves its
     * field null, and binding then fails on that field.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_times_consumption_order_item;
        public TextView tv_assessment_consumption_order_item;
        public ImageView iv_commodity_icon_consumption_order_item;
        public TextView tv_commodity_title_consumption_order_item;
        public TextView tv_commodity_attribute_consumption_order_item;
        public TextView tv_commodity_count_consumption_order_item;
        public TextView tv_commodity_price_consumption_order_item;
        public TextView tv_commodity_deposit_consumption_order_item;

        public Button btn_commodity_view_logistics;
        public Button btn_commodity_confirm_receipt;
        public Button btn_commodity_price_payment;
        public Button btn_commodity_price_cancel;
        public Button btn_commodity_price_shard;
        public Button btn_commodity_rating_sheet;
        public TextView tv_commodity_deposit;
        private LinearLayout ll_payment_btn;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_times_consumption_order_item = (TextView) itemView.findViewById(R.id.tv_times_consumption_order_item);
            tv_assessment_consumption_order_item = (TextView) itemView.findViewById(R.id.tv_assessment_consumption_order_item);
            iv_commodity_icon_consumption_order_item = (ImageView) itemView.findViewById(R.id.iv_commodity_icon_consumption_order_item);
            tv_commodity_title_consumption_order_item = (TextView) itemView.findViewById(R.id.tv_commodity_title_consumption_order_item);
            tv_commodity_attribute_consumption_order_item = (TextView) itemView.findViewById(R.id.tv_commodity_attribute_consumption_order_item);
            tv_commodity_count_consumption_order_item = (TextView) itemView.findViewById(R.id.tv_commodity_count_consumption_order_item);
            tv_commodity_price_consumption_order_item = (TextView) itemView.findViewById(R.id.tv_commodity_price_consumption_order_item);
            tv_commodity_deposit_consumption_order_item = (TextView) itemView.findViewById(R.id.tv_commodity_deposit_consumption_order_item);
            ll_payment_btn = (LinearLayout) itemView.findViewById(R.id.ll_payment_btn);
            tv_commodity_deposit = (TextView) itemView.findViewById(R.id.tv_commodity_deposit);
            btn_commodity_view_logistics = (Button) itemView.findViewById(R.id.btn_commodity_view_logistics);
            btn_commodity_confirm_receipt = (Button) itemView.findViewById(R.id.btn_commodity_confirm_receipt);
            btn_commodity_price_payment = (Button) itemView.findViewById(R.id.btn_commodity_price_payment);
            btn_commodity_price_cancel = (Button) itemView.findViewById(R.id.btn_commodity_price_cancel);
            btn_commodity_price_shard = (Button) itemView.findViewById(R.id.btn_commodity_price_shard);
            btn_commodity_rating_sheet = (Button) itemView.findViewById(R.id.btn_commodity_rating_sheet);



        }
    }
}
