/*
 * Lists receiving addresses so the user can choose where an order ships. Each row shows the
 * receiver, phone, joined address and a default marker. A row is flagged as undeliverable when one
 * of its three area codes appears in resourceNonDeliveryList. It shows a selection tick when its
 * delivery id matches addressID and it is deliverable. setAddressID moves the tick by rebinding
 * every row. When the source is "PaymentActivity", tapping a deliverable row reports through
 * OnItemClicksListener, while tapping an undeliverable one shows a toast instead.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.ReceivingAddressBean;

import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.ui.ViewInject;

public class AddressPayRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private String source;
    private LayoutInflater mInflater;
    private List<ReceivingAddressBean.ListBean> mData;
    /**
     * Area ids that cannot be served; null or empty means no address is flagged.
     */
    private List<Integer> resourceNonDeliveryList ;
    /**
     * Matched as text against String.valueOf of each row's delivery id.
     */
    private String addressID;

    /**
     * notifyDataSetChanged rebinds all rows, so the tick leaves the old row and appears on the new
     * one; null shows no tick anywhere.
     */
    public void setAddressID(String addressID) {
        this.addressID = addressID;
        notifyDataSetChanged();
    }

    public AddressPayRecyclerViewAdapter(Context context , List<ReceivingAddressBean.ListBean> mData, String source, List<Integer> resourceNonDeliveryList, String addressID) {
        this.context = context;
        this.mData = mData;
        this.source = source;
        this.resourceNonDeliveryList = resourceNonDeliveryList;
        this.addressID = addressID;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_receiving_name ;
        public TextView tv_receiving_phone ;
        public TextView tv_receiving_address ;
        public LinearLayout mView ;
        public ImageView iv_overflow_address ; // 无配送
        public ImageView iv_default_address ;
        public ImageView iv_iv_select_pay_address ;

        public MyViewHolder(View itemView) {
            super(itemView);

            mView = (LinearLayout) itemView.findViewById(R.id.rl_address_items);
            tv_receiving_name = (TextView) itemView.findViewById(R.id.tv_receiving_name);
            tv_receiving_phone = (TextView) itemView.findViewById(R.id.tv_receiving_phone);
            tv_receiving_address = (TextView) itemView.findViewById(R.id.tv_receiving_address);
            iv_overflow_address = (ImageView) itemView.findViewById(R.id.iv_overflow_address);
            iv_default_address = (ImageView) itemView.findViewById(R.id.iv_default_address);
            iv_iv_select_pay_address = (ImageView) itemView.findViewById(R.id.iv_iv_select_pay_address);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.selsect_address_item, parent, false);
        RecyclerView.ViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ReceivingAddressBean.ListBean resultBean = mData.get(position);
        final MyViewHolder  holders = (MyViewHolder) holder;

        if (resultBean != null){
            holders.tv_receiving_name.setText(resultBean.getReceiverName());	//   收货人
            holders.tv_receiving_phone.setText(resultBean.getReceiverMobile());  //    手机号码
            holders.tv_receiving_address.setText(resultBean.getProvince() + resultBean.getCity() +
                    resultBean.getDistrict() + resultBean.getAddress()); //    省   市    区（县）
            //是默认地址  1：是
            if (resultBean.getDefaultFlag() == 1 ){
                holders.iv_default_address.setVisibility(View.VISIBLE);
            }else{
                holders.iv_default_address.setVisibility(View.GONE);

            }


            // Starts false, so with no filter list every address counts as deliverable and can be
            // selected.
            boolean isOverFlows = false ; //false : 不超限
            if (resourceNonDeliveryList != null && resourceNonDeliveryList.size() > 0){

                //判断订单地址的的代区代码 是否在资源的无货或无配送地区List
                for (int areaId : resourceNonDeliveryList){
                    // Example: with ids [310000] and an address whose codes are 110000, 310000 and
                    // 310100, the second code matches and the loop stops at that first hit. Each
                    // Integer is unboxed to int, so a null element throws NullPointerException.
                    if (resultBean.getAreaCode1() == areaId ||  resultBean.getAreaCode2() == areaId || resultBean.getAreaCode3() == areaId){
                       isOverFlows = true ;
                        break ;
                    }
                }
                if (isOverFlows ){
                    holders.iv_overflow_address.setVisibility(View.VISIBLE);
                }else{
                    holders.iv_overflow_address.setVisibility(View.GONE);
                }
            }
            AutoLog.v("Tag","测试adapter编辑后的刷新:"+position+"筛选条件："+(resourceNonDeliveryList == null ? 0 : resourceNonDeliveryList.size())+"---isOverFlows:"+isOverFlows);
            //点击标记 : 选中的条目
            if (addressID != null && addressID.equals(String.valueOf(resultBean.getDeliveryId()))   && !isOverFlows) {
                // Example: addressID "42" and delivery id 42 show the tick unless the address was
                // flagged above, so an undeliverable address never looks selected.
                holders.iv_iv_select_pay_address.setVisibility(View.VISIBLE);

            } else {
                holders.iv_iv_select_pay_address.setVisibility(View.GONE);

            }




            //来自订单页 PaymentActivity
            if (source != null && "PaymentActivity".equals(source)){

                // isOverFlows is reassigned above, so the anonymous listener cannot capture it;
                // this final copy freezes the value for this bind.
                final boolean finalIsOverFlows = isOverFlows;
                holders.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Undeliverable rows never reach the listener; the user gets a toast and
                        // the current selection is left unchanged.
                        if ( !finalIsOverFlows){

                            onItemClicksListener.onItemsClick(holders.mView, position);
                        }else {
                            ViewInject.toast("该地区暂不支持发货，可以在详情页查看发货地区~");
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
     * 获取List<ReceivingAddressBean.ListBean> 数据
     */
    public List<ReceivingAddressBean.ListBean> getmData() {
        return mData;
    }

    /**
     * Item 点击事件
     * 参数 ：view , position
     */
    private OnItemClicksListener onItemClicksListener ;
    /**
     * Only row clicks from the "PaymentActivity" source call this, passing mView and the row index
     * captured at bind time.
     */
    public interface OnItemClicksListener{
        void onItemsClick( View view, int position) ;
    }
    /**
     * 设置 Item 点击事件
     */
    public void setOnItemClicksListener(OnItemClicksListener listener ){
        // Rows read this field at click time, so it must be set before a deliverable row is
        // tapped.
        this.onItemClicksListener = listener ;
    }
}
