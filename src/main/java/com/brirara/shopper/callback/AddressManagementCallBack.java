/*
 * Loads and deletes a user's receiving addresses through KJHttpUtil and sends the results back to
 * the screen that created this object. The constructor casts the given Context to
 * IAddressManagementView, so the caller must be an activity that implements that interface.
 * refreshInfo also casts the same Context to BaseActivity to show and hide a progress dialog
 * around the request. The parsed address list goes to refreshView, and delItemInfo tells the view
 * to drop the row at the given position once the server answers with code "success".
 */
package com.brirara.shopper.callback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.bean.ReceivingAddressBean;
import com.brirara.shopper.callback.interfaces.IAddressManagementCallBack;
import com.brirara.shopper.callback.interfaces.IAddressManagementView;
import com.brirara.shopper.utils.KJHttpUtil;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.ViewInject;

public class AddressManagementCallBack implements IAddressManagementCallBack {

    private IAddressManagementView iView;

    private Context context;
    /**
     * The cast throws ClassCastException right here if context does not implement
     * IAddressManagementView.
     */
    public AddressManagementCallBack(Context context) {
        iView = (IAddressManagementView) context;
        this.context = context;
    }


    @Override
    public void refreshInfo(String spUserId) {

        KJHttpUtil.getReceiveList(context, spUserId, new HttpCallBack() {
            @Override
            public void onPreStart() {
                // The progress dialog opened here is closed in onFinish below; both calls need
                // context to be a BaseActivity.
                super.onPreStart();
                ((BaseActivity) context).startProgressDialog("正在加载中...",context);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                AutoLog.v("Tag","收货地址列表t:" + t);
                // A null body, or a parse that yields null, falls through with no toast and no
                // view update.
                if (t != null) {
                    ReceivingAddressBean receivingAddressBean = JSON.parseObject(t,ReceivingAddressBean.class);
                    if (receivingAddressBean != null) {
                        // Any code other than "success", or a missing list, shows an error toast
                        // instead of refreshing; an empty but present list still reaches
                        // refreshView.
                        if (!"success".equals(receivingAddressBean.getCode()) || receivingAddressBean.getList() == null) {
                            ViewInject.toast("数据异常！");
                            return;
                        } else {
                            iView.refreshView(receivingAddressBean.getList());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                AutoLog.v("Tag", "收货地址管理：" + errorNo + strMsg);
                ViewInject.toast("服务器错误：" + errorNo + "," + strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ((BaseActivity) context).stopProgressDialog();
            }
        });
    }

    @Override
    public void delItemInfo(int deliveryId, int position) {

            // Unlike refreshInfo, this request shows no progress dialog; the server only receives
            // deliveryId, and position is used only to update the view.
            KJHttpUtil.getDeleteReceive(context, deliveryId, new HttpCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    if (t != null){
                        // The body is read as a generic JSON object, and only its code field is
                        // checked before the view removes the row at position.
                        if ("success".equals(JSON.parseObject(t).getString("code"))) {
                            iView.delItemView(position);
                        } else {
                            ViewInject.toast("数据异常！");
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    ViewInject.toast("删除失败!" + errorNo + "," + strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
    }
}
