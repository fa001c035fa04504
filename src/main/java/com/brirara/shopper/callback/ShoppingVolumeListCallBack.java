/*
 * Fetches a user's coupon counts and turns them into three tab titles for the coupon list screen.
 * The constructor casts the context to IShoppingVolumeListActView, so the context must implement
 * that interface. The new titles are compared with the caller's current ones and passed back with
 * a flag. The flag is true when nothing changed or when the data could not be used, in which case
 * the old titles are passed back.
 */
package com.brirara.shopper.callback;

import android.content.Context;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.UserCouponStaticBean;
import com.brirara.shopper.callback.interfaces.IShoppingVolumeListActView;
import com.brirara.shopper.utils.KJHttpUtil;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.ViewInject;

public class ShoppingVolumeListCallBack {

    private IShoppingVolumeListActView iView;

    private Context context;


    public ShoppingVolumeListCallBack(Context context) {
        super();
        this.iView = (IShoppingVolumeListActView) context;
        this.context = context;
    }


    /**
     * 根据userId获取优惠券状态统计信息
     *
     * @param userId
     */
    public void getUserCouponStatic(final String userId, final SwipeRefreshLayoutFinal mSwipe, final String[] lastTitleStr) {
        // lastTitleStr must hold at least three entries, one per tab, because each new title is
        // compared with the entry at the same index.
        KJHttpUtil.getUserCouponStatic(userId, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                UserCouponStaticBean userCouponStaticBean = JSON.parseObject(t, UserCouponStaticBean.class);
                // A code other than 0, or a body that does not parse, shows the server message or
                // a generic error and hands the old titles back.
                if (userCouponStaticBean != null && userCouponStaticBean.getCode() == 0) {
                    UserCouponStaticBean.ResultBean resultBean = userCouponStaticBean.getResult();
                    if (resultBean != null) {
                        String[] thisTitleStr = new String[]{"未使用(" + resultBean.getNotUsed() + ")", "已使用(" + resultBean.getUsed() + ")", "已过期(" + resultBean.getExpired() + ")"};
                        for (int i = 0; i < thisTitleStr.length; i++) {
                            // The first mismatch sends the new titles with false and returns. True
                            // is sent only when all three titles match; for example, a last title
                            // of "未使用(2)" against a new "未使用(3)" gives false.
                            if (!thisTitleStr[i].equals(lastTitleStr[i])) {
                                iView.refreshTitleView(thisTitleStr, false);
                                return;
                            }
                        }
                        iView.refreshTitleView(thisTitleStr, true);
                    } else {
                        ViewInject.toast(context.getString(R.string.data_error_text));
                        iView.refreshTitleView(lastTitleStr, true);
                    }
                } else {
                    ViewInject.toast(userCouponStaticBean == null ? context.getString(R.string.data_error_text) : userCouponStaticBean.getMessage());
                    iView.refreshTitleView(lastTitleStr, true);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(context.getString(R.string.server_error_text));
                AutoLog.v("ShoppingVolumeListActivity", "get_title_server_error:" + errorNo + "," + strMsg);
                // On a network failure the titles are not refreshed; only a running swipe refresh
                // is ended.
                if (mSwipe != null && mSwipe.isRefreshing()) {
                    mSwipe.onRefreshComplete();
                }
            }
        });
    }
}
