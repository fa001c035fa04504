/*
 * Shows one tab of a paged order list loaded over HTTP, with pull-to-refresh, load-more and
 * per-order actions. The "position" argument picks the status filters in getHttp. onRefresh resets
 * page to 1, and onLoadMore advances it only while the server's count exceeds the loaded rows. The
 * shared callBack replaces or appends mData, switches the placeholder views through setErrorType,
 * and steps page back on failure. Row buttons either open cancel or confirm dialogs, whose
 * requests dim the window and refresh the list on success, or start payment, sharing and
 * evaluation screens. Fields copied from the tapped row carry its values to the dialog and share
 * handlers.
 */
package com.brirara.shopper.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.EvaluationActivity;
import com.brirara.shopper.activity.EvaluationShowActivity;
import com.brirara.shopper.activity.OrderInfomationActivity;
import com.brirara.shopper.activity.PaymentOrderActivity;
import com.brirara.shopper.adapter.OrderListRecyclerViewAdapter;
import com.brirara.shopper.bean.ConsumptionOrderInfoBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.MD5Util;
import com.brirara.shopper.utils.TransactionShareUtils;
import com.brirara.shopper.view.DetailsSharePopup;
import com.brirara.shopper.view.RefreshFootView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoIntent;
import lib.auto.view.layout.SelectLayout;
import lib.auto.view.popup.AutoPopupWindow;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * Acts as refresh, load-more, row-button and item-click listener for its own views; every listener
 * is registered in initData.
 */
public class FragmentOrderList extends LazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, OrderListRecyclerViewAdapter.BtnListener,OnItemClickListener {

    private static final String TAG = "FragmentOrderList";

    /**
     * The first four bound views form the placeholder array that setErrorType toggles; mLoadIcon
     * is the spinning image inside the loading view.
     */
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayoutFinal mSwipe;
    @BindView(id = R.id.no_net)
    private View mNoNet;
    @BindView(id = R.id.no_new_data)
    private View mNoNewData;
    @BindView(id = R.id.load_icon)
    private View mLoad;
    @BindView(id = R.id.order_list_load_icon)
    private ImageView mLoadIcon;
    @BindView(id = R.id.recycler)
    private LuRecyclerView mLuRecyclerView;

    /**
     * Overlay shown by showLoading and hidden by closeLoading during cancel and confirm requests;
     * both throw if it is still null.
     */
    @BindView(id = R.id.loading_progressBar)
    CircleProgressBar progressBar;

    private OrderListRecyclerViewAdapter adapter;
    private LuRecyclerViewAdapter luRecyclerViewAdapter;
    /**
     * The adapter is built from this same list, so the callback updates the screen by changing it
     * in place and then notifying.
     */
    private List<ConsumptionOrderInfoBean.ResultBean> mData = new ArrayList<>();
    /**
     * Request filters; getHttp overwrites both before each request, based on position.
     */
    private int status = -1;
    private int deliveryStatus = -1;
    /**
     * 1-based page counter: refresh sets 1, load-more adds 1, a successful reply replaces it with
     * the server's page, and failures step it back.
     */
    private int page = 1;
    /**
     * Tab index from the arguments; getHttp maps values 0 to 4 to filters, and any other value
     * keeps the initial -1/-1.
     */
    private int position;

    /**
     * Stays -1 in this class; it is passed to the list request and to the share helper.
     */
    private int transactionType = -1;

    /**
     * Total order count from the last reply; onLoadMore compares it with mData.size() to decide
     * whether another page exists.
     */
    private int count = 0;

    /**
     * Rebuilt in initData once the bound views exist; until then it holds four nulls.
     */
    private View[] iView = new View[4];
    private String shareType = "3";
    private String shareTypeTwo = "1";

    private String shareUrl;
    private int shareMode = 0;
    private String recommend = "我刚刚换购了心仪的宝贝！你也快来吧！";

    /**
     * Copied from the row whose button was pressed and read later by the popup listeners and
     * startShare, so they describe the last row tapped.
     */
    private String shoppingName,attributeValue,shardName,shoppingIcon;
    private int orderID ,spUserID;
    private int groupId ;
    private int resourceID ;
    /**
     * Created on the first share tap and reused afterwards.
     */
    private DetailsSharePopup sharePopup;

    @Override
    protected int setContentView() {
        return R.layout.fragment_find_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments set by newInstance; a fragment created without them fails here.
        position = getArguments().getInt("position");
    }

    @Override
    protected void initData() {
        super.initData();
        // Order matters: index 0 no network, 1 no data, 2 loading, 3 list, matching the values
        // passed to setErrorType.
        iView = new View[] {
                mNoNet,
                mNoNewData,
                mLoad,
                mLuRecyclerView
        };
        mLuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLuRecyclerView.setLoadMoreFooter(new RefreshFootView(mLuRecyclerView));
        adapter = new OrderListRecyclerViewAdapter(getActivity(), mData);
        // Item clicks are registered on this wrapper, not on the inner adapter.
        luRecyclerViewAdapter = new LuRecyclerViewAdapter(adapter);
        mLuRecyclerView.setAdapter(luRecyclerViewAdapter);
        mSwipe.setOnRefreshListener(this);
        mLuRecyclerView.setOnLoadMoreListener(this);
        mLuRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is enabled only when the first visible child's top is at or
                // below the list's top edge: a top of -40 disables it, and an empty list gives 0
                // and keeps it enabled.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                mSwipe.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        adapter.setOnBtnListener(this);
        luRecyclerViewAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        // Starts the swipe layout's automatic refresh rather than calling getHttp directly.
        mSwipe.autoRefresh();
    }

    /**
     * Puts the position into the arguments that onCreate reads.
     */
    public static FragmentOrderList newInstance(String tab, int position) {
        FragmentOrderList Fragment = new FragmentOrderList();
        Bundle bundle = new Bundle();
        bundle.putString("tab", tab);
        bundle.putInt("position", position);
        Fragment.setArguments(bundle);
        return Fragment;
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the callback clear mData before adding results, so the list is replaced
        // rather than extended.
        page = 1;
        // The swipe spinner is hidden and the recycler's own refresh state is shown instead;
        // setNoMore(false) re-enables load-more after a previous end.
        mSwipe.setRefreshing(false);
        mLuRecyclerView.setRefreshing(true);
        mLuRecyclerView.setNoMore(false);
        getHttp();
    }

    @Override
    public void onLoadMore() {
        AutoLog.i(TAG, Integer.valueOf(mData.size()));
        // With count 25 and 20 rows loaded, page 2 is requested; once 25 are loaded, or if count
        // is still 0, the footer switches to "no more".
        if (count > mData.size()) {
            page++;
            getHttp();
        } else {
            mLuRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void btnOnclick(int id,int endPosition) {
        switch (id){
            case R.id.btn_commodity_confirm_receipt:
                // Stored in fields because confirmOrder's dialog listener sends the request later,
                // after the user taps confirm.
                orderID = mData.get(endPosition).getOrderID();
                spUserID = mData.get(endPosition).getUserID();
                confirmOrder();
                break;
            case R.id.btn_commodity_price_cancel:
                orderID = mData.get(endPosition).getOrderID();
                // delOrder signs with the row at endPosition and sends the orderID field; both
                // refer to the same row here.
                delOrder(endPosition);
                break;
            case R.id.btn_commodity_price_payment:
                Intent intent = new Intent(getActivity() , PaymentOrderActivity.class);
                intent.putExtra("source_type","OrderListActivity");
                intent.putExtra("orderNumber",mData.get(endPosition).getOrderNumber());
                startActivity(intent);
                break;
            case R.id.btn_commodity_price_shard:
                // Values for the share payload, read by startShare once a target is chosen in the
                // popup.
                groupId = mData.get(endPosition).getDetailList().get(0).getGroupId();
                resourceID = mData.get(endPosition).getDetailList().get(0).getResrouceID();
                shoppingName = mData.get(endPosition).getDetailList().get(0).getName();
                attributeValue = mData.get(endPosition).getDetailList().get(0).getAttrContent();
                shoppingIcon = mData.get(endPosition).getDetailList().get(0).getImg();
                orderID = mData.get(endPosition).getOrderID();
                if (sharePopup == null) {
                    // The popup routes every target tap to the onclick listener below.
                    sharePopup = new DetailsSharePopup(getContext(), onclick ,"old");
                }
                sharePopup.showAtLocation(mSwipe, Gravity.CENTER,0, 0);
                break;
            case R.id.btn_commodity_rating_sheet:
                int isEvaluate = mData.get(endPosition).getIsEvaluate();
                Bundle bundle = new Bundle();
                // An isEvaluate of 1 opens the existing evaluation by id; any other value opens
                // the form with resource, gold, order id and order number.
                if(isEvaluate == 1){
                    bundle.putString("id" , mData.get(endPosition).getEvaluateId());
                    startIntent(bundle , EvaluationShowActivity.class);
                }else{
                    bundle.putInt("resourceID" ,mData.get(endPosition).getDetailList().get(0).getResrouceID());
                    bundle.putInt("gold" ,mData.get(endPosition).getGiveGold());
                    bundle.putInt("orderid" ,mData.get(endPosition).getOrderID());
                    bundle.putString("ordernumber" ,mData.get(endPosition).getOrderNumber());
                    startIntent(bundle , EvaluationActivity.class);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int positions) {
        // Only an empty list is guarded; the position itself is not range-checked.
        if (mData != null && mData.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("orderNumber" ,mData.get(positions).getOrderNumber());
            bundle.putString("source_type" ,"OrderListActivity");
            AutoIntent.bundleIntent(getActivity() , OrderInfomationActivity.class, bundle);
        }
    }

    /**
     * Shared by every list request; it relies on the page field to tell the first page from a
     * load-more.
     */
    HttpCallBack callBack = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();
            // The first page shows the loading placeholder; later pages keep the list visible
            // while the footer loads.
            if(page == 1) {
                setErrorType(2);
            }else{
                setErrorType(3);
            }
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            ConsumptionOrderInfoBean consumptionOrderInfoBean = JSON.parseObject(t,ConsumptionOrderInfoBean.class);
            // A reply that parses to null changes nothing here, but onFinish still ends the
            // indicators.
            if (consumptionOrderInfoBean != null) {
                // count is taken even when the reply reports an error code.
                count = consumptionOrderInfoBean.getCount();
                if(consumptionOrderInfoBean.getCode() == 0){
                    page = consumptionOrderInfoBean.getPage();
                    // An empty first page shows the "no data" view; an empty later page leaves the
                    // list as it is.
                    if(consumptionOrderInfoBean.getResult() == null || consumptionOrderInfoBean.getResult().size() == 0){
                        if(page == 1){
                            setErrorType(1);
                        }
                    }else{
                        // For example, a page 2 reply with 10 rows grows mData from 10 to 20,
                        // while a page 1 reply replaces the whole list.
                        if(page == 1){
                            mData.clear();
                        }
                        mData.addAll(consumptionOrderInfoBean.getResult());
                        setErrorType(3);
                    }
                }else{
                    ViewInject.toast("获取信息失败！" + consumptionOrderInfoBean.getMessage());
                    AutoLog.v(TAG ,consumptionOrderInfoBean.getCode() + "," +consumptionOrderInfoBean.getMessage());
                    // Stepping back lets the next load-more retry the same page instead of
                    // skipping it.
                    if (page > 1) {
                        page--;
                    }
                    setErrorType(3);
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // strMsg is dereferenced without a null check.
            if (strMsg.contains("NoConnection")) {
                ViewInject.toast("网络出现状况:" + strMsg);
            } else {
                ViewInject.toast("服务器错误！" + strMsg);
            }
            if (page > 1) {
                page--;
            }
            setErrorType(3);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after success or failure: it ends both refresh indicators and notifies both
            // adapters, because mData was changed in place.
            if (mSwipe.isRefreshing()) {
                mSwipe.onRefreshComplete();
            }
            mLuRecyclerView.refreshComplete(10);
            adapter.notifyDataSetChanged();
            luRecyclerViewAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Shows the overlay for the duration of the cancel request and refreshes the list when the
     * reply's Code reads "true".
     */
    HttpCallBack delOrderCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            showLoading();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // getString turns a boolean or a string Code into text, so either form of true counts
            // as success.
            String code = JSON.parseObject(t).getString("Code");
            if (code != null) {
                if (code.equals("true")) {
                    ViewInject.toast("取消订单成功！正在刷新列表...");
                    onRefresh();
                } else {
                    ViewInject.toast(JSON.parseObject(t).getString("Message"));
                }
            } else {
                ViewInject.toast("取消订单失败!");
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("服务器异常，删除失败");
            AutoLog.v(TAG, "我的订单，服务器异常" + errorNo + strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            closeLoading();
        }
    };



    /**
     * Maps the tab to filters; for example, position 2 gives status 1 and deliveryStatus 2, and
     * position 0 sends -1 for both.
     */
    private void getHttp() {
        switch (position) {
            case 0:
                status = -1;
                deliveryStatus = -1;
                break;
            case 1:
                status = 0;
                deliveryStatus = -1;
                break;
            case 2:
                status = 1;
                deliveryStatus = 2;
                break;
            case 3:
                status = 1;
                deliveryStatus = 3;
                break;
            case 4 :
                status = 1;
                deliveryStatus = 5;
                break;
        }
        // When offline, no request is made and the callback never runs, so this branch ends the
        // indicators itself. Page 1 shows the no-network view; a later page undoes the increment
        // and closes the footer.
        if(SystemTool.checkNet(getContext())){
            KJHttpUtil.getListDetail(getContext(),status,deliveryStatus,page,transactionType, callBack);
        }else{
            if(mSwipe.isRefreshing()){mSwipe.onRefreshComplete();}
            if(page == 1){
                setErrorType(0);
            }else{
                page--;
                ViewInject.toast("网络异常请检查网络！");
                mLuRecyclerView.refreshComplete(10);
            }
        }
    }

    // Shows only iView[errorType]: 0 no network, 1 no data, 2 loading, 3 list
    private void setErrorType(int errorType) {
        // Only views whose visibility actually changes are touched, so the spin starts once when
        // the loading view appears and stops when it hides. For example, going from 3 to 2 hides
        // the list, shows the loading view and starts the spin. A view set to INVISIBLE is never
        // shown again.
        for (int i = 0; i < iView.length; i++) {
            if (i == errorType) {
                if (iView[i].getVisibility() == View.GONE) {
                    iView[i].setVisibility(View.VISIBLE);
                    if (i == 2) {
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.roateanima);
                        LinearInterpolator lin = new LinearInterpolator();
                        animation.setInterpolator(lin);
                        mLoadIcon.startAnimation(animation);
                    }
                }
            } else if (iView[i].getVisibility() == View.VISIBLE) {
                iView[i].setVisibility(View.GONE);
                if (i == 2) {
                    mLoadIcon.clearAnimation();
                }
            }
        }
    }

    /**
     * Dismisses the popup and maps the tapped target to a share name; an unmatched id keeps the
     * previous name and still calls startShare.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sharePopup != null) {
                sharePopup.dismiss();
            }
            switch (v.getId()) {
                case R.id.share1_rl:
                    shardName = "WeChatSession";
                    break;
                case R.id.share2_rl:
                    shardName = "WeChatTimeline";
                    break;
                case R.id.share3_rl:
                    shardName = "IntraoralFriend";
                    break;
                case R.id.share4_rl:
                    shardName = "IntraoralSession";
                    break;
            }
            startShare();
        }
    };

    private void startShare() {
        // The first two targets get a URL built from the configured base and "?id=", mode 0;
        // others get the bare id, mode 1. Resource 42 gives "…?id=42" or "42".
        if ("WeChatSession".equals(shardName) || "WeChatTimeline".equals(shardName)) {
            shareUrl = Configer.TRANSACTION_LOCALSHAREURL + "?id=" + resourceID;
            shareMode = 0;
        } else {
            shareUrl = String.valueOf(resourceID);
            shareMode = 1;
        }
        // All the row values stored by btnOnclick are handed to the helper, and netGetParameter
        // starts the share.
        TransactionShareUtils transactionShareUtils = new TransactionShareUtils(resourceID, groupId, shareType, shareTypeTwo, shareUrl,
                shoppingName, attributeValue, orderID, shareMode, recommend, shoppingIcon, shardName, transactionType, getContext());
        transactionShareUtils.netGetParameter();
    }


    /**
     * A null bundle starts the activity with no extras.
     */
    private void startIntent(Bundle bundle,Class toClass){
        Intent intent = new Intent(getActivity() , toClass);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Public hook that reloads from page 1 through onRefresh.
     */
    public void update(){
        onRefresh();
    }

    /**
     * Hides the soft keyboard if it appears open, shows the overlay and dims the whole activity
     * window to half opacity.
     */
    public void showLoading() {
        if (progressBar == null) {
            throw new RuntimeException("you need invoke setProgressBar first");
        }
        if(isKeyboardShown(getActivity().getWindow().getDecorView())){
            ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        }
        progressBar.setVisibility(View.VISIBLE);
        setActivityBackground(0.5f);
    }

    public void closeLoading() {
        if (progressBar == null) {
            throw new RuntimeException("you need invoke setProgressBar first");
        }
        progressBar.setVisibility(View.INVISIBLE);
        setActivityBackground(1);
    }

    /**
     * Changes the alpha of the entire activity window, not just this fragment; closeLoading
     * restores it to 1.
     */
    public void setActivityBackground(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Treats a gap of more than 100dp between the root view's bottom and the visible frame's
     * bottom as an open keyboard. At density 3 the threshold is 300px, so an 800px gap returns
     * true.
     */
    public boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    private AutoPopupWindow autoPopupWindow;
    /**
     * Any button dismisses the dialog, but only the confirm button sends the cancel request; the
     * popup field is then cleared.
     */
    private void delOrder(final int endPosition) {
        View popView = SelectLayout.paymentPaymentTitelTwoView(getActivity() , "是" , "否" , "您确定要取消订单吗？取消后无法恢复!" ,"取消订单",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoPopupWindow.dismiss();
                switch (v.getId()){
                    case R.id.del_shopping_confirm_btn:
                        // The signature is the uppercase MD5 of "orderId=<id>&key=<configured
                        // key>".
                        String sign = MD5Util.getMD5String("orderId=" + mData.get(endPosition).getOrderID() + "&key=" + Configer.CANCELLATION_OF_ORDER_KEY).toUpperCase();
                        KJHttpUtil.deleOrder(getContext(), orderID,   sign , delOrderCallBack);
                        break;
                }
                if(autoPopupWindow != null){
                    autoPopupWindow = null;
                }
            }
        });
        setPopWindows(popView);
    }
    /**
     * Each call creates a new popup and stores it in the shared field that the dialog listeners
     * dismiss.
     */
    private void setPopWindows(View popView){
        autoPopupWindow = new AutoPopupWindow(getActivity() , popView , R.style.popup_anim_style , 0x55000000);
        autoPopupWindow.showAtLocation(mSwipe, Gravity.CENTER,0, 0);
    }

    /**
     * Success requires the reply's result to be the integer 1. Comparing from Integer.valueOf(1)
     * means a missing result counts as failure rather than throwing.
     */
    HttpCallBack confirmCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            showLoading();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (Integer.valueOf(1).equals(JSON.parseObject(t).getInteger("result"))) {
                ViewInject.toast("确认收货成功！正在刷新列表...");
                onRefresh();
            } else {
                ViewInject.toast(JSON.parseObject(t).getString("Message") == null ? "确认收货失败!" : JSON.parseObject(t).getString("Message"));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("服务器异常，确认收货失败");
            AutoLog.v(TAG, "我的订单，服务器异常" + errorNo + strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            closeLoading();
        }
    };
    /**
     * Sends orderID and spUserID, which btnOnclick stored; only the confirm button sends the
     * request, and a success refreshes the list.
     */
    private void confirmOrder(){
        View popView = SelectLayout.paymentPaymentTwoView(getActivity() , "确定" , "取消" , "您确定收到商品了吗？" , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoPopupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.shopping_confirm_btn:
                        KJHttpUtil.sureGetOrder(getContext(), orderID,spUserID, confirmCallBack);
                        break;
                }
            }
        });
        setPopWindows(popView);
    }
}
