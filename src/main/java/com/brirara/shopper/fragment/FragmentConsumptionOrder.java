/*
 * Shows a paged list of orders in a pull-to-refresh, load-more list, fetching pages from the
 * server and appending them to the shared result list that both adapters render. upDateQueryStates
 * resets the list, page and status and starts a fresh query. upDateQueryState sets positionTag and
 * transactionType, then sends the request for the current page, and switchCallBack merges the
 * reply and ends whichever refresh indicator is active. Row buttons can cancel an order (confirm
 * popup, signed request, full reload), open payment or evaluation screens, or open a share popup.
 * initData must run before any query, because it creates result and the adapters.
 */
package com.brirara.shopper.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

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
import com.brirara.shopper.adapter.OrderRecyclerViewAdapter;
import com.brirara.shopper.application.AppLication;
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
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 消费订单页面
 */
public class FragmentConsumptionOrder extends SupportFragment {
    /**
     * Bound by BindView; showLoading and closeLoading throw if this is still null.
     */
    @BindView(id = R.id.loading_progressBar)
    CircleProgressBar progressBar;
    /**
     * Set in onAttach; used for popups, window dimming and intents, so those need the fragment to
     * be attached.
     */
    private Activity mActivity;
    private static final String TAG = "FragmentConsumptionOrder";
    private OrderRecyclerViewAdapter orderRecyclerViewAdapterOne;
    /**
     * The one list behind the adapter; it is only cleared and appended, never reassigned after
     * initData, so the adapter keeps seeing the same list.
     */
    private List<ConsumptionOrderInfoBean.ResultBean> result;
    @BindView(id = R.id.recycler)
    private LuRecyclerView refreshView;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayoutFinal swipeRefresh;
    //当前订单类型标签 0：金币订单 1：消费订单
    private int positionTag = 0;
    //标记有多少条数据
    private int count = 0;
    /**
     * Current cancel-confirm popup; dropped after each click so setPopWindows builds a new one.
     */
    private AutoPopupWindow autoPopupWindow;
    private LuRecyclerViewAdapter luRecyclerViewAdapterOne;
    private String appId = Configer.HAOBAN_APP_ID;
    /**
     * Starts at -1 and is sent to the server unchanged; only upDateQueryStates changes it.
     */
    private int status = -1;
    private int deliveryStatus = -1;
    /**
     * 1-based page number. Load-more increments it before the request, and every failure path
     * steps it back, so it stays on the last page that loaded.
     */
    private int page = 1;//页数
    private int pageSize = 10;
    /**
     * Set by initNetWorkParameter to 1 for tag 1 or 4 for tag 0; also passed to the share helper.
     */
    private int transactionType = 1; // 交易类型 1：消费订单
    private String type;

    @BindView(id = R.id.no_net)
    private View mNoNet;
    @BindView(id = R.id.no_new_data)
    private View mNoNewData;

    /**
     * Set from positionTag just before opening payment: 2 for tag 0, 0 for tag 1; any other tag
     * keeps the previous value.
     */
    private int fromFlog;//跳转到付款页面的标示


    /**
     * Stores the flag under "type"; initData loads automatically only when it equals "金币订单",
     * otherwise the list stays empty until a caller runs upDateQueryStates.
     */
    public static FragmentConsumptionOrder newInstance(String flag) {
        FragmentConsumptionOrder fragmentConsumptionOrder = new FragmentConsumptionOrder();
        Bundle bundle = new Bundle();
        bundle.putString("type", flag);
        fragmentConsumptionOrder.setArguments(bundle);
        return fragmentConsumptionOrder;
    }


    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with no parent, so the root's own layout params from XML are not applied.
        View view = layoutInflater.inflate(R.layout.fragment_find_list, null);
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Arguments are absent when the fragment is built without newInstance; type then stays
        // null and no automatic load happens.
        Bundle arguments = getArguments();
        type = arguments != null ? arguments.getString("type") : null;
        super.onCreate(bundle);
    }

    @Override
    protected void initData() {
        super.initData();

        result = new ArrayList<>();
        // Vertical scrolling is disabled while isRefresh is true, from upDateQueryStates until a
        // non-empty page arrives.
        refreshView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return isRefresh ? false : true;
            }
        });
        refreshView.setLoadMoreFooter(new RefreshFootView(refreshView));
        orderRecyclerViewAdapterOne = new OrderRecyclerViewAdapter(getActivity(), result, positionTag);
        luRecyclerViewAdapterOne = new LuRecyclerViewAdapter(orderRecyclerViewAdapterOne);
        refreshView.setAdapter(luRecyclerViewAdapterOne);

        // First load for the gold tab: tag 0, no delivery filter (-1), status -1.
        if (type != null && type.equals("金币订单")) {
            upDateQueryStates(0, -1, -1);
        }

        refreshView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // More pages exist while the server's total exceeds what is loaded. For example,
                // count 23 with 20 loaded requests the next page; count 20 with 20 loaded marks no
                // more. This uses upDateQueryState, so the list is kept and the filters are
                // unchanged.
                if (count > result.size()) {
                    page++;
                    upDateQueryState(positionTag, deliveryStatus);
                } else {
                    refreshView.setNoMore(true);
                }

            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AutoLog.v("Tag", "下拉刷新： " + deliveryStatus);
                // A pull-down reloads from page 1 with the current tag, delivery filter and
                // status.
                upDateQueryStates(positionTag, deliveryStatus, status);
            }
        });
        orderRecyclerViewAdapterOne.setOnBtnListener(new OrderRecyclerViewAdapter.BtnListener() {
            @Override
            public void btnOnclick(int id, int position) {
                switch (id) {
                    case R.id.btn_commodity_price_cancel:
                        //取消订单
                        delOrder(position);
                        break;
                    case R.id.btn_commodity_price_payment:
                        // Payment reuses the row's order number; fromFlog tells the payment screen
                        // which order tab it came from.
                        Intent intent = new Intent(getActivity(), PaymentOrderActivity.class);
                        intent.putExtra("source_type", "MyOrderActivity");
                        if (positionTag == 0) {
                            fromFlog = 2;
                        } else if (positionTag == 1) {
                            fromFlog = 0;
                        }
                        intent.putExtra("fromFlog", fromFlog);
                        intent.putExtra("orderNumber", result.get(position).getOrderNumber());
                        startActivity(intent);
                        break;
                    case R.id.btn_commodity_price_shard:
                        // The share data comes from the first detail entry of the row, so the row
                        // needs at least one detail item.
                        groupId = result.get(position).getDetailList().get(0).getGroupId();
                        resourceID = result.get(position).getDetailList().get(0).getResrouceID();
                        shoppingName = result.get(position).getDetailList().get(0).getName();
                        attributeValue = result.get(position).getDetailList().get(0).getAttrContent();
                        shoppingIcon = result.get(position).getDetailList().get(0).getImg();
                        orderID = result.get(position).getOrderID();

                        // The share popup is created once and reused; its buttons go to onclick.
                        if (sharePopup == null) {
                            sharePopup = new DetailsSharePopup(mActivity, onclick, "old");
                        }
                        sharePopup.showAtLocation(swipeRefresh, Gravity.CENTER, 0, 0);
                        break;
                    case R.id.btn_commodity_rating_sheet:
                        int isEvaluate = result.get(position).getIsEvaluate();
                        Bundle bundle = new Bundle();
                        // An isEvaluate of 1 shows the existing evaluation by its id. Any other
                        // value opens the evaluation form with the resource, gold, order id and
                        // order number.
                        if (isEvaluate == 1) {
                            bundle.putString("id", result.get(position).getEvaluateId());
                            intentH5(bundle, EvaluationShowActivity.class);
                        } else {
                            bundle.putInt("resourceID", result.get(position).getDetailList().get(0).getResrouceID());
                            bundle.putInt("gold", result.get(position).getGiveGold());
                            bundle.putInt("orderid", result.get(position).getOrderID());
                            bundle.putString("ordernumber", result.get(position).getOrderNumber());
                            intentH5(bundle, EvaluationActivity.class);
                        }
                        break;
                }
            }
        });

        //item进入订单详情页面
        luRecyclerViewAdapterOne.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail screen gets index 0 when classification is 100 or above, else 1; for
                // example 120 gives 0 and 5 gives 1.
                if (result != null && result.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", result.get(position).getClassification() >= 100 ? 0 : 1);
                    bundle.putString("orderNumber", result.get(position).getOrderNumber());
                    bundle.putString("source_type", "MyOrderActivity");
                    AutoIntent.bundleIntent(getActivity(), OrderInfomationActivity.class, bundle);
                }
            }
        });
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    /**
     * Keeps the current page, status and list, so it serves both load-more and the first request
     * after a reset. Tags other than 0 and 1 skip initNetWorkParameter, so transactionType keeps
     * its last value.
     */
    public void upDateQueryState(int positionTag, int deliveryStatus) {
        //获取接口需要的参数
        this.positionTag = positionTag;
        orderRecyclerViewAdapterOne.setPositionTag(positionTag);

        if (positionTag == 1) {
            initNetWorkParameter("消费订单", deliveryStatus);
        } else if (positionTag == 0) {
            initNetWorkParameter("金币订单", deliveryStatus);
        }
        // Online, the list is shown and both placeholders are hidden. Offline, the page increment
        // from load-more is undone and the footer ends at the current size.
        if (SystemTool.checkNet(getContext())) {
            refreshView.setVisibility(View.VISIBLE);
            mNoNet.setVisibility(View.GONE);
            mNoNewData.setVisibility(View.GONE);
            //发起查询请求
            KJHttpUtil.getListDetail(getContext(), AppLication.userInfoBean == null ? null : AppLication.userInfoBean.getSpUserId(), appId, status, deliveryStatus, page, pageSize, transactionType, switchCallBack);
        } else {
            if (page > 1) {
                page--;
            }
            refreshView.refreshComplete(result.size());
            ViewInject.toast("网络不畅！请稍后重试");
        }
    }


    /**
     * Hides the list and sets isRefresh, so the first non-empty reply clears result again before
     * appending. With no network it shows the no-net view and stops the pull spinner; isRefresh
     * then stays true, so scrolling remains disabled until a later load succeeds.
     */
    public void upDateQueryStates(int positionTag, int deliveryStatus, int status) {
        if (result != null) {
            result.clear();
        }
        refreshView.setVisibility(View.GONE);
        isRefresh = true;
        refreshView.setNoMore(false);
        this.page = 1;
        this.status = status;
        if (SystemTool.checkNet(getContext())) {
            upDateQueryState(positionTag, deliveryStatus);
        } else {
            refreshView.setVisibility(View.GONE);
            mNoNet.setVisibility(View.VISIBLE);
            if (isRefresh) {
                swipeRefresh.onRefreshComplete();
            }
        }
    }


    /**
     * 初始化查询消费订单的参数
     */
    private void initNetWorkParameter(String type, int deliveryStatus) {
        // Stored so later load-more and pull-refresh requests reuse the same delivery filter.
        this.deliveryStatus = deliveryStatus;
        AutoLog.v("Tag", "点击后deliveryStatus： " + this.deliveryStatus + ",status:" + status);
        if (type != null && "消费订单".equals(type)) { //消费订单
            transactionType = 1;
        }
        if (type != null && "金币订单".equals(type)) { //金币订单
            transactionType = 4;
        }
    }

    /**
     * True from a reset until switchCallBack stores a non-empty page; read by the layout manager
     * and by the reply merge.
     */
    private boolean isRefresh = false;

    /**
     * 删除订单请求返回
     */
    HttpCallBack delOrderCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            FragmentConsumptionOrder.this.showLoading();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            AutoLog.v("Tag", "t:" + t);
            // Code is read as text, so the comparison below matches its string form.
            String code = JSON.parseObject(t).getString("Code");
            if (code != null) {
                if (code.equals("true")) {
                    upDateQueryStates(positionTag, deliveryStatus, status);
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
            FragmentConsumptionOrder.this.closeLoading();
        }
    };

    /**
     * 切换订单回调函数
     */
    HttpCallBack switchCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            // The overlay is shown only for page 1 when no pull-refresh is running, because the
            // swipe spinner or load-more footer covers the other cases. onFinish uses the same
            // test to close it.
            if (!swipeRefresh.isRefreshing()) {
                if (page == 1) {
                    FragmentConsumptionOrder.this.showLoading();
                }
            }
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            //查询成功 获取基本信息
            if (t != null) {
                AutoLog.v("Tag", "我的订单：t: " + t);
                ConsumptionOrderInfoBean consumptionOrderInfoBean = JSON.parseObject(t, ConsumptionOrderInfoBean.class);
                if (consumptionOrderInfoBean != null) {
                    // The total is stored before the code check and drives the load-more test in
                    // initData.
                    count = consumptionOrderInfoBean.getCount();//总的数量
                    //code=0正常
                    if (consumptionOrderInfoBean.getCode() == 0) {
                        // The page number the server reports replaces the local one.
                        page = consumptionOrderInfoBean.getPage();
                        // An empty reply on page 1 shows the no-data view. On a later page it
                        // marks the end and tells the user.
                        if (consumptionOrderInfoBean.getSize() == 0) {
                            if (page > 1) {
                                refreshView.setNoMore(true);
                                ViewInject.toast("没有更多数据了");
                            } else if (page == 1) {
                                mNoNewData.setVisibility(View.VISIBLE);
                                refreshView.setVisibility(View.GONE);
                            }
                        } else {
                            if (consumptionOrderInfoBean.getResult() != null && consumptionOrderInfoBean.getResult().size() != 0) {
                                // The second clear handles replies that arrive after a reset;
                                // isRefresh is cleared only once data is actually stored.
                                if (isRefresh) {
                                    result.clear();
                                    isRefresh = false;
                                }
                                result.addAll(consumptionOrderInfoBean.getResult());
                            }
                        }
                    } else {
                        // A non-zero code is treated as failure: the page increment is undone and
                        // the server message is shown.
                        if (page > 1) {
                            page--;
                        }
                        ViewInject.toast("获取信息失败！" + consumptionOrderInfoBean.getMessage());
                        AutoLog.v(TAG, consumptionOrderInfoBean.getCode() + "," + consumptionOrderInfoBean.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (page > 1) {
                page--;
            }
            ViewInject.toast("我的订单" + errorNo + strMsg);
            AutoLog.v(TAG, "我的订单" + errorNo + strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after success or failure. It refreshes both adapters, then completes the pull
            // spinner if it is active, otherwise the load-more footer with the current row count.
            if (!swipeRefresh.isRefreshing()) {
                if (page == 1) {
                    FragmentConsumptionOrder.this.closeLoading();
                }
            }
            orderRecyclerViewAdapterOne.notifyDataSetChanged();
            luRecyclerViewAdapterOne.notifyDataSetChanged();
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.onRefreshComplete();
            } else {
                refreshView.refreshComplete(result.size());
            }
        }
    };

    /**
     * 弹出取消订单确认框，确认后发起取消订单请求
     */
    private void delOrder(final int endPosition) {
        String content = "您确定要取消订单吗？取消后无法恢复!";
        String title = "取消订单";
        String yse = "是";
        String no = "否";
        //《平台--删除控件》
        View popView = SelectLayout.paymentPaymentTitelTwoView(mActivity, yse, no, content, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any button closes the popup; only the confirm button sends the request.
                autoPopupWindow.dismiss();
                switch (v.getId()) {

                    case R.id.del_shopping_confirm_btn:
                        // The signature is the upper-case MD5 of "orderId=<id>&key=<key>"; for
                        // order 57 the hashed text starts "orderId=57&key=".
                        int orderID = result.get(endPosition).getOrderID();
                        String key = Configer.CANCELLATION_OF_ORDER_KEY;
                        String stringMD5 = "orderId=" + orderID + "&key=" + key;
                        stringMD5 = MD5Util.getMD5String(stringMD5).toUpperCase();
                        KJHttpUtil.deleOrder(getContext(), orderID, stringMD5, delOrderCallBack);
                        break;
                    default:
                        break;
                }

                // Dropping the reference means the next cancel builds a new popup.
                if (autoPopupWindow != null) {
                    autoPopupWindow = null;
                }
            }
        });
        setPopWindows(popView);
    }

    /**
     * Shows the popup centred over the swipe layout, with the given style and backdrop colour.
     */
    private void setPopWindows(View popView) {
        autoPopupWindow = new AutoPopupWindow(mActivity, popView, R.style.popup_anim_style, 0x55000000);
        autoPopupWindow.showAtLocation(swipeRefresh, Gravity.CENTER, 0, 0);
    }

    /**
     * A null bundle starts the activity without extras.
     */
    private void intentH5(Bundle bundle, Class toClass) {
        Intent intent = new Intent(mActivity, toClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The share fields below are filled by the share button and read by startShare.
     */
    private DetailsSharePopup sharePopup;
    private int groupId;
    private int resourceID;
    private String shoppingName;
    private String attributeValue;
    private int orderID;
    private String shoppingIcon;
    private String shardName;
    private String shareUrl;
    private String shareType = "3";
    private String shareTypeTwo = "1";
    private String recommend = "我刚刚换购了心仪的宝贝！你也快来吧！";
    private int shareMode = 0;


    /**
     * Each share channel dismisses the popup, records the channel name and starts sharing; other
     * ids only dismiss.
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
                    startShare();
                    break;
                case R.id.share2_rl:
                    shardName = "WeChatTimeline";
                    startShare();
                    break;
                case R.id.share3_rl:
                    shardName = "IntraoralFriend";
                    startShare();
                    break;
                case R.id.share4_rl:
                    shardName = "IntraoralSession";
                    startShare();
                    break;
                default:
                    break;
            }
        }
    };

    private void startShare() {
        // The first two channels share a full link built from the resource id, in mode 0; others
        // send the bare id as text, in mode 1. For example, resourceID 88 gives
        // TRANSACTION_LOCALSHAREURL + "?id=88".
        if ("WeChatSession".equals(shardName) || "WeChatTimeline".equals(shardName)) {
            shareUrl = Configer.TRANSACTION_LOCALSHAREURL + "?id=" + resourceID;
            shareMode = 0;
        } else {
            shareUrl = String.valueOf(resourceID);
            shareMode = 1;
        }
        TransactionShareUtils transactionShareUtils = new TransactionShareUtils(resourceID, groupId, shareType, shareTypeTwo, shareUrl, shoppingName, attributeValue, orderID, shareMode, recommend, shoppingIcon, shardName, transactionType, mActivity);
        transactionShareUtils.netGetParameter();
    }

    /**
     * The Activity overload of onAttach is used here to keep the host for later window and popup
     * calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Hides the soft keyboard if it is shown, then shows the progress bar and dims the whole host
     * window to half alpha.
     */
    public void showLoading() {
        if (progressBar == null)
            throw new RuntimeException("you need invoke setProgressBar first");

        if (isKeyboardShown(getActivity().getWindow().getDecorView())) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        progressBar.setVisibility(View.VISIBLE);
        setActivityBackground(0.5f);
    }

    /**
     * Hides the bar and restores full window alpha, undoing showLoading.
     */
    public void closeLoading() {
        if (progressBar == null)
            throw new RuntimeException("you need invoke setProgressBar first");

        progressBar.setVisibility(View.INVISIBLE);
        setActivityBackground(1f);
    }

    /**
     * Changes the alpha of the whole window, so the host activity and all its other views are
     * dimmed together.
     */
    public void setActivityBackground(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * The keyboard counts as shown when the visible frame ends more than 100 dp above the root's
     * bottom; at density 3 that threshold is 300 px.
     */
    public boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

}
