package com.brirara.shopper.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.AppRun;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.backend.Backend;
import com.brirara.shopper.share.WebViewH5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The payment password (set twice, check the old one, reset with a code), the safe settings, the phone. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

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

    /** Whether the stand-in takes the password as the user's payment password. */
    private static boolean standInTakes(String userId, String password) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
        String md5 = String.format("%032X", new BigInteger(1, d));
        return "success".equals(JSON.parseObject(AppRun.backend("/app/payPwd/check?userId=" + userId + "&payPwd=" + md5)).getString("code"));
    }

    private void toSettings(String phone) {
        run = AppRun.toMain();
        run.login(phone);
        run.tab(3);
        run.click(R.id.lin_setting);
        run.waitFor(SettingActivity.class);
        run.settle();
    }

    private boolean shown(int id) {
        return run.view(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aPasswordIsSetTwiceAndAMismatchIsRefused() throws Exception {
        toSettings("13800000002");
        assertTrue(run.texts().contains("设置支付密码"));
        run.click(R.id.rela_safeset);
        run.waitFor(SetPaymentPasswordActivity.class);
        assertTrue(run.texts().contains("请输入支付密码"));
        run.tap(run.view(R.id.psw_input));
        run.keys("13579");
        assertFalse(run.view(R.id.btn_submit).isClickable());
        run.keys("0");
        run.tap(run.view(R.id.btn_submit));
        run.waitFor(SetRepeatPaymentPasswordActivity.class);
        assertTrue(run.texts().contains("请再输入支付密码"));

        run.tap(run.view(R.id.psw_input));
        run.keys("135791");
        assertTrue(shown(R.id.tv_error_msg));
        run.tap(run.view(R.id.btn_submit));
        run.settle();
        assertTrue(run.top() instanceof SetRepeatPaymentPasswordActivity);
        assertFalse(standInTakes("10002", "135791"));

        run.keys("\b0");
        assertFalse(shown(R.id.tv_error_msg));
        run.tap(run.view(R.id.btn_submit));
        run.waitFor(SettingActivity.class);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(standInTakes("10002", "135790"));

        // Next time the old password is asked first.
        run.top().finish();
        run.settle();
        run.click(R.id.lin_setting);
        run.waitFor(SettingActivity.class);
        run.settle();
        assertTrue(run.texts().contains("重置支付密码"));
        run.click(R.id.rela_safeset);
        run.waitFor(SetPaymentPasswordActivity.class);
        assertTrue(run.texts().contains("请输入原支付密码,完成身份验证"));
        run.tap(run.view(R.id.psw_input));
        run.keys("111111");
        run.tap(run.view(R.id.btn_submit));
        run.waitUntil("the refusal", () -> shown(R.id.tv_msg));
        run.keys("\b\b\b\b\b\b135790");
        run.tap(run.view(R.id.btn_submit));
        run.waitUntil("the new password step", () -> run.texts().contains("请输入支付密码"));
        assertTrue(run.top() instanceof SetPaymentPasswordActivity);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        toSettings("13800000001");
        run.click(R.id.rela_safeset);
        run.waitFor(SetPaymentPasswordActivity.class);
        run.click(R.id.tv_forget_psw);
        run.waitFor(ForgotPayPasswordActivity.class);
        run.waitUntil("the SMS code", () -> Backend.smsCode("13800000001") != null);
        String code = Backend.smsCode("13800000001");

        run.type(R.id.edt_verification_code, "12");
        run.click(R.id.btn_next);
        assertTrue(shown(R.id.tv_verification_code_error));
        run.view(R.id.tv_verification_code_error).setVisibility(View.GONE);
        run.type(R.id.edt_verification_code, code.equals("0000") ? "1111" : "0000");
        run.click(R.id.btn_next);
        run.waitUntil("the refusal", () -> shown(R.id.tv_verification_code_error));
        assertTrue(run.top() instanceof ForgotPayPasswordActivity);

        run.type(R.id.edt_verification_code, code);
        run.click(R.id.btn_next);
        run.waitFor(SetPaymentPasswordActivity.class);
        assertTrue(run.texts().contains("请输入支付密码"));
        run.tap(run.view(R.id.psw_input));
        run.keys("246802");
        run.tap(run.view(R.id.btn_submit));
        run.waitFor(SetRepeatPaymentPasswordActivity.class);
        run.tap(run.view(R.id.psw_input));
        run.keys("246802");
        run.tap(run.view(R.id.btn_submit));
        run.waitUntil("the new password", () -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(standInTakes("10001", "246802"));
        assertFalse(standInTakes("10001", "123456"));
    }

    @Test
    public void safeSettingsFromAPageAlertSetThePasswordWithTheOlderForm() throws Exception {
        run = AppRun.toMain();
        run.login("13800000002");
        run.tab(3);
        run.click(R.id.rela_mygold);
        run.waitFor(WebViewH5Activity.class);
        // The page alerts that no payment password is set.
        WebView page = run.view(R.id.web_view);
        shadowOf(page).getWebChromeClient().onJsAlert(page, page.getUrl(), "您还没有设置支付密码", new JsResult(r -> { }));
        run.waitFor(SafeSettingActivity.class);
        assertTrue(run.texts().containsAll(java.util.Arrays.asList("安全设置", "已绑定", "(13800000002)", "未设置")));
        run.click(R.id.rela_phoneset);
        assertEquals("你的手机号已验证，无需再次验证", ShadowToast.getTextOfLatestToast());

        run.click(R.id.rela_payset);
        run.waitFor(PayPassSettingActivity.class);
        assertTrue(run.texts().contains("点击发送验证码，手机138*******2将收到短信验证码"));
        run.type(R.id.edit_getpaypass, "12345");
        run.click(R.id.bt_sure);
        assertEquals("请输入6-16位字符（区分大小写）", ShadowToast.getTextOfLatestToast());
        run.type(R.id.edit_getpaypass, "abc12345");
        run.type(R.id.edit_surepass, "abc12346");
        run.click(R.id.bt_sure);
        assertEquals("两次输入的不一致，请确认", ShadowToast.getTextOfLatestToast());
        run.type(R.id.edit_surepass, "abc12345");
        run.click(R.id.bt_sure);
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(standInTakes("10002", "abc12345"));
        // A code that was never sent saves nothing.
        run.type(R.id.edit_smsyanzhengma, "0000");
        run.click(R.id.bt_sure);
        run.waitUntil("the refusal", () -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(standInTakes("10002", "abc12345"));

        run.click(R.id.bt_getyanzheng);
        run.waitUntil("the SMS code", () -> Backend.smsCode("13800000002") != null);
        run.type(R.id.edit_smsyanzhengma, Backend.smsCode("13800000002"));
        run.click(R.id.bt_sure);
        run.waitFor(SafeSettingActivity.class);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(run.texts().contains("已设置"));
        assertTrue(standInTakes("10002", "abc12345"));
    }

    @Test
    public void theBoundPhoneIsChangedWithACode() {
        run = AppRun.toMain();
        run.login("13800000003");
        // Its only route, safe settings with no bound phone, never comes after a phone login: opened directly.
        run.top().startActivity(new Intent(run.top(), PhoneSetActivity.class));
        run.waitFor(PhoneSetActivity.class);
        run.click(R.id.lin_loginphone_getyanzheng);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        run.type(R.id.edit_phonenumber, "12345");
        run.click(R.id.lin_loginphone_getyanzheng);
        assertEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());

        run.type(R.id.edit_phonenumber, "13900002222");
        run.click(R.id.lin_loginphone_getyanzheng);
        run.waitUntil("the SMS code", () -> Backend.smsCode("13900002222") != null);
        String code = Backend.smsCode("13900002222");
        run.type(R.id.edit_getyanzhengma, code.equals("0000") ? "1111" : "0000");
        run.click(R.id.bt_sure);
        run.waitUntil("the refusal", () -> "绑定手机号失败！验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Backend.userJson("10003").contains("\"mobile\":\"13800000003\""));

        run.type(R.id.edit_getyanzhengma, code);
        run.click(R.id.bt_sure);
        run.waitUntil("the change", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        run.settle();
        assertFalse(run.top() instanceof PhoneSetActivity);
        assertEquals("13900002222", AppLication.userInfoBean.getMobile());
        assertTrue(Backend.userJson("10003").contains("\"mobile\":\"13900002222\""));
    }
}
