/*
 * Binds a list of receiving addresses into receiving_address_item rows showing the receiver,
 * phone, joined address and a default marker. The edit and delete buttons report through the
 * single OnItemClicksListener, and so does the whole row when the source is "PaymentActivity".
 * Each call passes the clicked view and the bound position, so the caller tells the actions apart
 * by comparing the view. The list is kept by reference: getmData returns that same list and
 * getItemCount reads its size, so changes made through it appear once the caller notifies the
 * adapter.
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

import com.brirara.shopper.R;
import com.brirara.shopper.bean.ReceivingAddressBean;

import java.util.List;

public class AddressManagementRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Compared with "PaymentActivity" in onBindViewHolder; only that value makes whole rows
     * clickable.
     */
    private String source;
    private LayoutInflater mInflater;
    private List<ReceivingAddressBean.ListBean> mData;


    public AddressManagementRecyclerViewAdapter(Context context , List<ReceivingAddressBean.ListBean> mData, String source) {
        this.context = context;
        this.mData = mData;
        this.source = source;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding only sets their
     * contents.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_receiving_name ;
        public TextView tv_receiving_phone ;
        public TextView tv_receiving_address ;
        public LinearLayout ll_default_address ;
        public Button btn_delete ;
        public Button btn_edit ;
        public View li_receiving_address;


        public ImageView iv_address_select_is ;
        public TextView tv_address_select_is ;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_receiving_name = (TextView) itemView.findViewById(R.id.tv_receiving_name);
            tv_receiving_phone = (TextView) itemView.findViewById(R.id.tv_receiving_phone);
            tv_receiving_address = (TextView) itemView.findViewById(R.id.tv_receiving_address);
            ll_default_address = (LinearLayout) itemView.findViewById(R.id.ll_default_address);
            btn_delete = (Button) itemView.findViewById(R.id.btn_delete);
            btn_edit = (Button) itemView.findViewById(R.id.btn_edit);
            li_receiving_address = itemView.findViewById(R.id.li_receiving_address);

            iv_address_select_is = (ImageView) itemView.findViewById(R.id.iv_address_select_is);
            tv_address_select_is = (TextView) itemView.findViewById(R.id.tv_address_select_is);

        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are applied.
        View view = mInflater.inflate(R.layout.receiving_address_item, parent, false);
        RecyclerView.ViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ReceivingAddressBean.ListBean resultBean = mData.get(position);
        final MyViewHolder  holders = (MyViewHolder) holder;

        // A null entry skips every step below, leaving the holder's views and listeners as they
        // were.
        if (resultBean != null){
            holders.tv_receiving_name.setText(resultBean.getReceiverName());	//   收货人
            holders.tv_receiving_phone.setText(resultBean.getReceiverMobile());  //    手机号码
            // The four parts are joined with no separator, so "A", "B", "C", "D" show as "ABCD".
            holders.tv_receiving_address.setText(resultBean.getProvince() + resultBean.getCity() +
                    resultBean.getDistrict() + resultBean.getAddress()); //    省   市    区（县）
            //是默认地址  1：是
            if (resultBean.getDefaultFlag() == 1 ){
                // Only defaultFlag 1 shows the marker; both branches set visibility because a
                // holder reused from another row keeps its old state.
                holders.ll_default_address.setVisibility(View.VISIBLE);
            }else{
                holders.ll_default_address.setVisibility(View.GONE);

            }


            //编辑点击
            holders.btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the click happens, not at bind time, so a
                    // listener set after binding still gets the click; the btn_edit view
                    // identifies this as an edit.
                    if ( onItemClicksListener != null){
                        onItemClicksListener.onItemsClick(holders.btn_edit, position);
                    }
                }
            });
            //删除点击
            holders.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( onItemClicksListener != null){
                        onItemClicksListener.onItemsClick(holders.btn_delete, position);
                    }
                }
            });


            //来自订单页 PaymentActivity
            if (source != null && "PaymentActivity".equals(source)){

                holders.li_receiving_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClicksListener.onItemsClick(holders.li_receiving_address, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // mData must not be null, since its size is read directly.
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
     * One callback serves edit, delete and row clicks; the view argument says which was tapped,
     * and position is the row index captured at bind time.
     */
    public interface OnItemClicksListener{
        void onItemsClick( View view, int position) ;
    }
    /**
     * 设置 Item 点击事件
     */
    public void setOnItemClicksListener(OnItemClicksListener listener ){
        // Replaces any earlier listener; rows already bound use the new one on their next click
        // because they read this field then.
        this.onItemClicksListener = listener ;
    }
}
