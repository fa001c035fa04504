/*
 * Loads a resource list into the shop grid and keeps a footer view in step with the request.
 * onPreStart puts the footer in its loading state. onSuccess parses the "Info" array into
 * AllResourceListBean items, passes them to MyShopAdapter.refresh, then resets the footer or marks
 * it complete. HaveNext is fixed when the callback is built, so the caller decides before the
 * request whether more data exists. On failure the footer shows its error state and the code and
 * message are logged.
 */
package com.brirara.shopper.callback;

import android.content.Context;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.adapter.MyShopAdapter;
import com.brirara.shopper.bean.AllResourceListBean;
import com.brirara.shopper.view.FootView2;

import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 资源列表Call 另：GetAllResourceListCallBcak2
 */
public class GetAllResourceListCallBcak extends HttpCallBack {

    private SwipeRefreshLayoutFinal swipe_refresh;
    private Context context;
    private MyShopAdapter mMyGridAdapter;
    private List<AllResourceListBean> beans2;//对象
    private FootView2 footViews;// 加载更多的显示视图
    /**
     * Set from a Boolean constructor argument, so passing null throws a NullPointerException on
     * unboxing.
     */
    private boolean HaveNext;

    public GetAllResourceListCallBcak(Context context, MyShopAdapter mMyGridAdapter,
                                      SwipeRefreshLayoutFinal swipe_refresh,
                                      FootView2 footViews, Boolean HaveNext) {
        this.swipe_refresh = swipe_refresh;
        this.mMyGridAdapter = mMyGridAdapter;
        this.context = context;
        this.footViews = footViews;
        this.HaveNext = HaveNext;
    }

    @Override
    public void onPreStart() {
        super.onPreStart();
        footViews.onLoading();
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        AutoLog.v("GetAllResourceListCallBcak", t);
        // A body without "Info" calls neither onReset nor onComplete, so the footer stays in the
        // loading state set by onPreStart.
        if (t.contains("Info")) {
            String bodyVal = JSON.parseObject(t).getString("Info");
            if (bodyVal != null) {
                // Even when "Info" is null, the footer update below still runs, so the footer
                // leaves its loading state without any data being shown.
                analysisReqData(bodyVal);
            }
            if (HaveNext) {
                // 不管是不是第一页, 都需要把该控件设置为初始状态
                footViews.onReset();
            } else {
                // 显示一下没有更多数据的状态即可
                footViews.onComplete();
            }
        }

    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        footViews.onErrors();
        AutoLog.e("GetAllResourceListCallBcak", errorNo + "      " + strMsg);
    }


    /**
     * 解析通过网络得到的字符串数据，转换为请求对象的List集合
     *
     * @param bodyVal
     */
    private void analysisReqData(String bodyVal) {
        // Each response's list goes straight to refresh, and nothing is accumulated here; whether
        // pages are appended depends on the adapter.
        beans2 = JSON.parseArray(bodyVal, AllResourceListBean.class);
        mMyGridAdapter.refresh(beans2);// 向适配器中添加数据
    }

}
