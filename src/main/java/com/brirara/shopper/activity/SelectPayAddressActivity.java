/*
 * Lists the user's receiving addresses so one can be picked for payment, and reports the outcome
 * to the caller screen through EventBus. The launching extras give the caller name, the currently
 * chosen address id, a copy of that address and a list of undeliverable area codes. The list is
 * loaded through AddressManagementCallBack, which is given this activity as its view. Tapping a
 * row sends the chosen address back at once. Leaving by back or the title arrow runs refreshList,
 * which compares the list with the starting selection and posts an event when it changed. Add and
 * delete events from the address screens keep the list current while this screen is open.
 */
package com.brirara.shopper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.userinfo.EventBaseData;
import com.brirara.shopper.adapter.AddressPayRecyclerViewAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.ReceivingAddressBean;
import com.brirara.shopper.callback.AddressManagementCallBack;
import com.brirara.shopper.callback.interfaces.IAddressManagementCallBack;
import com.brirara.shopper.callback.interfaces.IAddressManagementView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;

/*
 *
 * 选择地址界面
 */
public class SelectPayAddressActivity extends BaseActivity implements IAddressManagementView, AddressPayRecyclerViewAdapter.OnItemClicksListener {
    /**
     * Holds this activity; it is used for the adapter, intents, the network check and
     * unregistering.
     */
    private Context context;
    @BindView(click = true, id = R.id.title_left_iv)
    private ImageView mIvLeftBack;
    @BindView(id = R.id.title_middle_tv)
    private TextView mMiddleTitle;
    @BindView(click = true, id = R.id.title_right_tv)
    private TextView mTvTitleRight;
    @BindView(id = R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @BindView(click = true, id = R.id.btn_add_address)
    private Button mBtnAddAddress;
    @BindView(id = R.id.activity_address_management)
    private RelativeLayout mRl;
    @BindView(id = R.id.pop_bg)
    private ImageView popBg;
    @BindView(id = R.id.tv_not_data)
    private TextView mTvNotData;

    /**
     * The same list instance is handed to the adapter, so refreshView and delItemView change it in
     * place and then notify; replacing the reference would detach the adapter.
     */
    private List<ReceivingAddressBean.ListBean> resultList;
    private AddressPayRecyclerViewAdapter adapter;
    private IAddressManagementCallBack callBack;
    private String userId;
    private String source;
    /**
     * Selected delivery id as a string, compared with String.valueOf(getDeliveryId()); null means
     * the caller had no address.
     */
    private String addressID;
    private Bundle bundles;
    /**
     * Snapshot of the selected address at launch; refreshList compares its toString with the
     * current entry to detect an edit.
     */
    private ReceivingAddressBean.ListBean initAddressBean;
    /**
     * Area codes; an address whose first, second or third area code is in this list counts as
     * undeliverable.
     */
    private List<Integer> resourceNonDeliveryList;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_select_pay_address);
        context = this;
        // Registered before any child address screen opens, so their events arrive here; it stays
        // registered until onDestroy.
        EventBus.getDefault().register(this);
        callBack = new AddressManagementCallBack(this);

    }

    @Override
    public void initData() {
        super.initData();
        // With no extras, source, addressID, the area list and initAddressBean all stay null and
        // are passed to the adapter as null.
        bundles = this.getIntent().getExtras();
        if (bundles != null) {
            source = bundles.getString("source"); // 回调页面名称
            addressID = bundles.getString("addressID"); // 有参数是地址界面回调传递,没有参数此界面没地址 ，请添加一个地址
            resourceNonDeliveryList = bundles.getIntegerArrayList("resourceNonDeliveryList"); // 不可达地址列表
            initAddressBean = (ReceivingAddressBean.ListBean) bundles.getSerializable("addressBean");

        }
        mIvLeftBack.setVisibility(View.VISIBLE);
        mMiddleTitle.setText("选择收货地址");
        mTvTitleRight.setText("管理");
        mTvTitleRight.setVisibility(View.VISIBLE);

        mRecyclerView.setVisibility(View.VISIBLE);
        mTvNotData.setVisibility(View.GONE);

        // Created empty before the adapter so the adapter wraps the instance that refreshView
        // fills later.
        resultList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressPayRecyclerViewAdapter(context, resultList, source, resourceNonDeliveryList, addressID);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClicksListener(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // No list is requested when no user is logged in; userId then stays null.
        if (AppLication.userInfoBean != null) {
            userId = AppLication.userInfoBean.getUserId();
            if (SystemTool.checkNet(context)) {
                callBack.refreshInfo(userId); // 调取网络接口
            } else {
                ViewInject.toast("网络不畅！请稍后重试");
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_add_address: //新增地址
                startActivity(new Intent(context, AddressActivity.class));
                break;

            case R.id.title_left_iv: //返回
                // Runs before finish so the caller receives the selection event while this screen
                // closes.
                refreshList();
                finish();
                break;
            case R.id.title_right_tv: //地址管理
                startActivity(new Intent(context, AddressManagementActivity.class));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBaseData event) {
        // Code 0x2B reloads the whole list from the server; 0x30 removes one row locally without a
        // network call.
        switch (event.getI()) {
            case 0x2B: // 地址列表添加刷新
                callBack.refreshInfo(userId); // 调取网络接口
                break;
            case 0x30: // 地址列表删除刷新
                if ("delItemAddress".equals(event.getMessage2())) { // 此状态区分删除和选择用的
                    // message1 is the row index to remove, so it must be within the current list.
                    delItemView(event.getMessage1());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // context is this activity, so this removes the same subscriber registered in setRootView.
        EventBus.getDefault().unregister(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key gets the same handling as the title arrow; returning true stops the
            // default back handling.
            refreshList();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * isAddressDel is true when the earlier address is still in the list, and isAddrressEdit when
     * its toString also differs from initAddressBean. Worked example: addressID "12" with list ids
     * 10 and 11 gives no match, so 0x2F is posted. A match whose text is unchanged posts nothing.
     */
    private void refreshList() {
        // 刷新选中存在地址
        boolean isAddressDel = false;
        boolean isAddrressEdit = false;
        ReceivingAddressBean.ListBean currentAddressBean;
        ReceivingAddressBean.ListBean currentAddressBeans = null;
        int editPosition = 0;
        if (addressID != null) {
            for (int i = 0; i < resultList.size(); i++) {
                currentAddressBean = resultList.get(i);
                if (addressID.equals(String.valueOf(currentAddressBean.getDeliveryId()))) {
                    isAddressDel = true;
                    if (!initAddressBean.toString().equals(currentAddressBean.toString())) {// 地址发生了编辑
                        isAddrressEdit = true;
                        editPosition = i;
                        currentAddressBeans = currentAddressBean;
                    }
                    break;
                }
            }
        }

        // Further cases: addressID null with one listed address posts 0x2F. addressID null with an
        // empty list posts nothing.
        if ((!isAddressDel && addressID != null) // 上一次选取地址被删除了，选择其他地址情况
                || (addressID == null && resultList.size() > 0)) { // 上一次是无地址，现在添加了地址情况
            EventBus.getDefault().post(new EventBaseData("SelectPayAddressActivity", 0x2F));

        } else if (isAddressDel && isAddrressEdit) {// 地址发生了编辑

            // An edited address that now lies in an undeliverable area is reported with 0x2F, as a
            // removed one is. For example, list [310000] with getAreaCode2() equal to 310000 sets
            // isOverFlows.
            if (resourceNonDeliveryList != null && resourceNonDeliveryList.size() > 0) {
                boolean isOverFlows = false;
                for (int areaId : resourceNonDeliveryList) {
                    if (currentAddressBeans.getAreaCode1() == areaId || currentAddressBeans.getAreaCode2() == areaId || currentAddressBeans.getAreaCode3() == areaId) {
                        isOverFlows = true;
                        break;
                    }
                }
                if (isOverFlows)
                    EventBus.getDefault().post(new EventBaseData("SelectPayAddressActivity", 0x2F));
                else
                    EventBus.getDefault().post(new EventBaseData(source, new Gson().toJson(resultList.get(editPosition)), 0x2E)); // 此情况需要刷新

            } else {
                // Without an undeliverable list, every edit is sent back to source as JSON with
                // code 0x2E.
                EventBus.getDefault().post(new EventBaseData(source, new Gson().toJson(resultList.get(editPosition)), 0x2E)); // 此情况需要刷新
            }

        }
    }

    @Override
    public void onItemsClick(View view, int position) {
        // Only taps on the row container are handled; other ids fall through the switch and do
        // nothing.
        ReceivingAddressBean.ListBean resultBean = resultList.get(position);
        switch (view.getId()) {
            case R.id.rl_address_items: // 选择地址
                // addressID is updated and the adapter told before posting; refreshList is not
                // run, because the posted event already carries the chosen address.
                addressID = String.valueOf(resultBean.getDeliveryId());
                adapter.setAddressID(addressID);
                EventBus.getDefault().post(new EventBaseData(source, new Gson().toJson(resultBean), 0x2E));
                finish();
                break;
        }
    }


    @Override
    public void refreshView(List<ReceivingAddressBean.ListBean> listBeen) {
        // The list is replaced in place; an empty result hides the RecyclerView and shows
        // tv_not_data.
        resultList.clear();
        resultList.addAll(listBeen);
        adapter.notifyDataSetChanged();
        if (resultList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mTvNotData.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mTvNotData.setVisibility(View.GONE);
        }
    }

    @Override
    public void delItemView(int deletePosition) {
        // Unlike refreshView, this never switches back to the list view, because removing a row
        // can only keep the list the same or make it empty.
        resultList.remove(deletePosition);
        adapter.notifyDataSetChanged();
        if (resultList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mTvNotData.setVisibility(View.VISIBLE);
        }
    }
}
