/*
 * Binds order rows in a RecyclerView from a list passed in by the caller and kept by reference, so
 * the caller's later changes appear only after a notify call. onBindViewHolder derives a status
 * label from the order's status, classification and delivery status. It formats the first detail
 * item's price and the order total as cash or as gold according to positionTag, and shows the
 * action buttons that match the order status. Button clicks go to the BtnListener set through
 * setOnBtnListener, with the button's view id and the row position. setPositionTag switches the
 * price format and rebinds every row.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.ConsumptionOrderInfoBean;
import com.brirara.shopper.utils.ImageLoderOption;
import com.brirara.shopper.utils.PaymentUtils;

import java.util.List;

public class OrderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final String TAG = "OrderRecyclerViewAdapter";

	private Context context;
	private LayoutInflater mInflater;
	private List<ConsumptionOrderInfoBean.ResultBean> mData;
	/**
	 * A value of 1 formats prices as cash through PaymentUtils and 0 as gold price plus gold; any
	 * other value leaves both price texts empty.
	 */
	private int positionTag;

	public OrderRecyclerViewAdapter(Context context, List<ConsumptionOrderInfoBean.ResultBean> mData,int positionTag) {
		this.context = context;
		this.mData = mData;
		this.positionTag=positionTag;
		mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Stays null until setOnBtnListener is called; until then every button click is ignored.
	 */
	BtnListener mOnTestListening = null;

	public interface BtnListener {
		/**
		 * id is the clicked button's view id, so one callback can tell payment, cancel, share and
		 * rating apart.
		 */
		void btnOnclick(int id,int position);
	}

	public void setOnBtnListener(BtnListener onBtnListener) {
		mOnTestListening = onBtnListener;
	}

	/**
	 * notifyDataSetChanged rebinds all rows so their price texts follow the new format at once.
	 */
	public void setPositionTag(int positionTag) {
		this.positionTag = positionTag;
		notifyDataSetChanged();
	}

		@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		// One layout serves every view type; MyViewHolder looks up the child views once here
		// rather than on each bind.
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.consumption_order_item,parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holders,final int position) {
		final ConsumptionOrderInfoBean.ResultBean resultBean = mData.get(position);//获取每个条目的数据
		MyViewHolder	holder = (MyViewHolder) holders;
		if (resultBean!=null){
			holder.tv_times_consumption_order_item.setText(resultBean.getBuyTime());
			int deliveryStatus = resultBean.getDeliveryStatus();
			String deliveryContent;
			// Status 0 and 2 take precedence over everything else, and classification 400 always
			// shows as complete. For 300, deliveryStatus 4 and -1 and any other value map to 已完成,
			// 待发货 and 准备发货. For example, status 1 with classification 150 and deliveryStatus 2
			// falls through to the classification check and shows 未核销. Classification 50 with the
			// same values shows 待发货.
			if (resultBean.getStatus()==0){
				deliveryContent="待付款";
			}else if (resultBean.getStatus()==2){
				deliveryContent="已取消";
			}else if (resultBean.getClassification()==400){
				deliveryContent="已完成";
			}else if (resultBean.getClassification()==300){
				if (deliveryStatus==4){
					deliveryContent="已完成";
				}else if (deliveryStatus==-1){
					deliveryContent="待发货";
				}else{
					deliveryContent="准备发货";
				}
			}else{
				if (deliveryStatus==4){
					deliveryContent="已完成";
				}else if (deliveryStatus==3){
					deliveryContent="已发货";
				}else if (deliveryStatus==0||deliveryStatus==1){
					deliveryContent="准备发货";
				}else if (resultBean.getClassification()>=100){
					deliveryContent="未核销";
				}else{
					deliveryContent="待发货";
				}
			}

			holder.tv_assessment_consumption_order_item.setText(deliveryContent);
			if (resultBean.getDetailList()!=null&&resultBean.getDetailList().size()>0){
				ImageLoader.getInstance().displayImage(resultBean.getDetailList().get(0).getImg(), holder.iv_commodity_icon_consumption_order_item, ImageLoderOption.roundImage(10));
				holder.tv_commodity_title_consumption_order_item.setText(resultBean.getDetailList().get(0).getName());
				holder.tv_commodity_count_consumption_order_item.setText(resultBean.getDetailList().get(0).getAttrContent()+" x"+String.valueOf(resultBean.getDetailList().get(0).getBuyCount()));

				String goldAndPrice="";
				String numGoldAndPrice="";
				if (positionTag==1){
					goldAndPrice="\u00A5 "+ PaymentUtils.getPriceDouble(resultBean.getDetailList().get(0).getPrice());
					numGoldAndPrice="\u00A5 "+ PaymentUtils.getPriceDouble(resultBean.getRealPrice());
				}else if (positionTag==0){
					String goldPrice = resultBean.getDetailList().get(0).getGoldPrice();
					String gold = resultBean.getDetailList().get(0).getGold();
					// goldPrice must be numeric text when present, since Double.valueOf throws
					// NumberFormatException otherwise. "5" with gold "20" gives "¥ 5+20金币", while
					// a null or zero gold price gives just "20金币".
					if (goldPrice!=null&&Double.valueOf(goldPrice)>0){
						 goldAndPrice="\u00A5 "+goldPrice+"+"+gold+"金币";
						 numGoldAndPrice="\u00A5 "+resultBean.getRealPrice()+"+"+resultBean.getGold()+"金币";
					}else{
						 goldAndPrice=gold+"金币";
						 numGoldAndPrice=resultBean.getGold() +"金币";
					}
				}
				// Holders are recycled, so all four buttons are hidden first and only those the
				// current status needs are shown again.
				holder.btn_commodity_price_payment.setVisibility(View.GONE);
				holder.btn_commodity_price_cancel.setVisibility(View.GONE);
				holder.btn_commodity_price_shard.setVisibility(View.GONE);
				holder.btn_commodity_rating_sheet.setVisibility(View.GONE);
				if (resultBean.getStatus()==0){
					holder.btn_commodity_price_payment.setVisibility(View.VISIBLE);
					holder.btn_commodity_price_cancel.setVisibility(View.VISIBLE);
					// position is captured at bind time, so the listener receives the index the
					// row had when it was last bound.
					holder.btn_commodity_price_payment.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mOnTestListening != null)
								mOnTestListening.btnOnclick(R.id.btn_commodity_price_payment, position);
						}
					});
					holder.btn_commodity_price_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mOnTestListening != null)
								mOnTestListening.btnOnclick(R.id.btn_commodity_price_cancel, position);
						}
					});
				}else if (resultBean.getStatus()==1){
					// For a status 1 order the nested checks repeat the same condition, so the
					// share and rating buttons are both shown here. The share listener is set
					// again below, replacing this one with an identical one.
					holder.btn_commodity_price_shard.setVisibility(View.VISIBLE);
					holder.btn_commodity_price_shard.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mOnTestListening != null)
								mOnTestListening.btnOnclick(R.id.btn_commodity_price_shard, position);
						}
					});
					if (resultBean.getStatus()==1){
						holder.btn_commodity_price_shard.setVisibility(View.VISIBLE);
						holder.btn_commodity_price_shard.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mOnTestListening != null)
									mOnTestListening.btnOnclick(R.id.btn_commodity_price_shard, position);
							}
						});
						if (resultBean.getStatus()==1){
							holder.btn_commodity_rating_sheet.setVisibility(View.VISIBLE);
							// The rating button reads 查看晒单 when isEvaluate is 1 and 评价晒单 for any
							// other value.
							if (resultBean.getIsEvaluate()==1){
								holder.btn_commodity_rating_sheet.setText("查看晒单");
							}else{
								holder.btn_commodity_rating_sheet.setText("评价晒单");
							}

							holder.btn_commodity_rating_sheet.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (mOnTestListening != null)
										mOnTestListening.btnOnclick(R.id.btn_commodity_rating_sheet, position);
								}
							});
						}
					}
				}
				// For statuses other than 0 and 1 no button is shown, but the price texts are
				// still set.
				holder.tv_commodity_price_consumption_order_item.setText(goldAndPrice);
				holder.tv_commodity_deposit_consumption_order_item.setText(numGoldAndPrice);
			}else{
				// Without detail items the pending image load is cancelled, so a request started
				// for this holder's earlier row cannot fill it later. All item texts and buttons
				// are then cleared.
				ImageLoader.getInstance().cancelDisplayTask(holder.iv_commodity_icon_consumption_order_item);
				holder.iv_commodity_icon_consumption_order_item.setImageDrawable(null);
				holder.tv_commodity_title_consumption_order_item.setText("");
				holder.tv_commodity_count_consumption_order_item.setText("");
				holder.tv_commodity_price_consumption_order_item.setText("");
				holder.tv_commodity_deposit_consumption_order_item.setText("");
				holder.btn_commodity_price_payment.setVisibility(View.GONE);
				holder.btn_commodity_price_cancel.setVisibility(View.GONE);
				holder.btn_commodity_price_shard.setVisibility(View.GONE);
				holder.btn_commodity_rating_sheet.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_times_consumption_order_item,tv_assessment_consumption_order_item,tv_commodity_title_consumption_order_item,tv_commodity_count_consumption_order_item,
				tv_commodity_price_consumption_order_item,tv_commodity_deposit_consumption_order_item;
		public ImageView iv_commodity_icon_consumption_order_item;
		public Button btn_commodity_price_payment,btn_commodity_price_cancel,btn_commodity_price_shard,btn_commodity_rating_sheet;
		public MyViewHolder(View itemView) {
			super(itemView);
			tv_times_consumption_order_item=(TextView) itemView.findViewById(R.id.tv_times_consumption_order_item);
			tv_assessment_consumption_order_item=(TextView) itemView.findViewById(R.id.tv_assessment_consumption_order_item);
			iv_commodity_icon_consumption_order_item=(ImageView) itemView.findViewById(R.id.iv_commodity_icon_consumption_order_item);
			tv_commodity_title_consumption_order_item=(TextView) itemView.findViewById(R.id.tv_commodity_title_consumption_order_item);
			tv_commodity_count_consumption_order_item=(TextView) itemView.findViewById(R.id.tv_commodity_count_consumption_order_item);
			tv_commodity_price_consumption_order_item=(TextView) itemView.findViewById(R.id.tv_commodity_price_consumption_order_item);
			tv_commodity_deposit_consumption_order_item=(TextView) itemView.findViewById(R.id.tv_commodity_deposit_consumption_order_item);
			btn_commodity_price_payment=(Button) itemView.findViewById(R.id.btn_commodity_price_payment);
			btn_commodity_price_cancel=(Button) itemView.findViewById(R.id.btn_commodity_price_cancel);
			btn_commodity_price_shard=(Button) itemView.findViewById(R.id.btn_commodity_price_shard);
			btn_commodity_rating_sheet=(Button) itemView.findViewById(R.id.btn_commodity_rating_sheet);
		}
	}

}
