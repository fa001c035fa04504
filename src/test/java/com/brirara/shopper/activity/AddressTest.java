package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The delivery addresses from Settings: list, add (with the area picker), edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    private AppRun run;

    @Before
    public void freshApp() throws Exception {
        AppRun.reset();
    }

    @After
    public void letLastAnswersLand() {
        if (run != null) {
            run.settle();
        }
    }

    private void toAddresses() {
        run = AppRun.toMain();
        run.login("13800000001");
        run.tab(3);
        run.click(R.id.lin_setting);
        run.waitFor(SettingActivity.class);
        run.click(R.id.rela_addressmanage);
        run.waitFor(AddressManagementActivity.class);
        run.settle();
    }

    private static JSONArray stored() {
        return JSON.parseObject(AppRun.backend("/app/address/list?userId=10001")).getJSONArray("list");
    }

    private View row(int position) {
        RecyclerView list = run.view(R.id.recycler_view);
        list.scrollToPosition(position);
        run.advance(200); // a frame: the list lays out its rows
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The picker's first wheel one row down (请选择 to 北京市), then its 确定. */
    private void pickBeijing() {
        run.click(R.id.ll_address);
        run.advance(500);
        View wheel = wheels((ViewGroup) run.top().getWindow().getDecorView());
        long t = android.os.SystemClock.uptimeMillis();
        float y = wheel.getHeight() * 0.7f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        TextView confirm = null;
        for (TextView v : texts((ViewGroup) wheel.getParent().getParent(), "确定")) {
            confirm = v;
        }
        confirm.performClick();
        run.pump();
    }

    private static View wheels(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v.getClass().getSimpleName().equals("WheelView")) {
                return v;
            }
            if (v instanceof ViewGroup && wheels((ViewGroup) v) != null) {
                return wheels((ViewGroup) v);
            }
        }
        return null;
    }

    private static java.util.List<TextView> texts(ViewGroup g, String text) {
        java.util.List<TextView> out = new java.util.ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                out.add((TextView) v);
            } else if (v instanceof ViewGroup) {
                out.addAll(texts((ViewGroup) v, text));
            }
        }
        return out;
    }

    /** The confirm button of the popup over the list. */
    private static void confirmPopup() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View confirm = windows.getRootView(name).findViewById(R.id.shopping_confirm_btn);
            if (confirm != null) {
                confirm.performClick();
                return;
            }
        }
        throw new AssertionError("no confirm popup");
    }

    @Test
    public void addEditAndDeleteAreKeptByTheStandIn() {
        toAddresses();
        assertTrue(run.texts().containsAll(Arrays.asList("广东省深圳市南山区科技园南区 8 栋 502", "默认地址",
                "广东省深圳市福田区彩田路 18 号 阳光实验学校")));

        run.click(R.id.btn_add_address);
        run.waitFor(AddressActivity.class);
        run.settle();
        run.type(R.id.name_et, "王五");
        run.type(R.id.phone_et, "13900001111");
        pickBeijing();
        assertTrue(run.texts().containsAll(Arrays.asList("北京市", "东城区")));
        run.type(R.id.more2_address_et, "人民路 1 号");
        run.click(R.id.address_btn); // the default box starts ticked
        run.waitFor(AddressManagementActivity.class);
        run.settle();
        assertEquals("新增成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(run.texts().containsAll(Arrays.asList("王五", "北京市北京市东城区人民路 1 号")));
        JSONArray list = stored();
        assertEquals(3, list.size());
        JSONObject added = list.getJSONObject(0);
        assertEquals("王五", added.getString("receiverName"));
        assertEquals(110101, added.getIntValue("areaCode3"));
        assertEquals(1, added.getIntValue("defaultFlag"));

        row(2).findViewById(R.id.btn_edit).performClick();
        run.waitFor(AddressActivity.class);
        run.settle();
        assertTrue(run.texts().contains("张老师（学校）"));
        run.type(R.id.name_et, "李四");
        run.click(R.id.address_btn);
        run.waitFor(AddressManagementActivity.class);
        run.settle();
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(run.texts().contains("李四"));
        assertEquals("李四", stored().getJSONObject(2).getString("receiverName"));

        row(1).findViewById(R.id.btn_delete).performClick();
        run.pump();
        confirmPopup();
        run.settle();
        assertTrue(!run.texts().contains("广东省深圳市南山区科技园南区 8 栋 502"));
        list = stored();
        assertEquals(2, list.size());
        assertEquals("王五", list.getJSONObject(0).getString("receiverName"));
        assertEquals("李四", list.getJSONObject(1).getString("receiverName"));
    }

    @Test
    public void emptyNamePhoneAreaOrStreetAndAMalformedPhoneAreRefused() {
        toAddresses();
        run.click(R.id.btn_add_address);
        run.waitFor(AddressActivity.class);
        run.settle();
        run.click(R.id.address_btn);
        assertEquals("收货人不能为空！", ShadowToast.getTextOfLatestToast());
        run.type(R.id.name_et, "王五");
        run.click(R.id.address_btn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        run.type(R.id.phone_et, "1390000111");
        run.click(R.id.address_btn);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        run.type(R.id.phone_et, "13900001111");
        run.click(R.id.address_btn);
        assertEquals("所在地区不能为空！", ShadowToast.getTextOfLatestToast());
        pickBeijing();
        run.click(R.id.address_btn);
        assertEquals("详细地址不能为空！", ShadowToast.getTextOfLatestToast());
        run.settle();
        assertTrue(run.top() instanceof AddressActivity);
        assertEquals(2, stored().size());
    }

    @Test
    public void theBackKeyAsksBeforeATypedAddressIsLeft() {
        toAddresses();
        run.click(R.id.btn_add_address);
        run.waitFor(AddressActivity.class);
        run.settle();
        run.type(R.id.name_et, "王五");
        run.back();
        assertTrue(run.top() instanceof AddressActivity);
        assertEquals("王五", ((TextView) run.view(R.id.name_et)).getText().toString());
        run.clickInDialog(R.id.tv_sure);
        run.waitFor(AddressManagementActivity.class);
        assertEquals(2, stored().size());
    }
}
