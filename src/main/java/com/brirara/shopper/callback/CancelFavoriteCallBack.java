/*
 * Handles the reply to removing one favourite. While the request runs it shows a progress dialog.
 * When the server's result field is "true", it removes the item at pos from the MyAdapter, and if
 * that leaves the adapter empty it asks for the user's favourites again through the caller's
 * callBack. An empty body, any other result or a network failure shows a retry toast.
 */
package com.brirara.shopper.callback;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brirara.shopper.adapter.MyAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.utils.KJHttpUtil;

import lib.auto.utils.AutoDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.ViewInject;

public class CancelFavoriteCallBack extends HttpCallBack {

    private Context context;
    private int pos;
    private MyAdapter myAdapter;
    private HttpCallBack callBack;
    private ProgressDialog progressDialog;

    /**
     * 显示加载
     */
    @Override
    public void onPreStart () {
        super.onPreStart();
        // Closes any dialog left from an earlier start of this same instance, so two dialogs from
        // it are not left open.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = AutoDialog.progressDialog(context, "加载中……");
    }

    public CancelFavoriteCallBack(Context context, int pos, MyAdapter myAdapter, HttpCallBack callBack) {
        this.context = context;
        this.pos = pos;
        this.myAdapter = myAdapter;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        Log.e("chen", "收藏:" + t);
        String result = null;
        if (!TextUtils.isEmpty(t)) {
            try {
                JSONObject jsonObject =  new JSONObject(t);

                // A missing key or an unparsable body leaves result different from "true", which
                // leads to the failure toast.
                result = jsonObject.optString("result");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if ("true".equals(result)) { // 当前页收藏数量为0时，重新加载第一页
                myAdapter.removeItem(pos);
                ViewInject.toast("取消收藏成功!");
                // This runs only when the removal emptied the adapter, passing 1 and 10 as the
                // last arguments, and it needs AppLication.userInfoBean to be set.
                if (myAdapter.getItemCount() == 0)
                KJHttpUtil.httpMyCollect(context, AppLication.userInfoBean.getSpUserId(), callBack, 1, 10);
            } else {
                ViewInject.toast("取消收藏失败，请重试");
            }
        } else {
            ViewInject.toast("取消收藏失败，请重试");
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        Log.e("chen", "收藏:" + errorNo + strMsg);
        ViewInject.toast("取消收藏失败，请重试");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (progressDialog != null) progressDialog.dismiss();
    }
}
