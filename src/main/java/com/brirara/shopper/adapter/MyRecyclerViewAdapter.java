/*
 * Binds a list of saved delivery addresses to RecyclerView rows, each showing the name, the phone,
 * the joined full address and a default-address badge. Edit opens AddressActivity with the row's
 * bean. Delete first asks for confirmation in a popup, then calls the delete service, and on a
 * "success" reply it removes the row locally and refreshes. When the source is "PaymentActivity",
 * tapping a row posts the chosen address as JSON over EventBus and closes the host screen. The
 * context must be an AddressManagementActivity, because the constructor casts it to one.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.AddressActivity;
import com.brirara.shopper.activity.AddressManagementActivity;
import com.brirara.shopper.activity.userinfo.EventBaseData;
import com.brirara.shopper.bean.ReceivingAddressBean;
import com.brirara.shopper.utils.KJHttpUtil;

import java.util.List;

import lib.auto.view.layout.SelectLayout;
import lib.auto.view.popup.AutoPopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.ViewInject;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "MyRecyclerViewAdapter";
    private List<ReceivingAddressBean.ListBean> mData;
    private Context context;
    private LayoutInflater mInflater;
    private RelativeLayout mRl;
    /**
     * Index of the row to remove after a successful delete. It is shared by all rows, so each
     * delete click overwrites it, and deleteCallBack sets it again before the removal.
     */
    private int deletePostion;

    private AddressManagementActivity addressManagementActivity;
    /**
     * The popup on screen; each delete click replaces it, and the confirm handler dismisses it.
     */
    private AutoPopupWindow autoPopupWindow;
    private ImageView popBg;
    private String sourse;

    public MyRecyclerViewAdapter(Context context, List<ReceivingAddressBean.ListBean> mData, RelativeLayout mRl, ImageView popBg, String sourse) {
        this.addressManagementActivity = (AddressManagementActivity) context;
        this.context = context;
        this.mData = mData;
        this.mRl = mRl;
        this.popBg = popBg;
        this.sourse = sourse;
        mInflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.receiving_address_item, parent, false);
        RecyclerView.ViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ReceivingAddressBean.ListBean resultBean = mData.get(position);
        final MyViewHolder holders = (MyViewHolder) holder;
        if (resultBean != null) {
            holders.tv_receiving_name.setText(resultBean.getReceiverName());
            holders.tv_receiving_phone.setText(resultBean.getReceiverMobile());
            // Province, city, district and street are joined with no separator into a single line.
            holders.tv_receiving_address.setText(resultBean.getProvince() + resultBean.getCity() + resultBean.getDistrict() + resultBean.getAddress());

            // Only a DefaultFlag of exactly 1 shows the badge; the else branch hides it again
            // because a recycled row may still show the previous row's state.
            if (resultBean.getDefaultFlag() == 1) {
                holders.ll_default_address.setVisibility(View.VISIBLE);
            } else {
                holders.ll_default_address.setVisibility(View.GONE);
            }


            holders.btn_edit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("resultBean", resultBean);
                    Intent intent = new Intent(context, AddressActivity.class);
                    intent.putExtra("resultBean", resultBean);
                    intent.putExtras(bundle);
                    // The bean travels as a Serializable extra, so ListBean must stay
                    // Serializable.
                    context.startActivity(intent);
                }
            });


            holders.btn_delete.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The row is recorded here. The reply looks the address up again before the
                    // shared callback removes mData at deletePostion once the server reports success.
                    deletePostion = position;
                    View poputopView = SelectLayout.paymentPaymentTwoView(addressManagementActivity, "确定", "取消", "确定要删除此条收货地址信息吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup closes for any button, and only the confirm button goes on
                            // to send the delete request.
                            autoPopupWindow.dismiss();
                            switch (v.getId()) {
                                case R.id.shopping_confirm_btn:

                                    // A callback is built for each bean so the reply can find the
                                    // address again, rather than relying on the position stored at
                                    // click time.
                                    KJHttpUtil.getDeleteReceive(resultBean.getDeliveryId(), deleteCallBack(resultBean));


                                    break;
                            }
                        }
                    });
                    setPopWindows(poputopView);
                }
            });

            //从支付页面进入时，点击条目即选中该收货地址并返回
            if (sourse != null && "PaymentActivity".equals(sourse)) {

                holders.li_receiving_address.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // The event carries the source tag, the bean serialized by Gson and the
                        // constant 0X2e exactly as given, and the address list then closes.
                        EventBus.getDefault().post(new EventBaseData(sourse, (new Gson().toJson(resultBean)), 0X2e));
                        addressManagementActivity.finish();
                    }
                });
            }


        }
    }

    /**
     * Wraps the shared callBack. On success it finds the bean's current index in mData with
     * indexOf, for example index 2 if an earlier row was removed in the meantime, stores it in
     * deletePostion and forwards the reply. If the bean is no longer in the list, the reply is
     * dropped. Failures pass straight through.
     */
    private HttpCallBack deleteCallBack(final ReceivingAddressBean.ListBean bean) {
        return new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                int index = mData.indexOf(bean);
                if (index >= 0) {
                    deletePostion = index;
                    callBack.onSuccess(t);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailure(errorNo, strMsg);
            }
        };
    }

    /**
     * The popup is centred on mRl, and popBg is made visible with the popshow_bg_anim animation
     * while the dialog shows.
     */
    private void setPopWindows(View view) {
        autoPopupWindow = new AutoPopupWindow(addressManagementActivity, view, R.style.popup_anim_style, popBg);
        autoPopupWindow.showAtLocation(mRl, Gravity.CENTER, 0, 0);
        //popupwindow弹出的同时，popBg渐变的显示
        Animation in = AnimationUtils.loadAnimation(context, R.anim.popshow_bg_anim);
        popBg.setVisibility(View.VISIBLE);
        popBg.setAnimation(in);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Stores the given list reference itself and redraws every row.
     */
    public void onRefresh(List<ReceivingAddressBean.ListBean> mData) {
        this.mData = mData;

        notifyDataSetChanged();
    }

    public List<ReceivingAddressBean.ListBean> getmData() {
        return mData;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_receiving_name;
        public TextView tv_receiving_phone;
        public TextView tv_receiving_address;
        public LinearLayout ll_default_address;
        public Button btn_delete;
        public Button btn_edit;
        public View li_receiving_address;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_receiving_name = (TextView) itemView.findViewById(R.id.tv_receiving_name);
            tv_receiving_phone = (TextView) itemView.findViewById(R.id.tv_receiving_phone);
            tv_receiving_address = (TextView) itemView.findViewById(R.id.tv_receiving_address);
            ll_default_address = (LinearLayout) itemView.findViewById(R.id.ll_default_address);
            btn_delete = (Button) itemView.findViewById(R.id.btn_delete);
            btn_edit = (Button) itemView.findViewById(R.id.btn_edit);
            li_receiving_address = itemView.findViewById(R.id.li_receiving_address);


        }
    }

    //http请求回掉
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();

        }

        // Reached only through deleteCallBack, which has already set deletePostion; a null body or
        // any code other than "success" leaves the list unchanged and shows no message.
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (t != null) {
                if ("success".equals(JSON.parseObject(t).getString("code"))) {
                    // Removes by index, and onRefresh then redraws the whole list using the same
                    // list object.
                    mData.remove(deletePostion);
                    onRefresh(mData);
                }

            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // The toast shows the error number and message as received, joined by a comma.
            ViewInject.toast("删除失败!" + errorNo + "," + strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();

        }


    };


}
