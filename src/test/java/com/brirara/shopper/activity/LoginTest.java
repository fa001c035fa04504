package com.brirara.shopper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.setting.SettingActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.backend.Backend;
import com.netease.nimlib.sdk.NimStandIn;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login with a phone code from the Me tab, its mistakes, logout, the later start, WeChat sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private AppRun run;

    @Before
    public void freshApp() throws Exception {
        AppRun.reset();
    }

    @After
    public void letLastAnswersLand() {
        WXAPIFactory.setTestAnswer(-2, null);
        if (run != null) {
            run.settle();
        }
    }

    private static String storedLogin() {
        return PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "UserLogin", "islogin", null);
    }

    @Test
    public void loginFromMeTabShowsTheUserAndLogoutFromSettingsEndsIt() {
        run = AppRun.toMain();
        run.tab(3);
        assertTrue(run.texts().contains("登录/注册"));

        run.login("13800000001");
        run.tab(3);
        assertTrue(run.texts().containsAll(java.util.Arrays.asList("张老师", "1000", "金币", "500.0", "余额", "20.0", "红包")));
        assertEquals("10001", AppLication.userInfoBean.getUserId());
        assertEquals("10001", storedLogin());
        assertEquals("hb_10001", NimStandIn.getAccount());
        assertEquals(1, AppLication.isIMLogin);

        run.click(R.id.lin_setting);
        run.waitFor(SettingActivity.class);
        run.settle();
        run.click(R.id.rela_exit);
        assertTrue(run.texts().contains("确定要退出么"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.waitFor(MainActivity.class);
        run.tab(3);
        assertTrue(run.texts().contains("登录/注册"));
        assertTrue(!run.texts().contains("张老师"));
        assertEquals(0, AppLication.isLogin);
        assertNull(AppLication.userInfoBean);
        assertNull(storedLogin());
        assertNull(NimStandIn.getAccount());
    }

    @Test
    public void emptyOrMalformedPhoneEmptyOrWrongCodeGiveTheAppsMessagesAndTheVoiceCodeLogsIn() {
        run = AppRun.toMain();
        run.tab(3);
        run.click(R.id.bt_nolog);
        run.waitFor(LoginActivity.class);

        run.click(R.id.lin_loginphone_getyanzheng);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        run.type(R.id.edt_login_activity_user_phone, "1380000000");
        run.click(R.id.lin_loginphone_getyanzheng);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        run.click(R.id.lin_loginphone_voice);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.smsCode("1380000000"));

        run.type(R.id.edt_login_activity_user_phone, "13800000002");
        run.click(R.id.lin_loginphone_sure);
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());

        run.click(R.id.lin_loginphone_voice);
        run.waitUntil("the voice code", () -> Backend.smsCode("13800000002") != null);
        assertTrue(run.texts().contains("收不到短信？（60秒）"));
        String code = Backend.smsCode("13800000002");
        run.type(R.id.edt_login_activity_user_verification_code, code.equals("0000") ? "1111" : "0000");
        run.click(R.id.lin_loginphone_sure);
        run.waitUntil("the refusal", () -> "数据获取失败，验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(run.top() instanceof LoginActivity);
        assertEquals(0, AppLication.isLogin);
        assertNull(storedLogin());

        run.type(R.id.edt_login_activity_user_verification_code, code);
        run.click(R.id.lin_loginphone_sure);
        run.waitUntil("login", () -> AppLication.isLogin == 1 && run.top() instanceof MainActivity);
        run.settle();
        run.tab(3);
        assertTrue(run.texts().containsAll(java.util.Arrays.asList("李妈妈", "300", "200.0")));
        assertEquals("10002", storedLogin());
    }

    @Test
    public void aLaterStartLogsInByItself() {
        AppRun first = AppRun.toMain();
        first.login("13800000002");
        assertEquals("hb_10002", NimStandIn.getAccount());

        AppRun.newProcess();
        run = AppRun.launch();
        run.advance(7000); // splash and the start ad's countdown
        run.waitFor(MainActivity.class);
        run.waitUntil("the IM login", () -> AppLication.isIMLogin == 1);
        assertEquals(1, AppLication.isLogin);
        assertEquals("10002", AppLication.userInfoBean.getUserId());
        assertEquals("hb_10002", NimStandIn.getAccount());
        run.tab(3);
        assertTrue(run.texts().contains("李妈妈"));
    }

    @Test
    public void weChatSignInAnswersAsTheStandInDoes() {
        run = AppRun.toMain();
        run.login("13800000003");
        run.tab(0);
        Games.column(run, "开心一刻");
        run.waitFor(AMomentOfFunActivity.class);
        run.click(R.id.doublejoy);
        run.waitFor(DoubleJoyActivity.class);
        run.settle();
        ListView list = run.shown(ListView.class);

        // No unionId yet: the game asks WeChat for a sign-in; the stand-in answers cancelled.
        list.getChildAt(1).performClick();
        run.waitUntil("the WeChat answer", () -> "发送取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(run.passed().contains("WXEntryActivity"));
        assertTrue(Backend.userJson("10003").contains("\"unionId\":\"\""));

        WXAPIFactory.setTestAnswer(0, "wx-auth-code");
        list.getChildAt(1).performClick();
        run.waitUntil("the sign-in", () -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!Backend.userJson("10003").contains("\"unionId\":\"\""));
        run.waitUntil("the IM login", () -> AppLication.isIMLogin == 1);
        assertEquals("hb_10003", NimStandIn.getAccount());
        assertEquals("10003", storedLogin());
    }
}
