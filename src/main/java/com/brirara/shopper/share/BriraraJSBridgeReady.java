/*
 * Bridges a WebView page and the app: page script calls the @JavascriptInterface methods, and the
 * bridge answers by loading javascript: URLs that call the page's brirara.event.emit or its
 * brirara.cache entries. Sharing runs in order: configMenus fills four fixed share slots,
 * setShareTo picks a slot index, then receiveShareData or sendShared builds an H5Bean and passes
 * it with that index to the IshareTo callback. shareResult later reports the outcome back to the
 * page. The auto flag, set by autoShared, decides whether the page is asked for cached data
 * directly or is sent a menu-click event. Other methods open login, mall, payment and chat
 * screens, or forward to the host context's JSOnClickCallBackListener.
 */
package com.brirara.shopper.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.pay.demo.PayResult;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.AliPayAcitvity;
import com.brirara.shopper.activity.CommodityActivity;
import com.brirara.shopper.activity.DoubleJoyDetailActivity;
import com.brirara.shopper.activity.LoginActivity;
import com.brirara.shopper.activity.ShowH5Activity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.ShareBriraraBean;
import com.brirara.shopper.bean.SharedMessageBean;
import com.brirara.shopper.callback.interfaces.JSOnClickCallBackListener;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.ShareMethodUtil;
import com.brirara.shopper.utils.WXPayUtils;

import java.util.HashMap;
import java.util.Map;

import lib.auto.bean.H5Bean;
import lib.auto.log.AutoLog;
import lib.auto.utils.AutoIntent;

/**
 * Describe:与Web页面交互的代理
 */

@SuppressLint("JavascriptInterface")
public class BriraraJSBridgeReady {
    private static final String TAG = "BriraraJSBridgeReady";
    private WebView webView;
    private ShareUtil shareUtil;
    private Context context;
    private JSOnClickCallBackListener jsOnClickCallBackListener;
    /**
     * Raw menu names last passed by configMenus; getMenus returns this array and setShareTo reads
     * it only for its log line.
     */
    private String[] menus;
    /**
     * Optional share button; it is null with the one-argument constructor, so configMenus checks
     * it before hiding it.
     */
    private ImageView shareIv;
    /**
     * Slot index chosen by setShareTo; it stays -1 until then and is later read by sendShared,
     * receiveShareData and the one-argument shareResult.
     */
    private int type = -1;
    private ShareMethodUtil shareMethodUtil;
    /**
     * True means the page keeps share data in brirara.cache and results go to its
     * success()/failure(); false means menu clicks and results are sent as brirara.event events.
     */
    private boolean auto = true;
    /**
     * Four fixed slots built by configMenus: 0 WeChatSession, 1 WeChatTimeline, 2 IntraoralFriend,
     * 3 IntraoralSession; a slot stays null when its name is absent from the menus.
     */
    private ShareBriraraBean[] mMenuName;
    private IshareTo ishareTo;
    /**
     * Last share content built by sendShared, receiveShareData, friend or moments.
     */
    private H5Bean h5Bean;

    /**
     * Receives the chosen slot index and the built share content; it must be set before the page
     * calls sendShared or receiveShareData, which call it without a null check.
     */
    public interface IshareTo {
        void share(int type, H5Bean h5Bean);
    }

    /**
     * The WebView's context must implement JSOnClickCallBackListener or the cast throws
     * ClassCastException; the same context also backs the Activity casts in openLogin, friend and
     * moments.
     */
    public BriraraJSBridgeReady(WebView webView, ImageView shareIv) {
        this.webView = webView;
        this.shareIv = shareIv;
        context = webView.getContext();
        jsOnClickCallBackListener = (JSOnClickCallBackListener) context;
        shareMethodUtil = new ShareMethodUtil(context);
    }

    /**
     * Same as the other constructor but leaves shareIv null, so configMenus has no button to hide.
     */
    public BriraraJSBridgeReady(WebView webView) {
        this.webView = webView;
        context = webView.getContext();
        jsOnClickCallBackListener = (JSOnClickCallBackListener) context;
        shareMethodUtil = new ShareMethodUtil(context);
    }

    public H5Bean getH5Bean() {
        return h5Bean;
    }

    public String[] getMenus() {
        return menus;
    }

    public void setIshareTo(IshareTo ishareTo) {
        this.ishareTo = ishareTo;
    }

    /**
     * Expects configMenus to have filled slot type. The script is posted because WebView.loadUrl
     * must run on the UI thread. In auto mode the page is asked to pass brirara.cache[text].data
     * back into receiveShareData, with the slot text used both as cache key and as itemText;
     * otherwise only a menu-click event is emitted.
     */
    public void setShareTo(final int type) {
        this.type = type;
        // Indexes the raw menus array, not mMenuName, so the two can differ: with menus starting
        // "WeChatTimeline","WeChatSession", type 0 logs WeChatTimeline while slot 0 holds
        // WeChatSession.
        Log.d(TAG, "setShareTo() called with: type = [" + type + "]-------" + menus[type]);
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (auto) {
                    webView.loadUrl("javascript:briraraJSBridge.receiveShareData(JSON.stringify(brirara.cache['" + jsString(mMenuName[type].getText()) + "'].data),'" + jsString(mMenuName[type].getText()) + "')");
                } else {
                    webView.loadUrl("javascript:brirara.event.emit('BriraraJSBridgeEventOnMenusClickItem', '" + jsString(mMenuName[type].getText()) + "');");
                }
            }
        });
    }

    /**
     * 分享过后的回调
     */
    public void shareResult(final boolean isSuccess) {
        // Reports for the slot stored in the type field, so setShareTo must have run first. Auto
        // mode calls the cached entry's success() or failure(); otherwise a SharedSuccess or
        // SharedFailure event is emitted with the slot text.
        if (webView != null) {
            AutoLog.v("通知h5后台分享结果：" + isSuccess);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!auto) {
                        if (isSuccess) {
                            webView.loadUrl("javascript:brirara.event.emit('BriraraJSBridgeEventOnSharedSuccess', '" + jsString(mMenuName[type].getText()) + "');");
                        } else {
                            webView.loadUrl("javascript:brirara.event.emit('BriraraJSBridgeEventOnSharedFailure', '" + jsString(mMenuName[type].getText()) + "');");
                        }
                    } else {
                        if (isSuccess) {
                            webView.loadUrl("javascript:brirara.cache['" + jsString(mMenuName[type].getText()) + "'].success()");
                        } else {
                            webView.loadUrl("javascript:brirara.cache['" + jsString(mMenuName[type].getText()) + "'].failure()");
                        }
                    }

                }
            });
        }
    }

    /**
     * 分享过后的回调
     */
    public void shareResult(final boolean isSuccess, final int type) {
        // The type parameter shadows the field here. Only auto mode loads a script: success calls
        // appShareSuccess() only when type is 0, while failure calls appShareFail() for any type.
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!auto) {
                        if (isSuccess) {
                        }
                    } else {
                        if (isSuccess) {
                            if (type == 0)
                                webView.loadUrl("javascript:appShareSuccess()");
                        } else {
                            webView.loadUrl("javascript:appShareFail()");
                        }
                    }

                }
            });
        }
    }

    /**
     * option:{"imageUrl":"","headImageUrl":"","link":"https://www.baidu.com/","title":"哈哈哈哈哈"}
     *
     * @param userId
     * @param option
     */
    @JavascriptInterface
    public void openChatSession(final String userId, final String option) {
        AutoLog.v(TAG, "JS调用openChatSession()方法了:" + userId + "option:" + option);
        // Parsing and the chat call are posted to the UI thread. option is parsed once per field,
        // and fastjson's getString gives null for a missing key.
        webView.post(new Runnable() {
            @Override
            public void run() {
                String imgurl = JSON.parseObject(option).getString("imageUrl");
                String h5Url = JSON.parseObject(option).getString("link");
                String title = JSON.parseObject(option).getString("title");
                AutoLog.v(TAG, "与店主聊天：" + imgurl + " h5Url: " + h5Url + " title:" + title);
                // The H5Bean receives the link, the title, an empty third argument and the image
                // URL, in that order.
                H5Bean h5Bean = new H5Bean(h5Url, title, "", imgurl);
                IMManager.DoOnChat(userId, null, imgurl, h5Bean);
            }
        });
    }

    /**
     * 此函数用于控制是否在右上角展示分享的按钮
     *
     * @param visibility
     */
    @JavascriptInterface
    public void displayMenusButton(boolean visibility) {
        AutoLog.v(TAG, visibility ? "js控制显示右上角分享按钮" : "js控制隐藏右上角分享按钮");
    }

    @JavascriptInterface
    public void openAlbum(int maxSelectedCount) {
        AutoLog.v(TAG, "openAlbum()方法了:" + maxSelectedCount);
        // Called on the bridge thread and not posted, so the listener must switch threads itself
        // before it touches views.
        if (jsOnClickCallBackListener != null) {
            jsOnClickCallBackListener.onClickJSOpenAlbumCallBackListener(maxSelectedCount);
        }
    }

    @JavascriptInterface
    public void fetchUserLoginState() {
        AutoLog.v("JS调用fetchUserLoginState()方法了-判断是否登录:");
        webView.post(new Runnable() {
            @Override
            public void run() {
                // AppLication.isLogin is concatenated as a raw literal, so the page gets a number;
                // for example emit('...',0) when logged out, which is the value shareUtils treats
                // as not logged in.
                webView.loadUrl("javascript:brirara.event.emit('BriraraJSBridgeEventOnUserLoginStatSuccess'," + AppLication.isLogin + ")");
            }
        });
    }

    /**
     * JS调用此方法跳转到商城列表
     */
    @JavascriptInterface
    public void openMallList() {
        AutoLog.v("openMallList()方法了-打开商城列表:");
        // Started directly from the bridge thread with the WebView's context.
        AutoIntent.intent(context, CommodityActivity.class);
    }

    /**
     * js调用该方法到登录页
     */
    @JavascriptInterface
    public void openLogin() {
        AutoLog.v(TAG, "JS调用openLogin()方法了:");
        // Posted because webView.getUrl must be read on the UI thread. Request code 1111 for URLs
        // containing /Content/Index or /Content/ContentVideo and 888 for any other URL lets the
        // host's onActivityResult tell them apart; context must be an Activity.
        webView.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, LoginActivity.class);
                String url = webView.getUrl();
                if (url.contains("/Content/Index") || url.contains("/Content/ContentVideo")) {
                    ((Activity) context).startActivityForResult(intent, 1111);
                } else {
                    ((Activity) context).startActivityForResult(intent, 888);
                }
            }
        });
    }

    /**
     * 控制分享的页面
     *
     * @param menus
     */
    @JavascriptInterface
    public void configMenus(String[] menus) {
        // Stored before any check, so getMenus returns the new array even when it is null or
        // short.
        this.menus = menus;
        String text = "";
        if (menus != null) {
            for (int i = 0; i < menus.length; i++) {
                text += menus[i] + ", ";
            }
        }
        AutoLog.v(TAG, "JS调用ConfigMenus()方法了=" + text);
        // Fewer than four names, or null, hides the share button and leaves mMenuName as it was;
        // four or more build a fresh four-slot array. For example
        // ["WeChatTimeline","WeChatSession","TencentQQFriend","AgencyHomePage"] fills slots 1 and
        // 0 and leaves 2 and 3 null.
        if (menus == null || menus.length < 4) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (shareIv != null) {
                        shareIv.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            mMenuName = new ShareBriraraBean[4];
            // Names are matched exactly; unknown names are only logged, and a repeated name just
            // overwrites its slot.
            for (int i = 0; i < menus.length; i++) {
                if ("WeChatSession".equals(menus[i])) {
                    mMenuName[0] = new ShareBriraraBean("WeChatSession", "微信好友");
                } else if ("WeChatTimeline".equals(menus[i])) {
                    mMenuName[1] = new ShareBriraraBean("WeChatTimeline", "朋友圈");
                } else if ("IntraoralFriend".equals(menus[i])) {
                    mMenuName[2] = new ShareBriraraBean("IntraoralFriend", "好班好友");
                } else if ("IntraoralSession".equals(menus[i])) {
                    mMenuName[3] = new ShareBriraraBean("IntraoralSession", "好班群聊");
                } else {
                    AutoLog.v(TAG, "暂时不需要：" + menus[i]);
                }
            }
        }
        // Runs on both branches, so Static receives the current mMenuName even when it was not
        // rebuilt.
        Static.setMenuName(mMenuName);
        Static.setMenuIcon(mMenuName);
    }

    @JavascriptInterface
    public void autoShared(boolean auto) {
        AutoLog.v(TAG, "JS调用autoShared()方法了" + auto);
        // Changes the mode for all later setShareTo and shareResult calls.
        this.auto = auto;
    }

    /**
     * 此API用于将要分享的内容放到APP中，分享按钮的跳转有分享面板按钮触发，这一步只是预先将要分享的内容放入APP中
     * WeChatSession:微信好友WeChatTimeline:朋友圈TencentQQFriend:QQ好友AgencyHomePage:分享到机构主页
     *
     * @param sharedData
     */
    @JavascriptInterface
    public void sendShared(String sharedData) {
        AutoLog.v(TAG, "JS调用sendShared()方法了" + sharedData);
        // sharedData must be a JSON object whose options field holds the share fields. The type
        // key is read but only logged; the callback gets this.type from setShareTo.
        String type = JSON.parseObject(sharedData).getString("type");
        String options = JSON.parseObject(sharedData).getString("options");
        SharedMessageBean bean = JSON.parseObject(options, SharedMessageBean.class);
        AutoLog.v(TAG, "JS调用sendShared()方法了" + type + " " + options + " " + bean);
        // TAG goes in as the fifth H5Bean argument, the same as in receiveShareData.
        h5Bean = new H5Bean(bean.getLink(), bean.getTitle(), bean.getDesc(), bean.getImageUrl(), TAG);
        ishareTo.share(this.type, h5Bean);
    }

    @JavascriptInterface
    public void openShareAlert() {
        AutoLog.v(TAG, "JS调用openShareAlert()方法了");
        // Posted so that sharePre, which creates the ShareUtil panel, runs on the UI thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                sharePre();
            }
        });
    }

    @JavascriptInterface
    public void receiveShareData(String jsonStr, String itemText) {
        AutoLog.v(TAG, "JS调用receiveShareData()方法了");
        // Matches the briraraJSBridge.receiveShareData call in setShareTo's auto script: jsonStr
        // is the cached data and itemText the slot text. The content goes to ishareTo with the
        // stored type.
        SharedMessageBean bean = JSON.parseObject(jsonStr, SharedMessageBean.class);
        // itemText is kept on the bean but is not carried into h5Bean.
        bean.setItemText(itemText);
        h5Bean = new H5Bean(bean.getLink(), bean.getTitle(), bean.getDesc(), bean.getImageUrl(), TAG);
        ishareTo.share(type, h5Bean);
        AutoLog.v("js中的分享方法：" + bean.toString());
    }

    @JavascriptInterface
    public void payment(String itemText, String jsonStr) {
        AutoLog.v(TAG, "JS调用payment()方法了    " + jsonStr);
        // Only "wxpay" and "alipay" are handled; any other itemText does nothing. jsonStr is
        // passed on unparsed, either to WXPayUtils or in the "result" extra of AliPayAcitvity.
        if ("wxpay".equals(itemText)) {
            WXPayUtils.getWxPayUtils().wxPay(context, jsonStr);
        } else if ("alipay".equals(itemText)) {
            Intent intent = new Intent(context, AliPayAcitvity.class);
            Bundle bundle = new Bundle();
            bundle.putString("result", jsonStr);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 返回按钮
     */
    @JavascriptInterface
    public void goBack() {
        AutoLog.v(TAG, "JS调用goBack()方法了");
        if (jsOnClickCallBackListener != null) {
            jsOnClickCallBackListener.onClickJSCloseActivityCallBackListener();
        }
    }

    @JavascriptInterface
    public void goBack(String countStrJson) {
        AutoLog.v(TAG, "JS调用goBack(data)方法了" + countStrJson);
        if (jsOnClickCallBackListener != null) {
            jsOnClickCallBackListener.onClickJSAddSignUpInfoCallBackListener(countStrJson);
        }
    }

    @JavascriptInterface
    public void log(String jsMessage) {
        AutoLog.v(TAG, "网页端Log:" + jsMessage);
    }

    /**
     * Builds the share panel. Each of the five rows emits a menu-click event for its name through
     * shareJS and then dismisses the panel; a click on any other id only dismisses it.
     */
    public void sharePre() {
        View.OnClickListener onclick = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.share1_rl:
                        shareJS("WeChatSession");
                        break;
                    case R.id.share2_rl:
                        shareJS("WeChatTimeline");
                        break;
                    case R.id.share3_rl:
                        shareJS("IntraoralSession");
                        break;
                    case R.id.share4_rl:
                        shareJS("IntraoralFriend");
                        break;
                    case R.id.share5_rl:
                        shareJS("AgencyHomePage");
                        break;
                    default:
                        break;
                }
                // shareUtil is read at click time, after the assignment below has already run.
                shareUtil.dismiss();
            }
        };
        shareUtil = new ShareUtil(context, onclick);
        shareUtil.setCancelButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtil.dismiss();
            }
        });
    }

    private static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c < 128 && Character.isLetterOrDigit(c)) || c == ' ' || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                // %04x writes four lowercase hex digits per UTF-16 char, so a character outside
                // the BMP becomes two escapes, one per surrogate.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    public void shareJS(String text) {
        // Not posted, so callers must already be on the UI thread, as the panel clicks in sharePre
        // are.
        webView.loadUrl("javascript:brirara.event.emit('BriraraJSBridgeEventOnMenusClickItem','" + jsString(text) + "')");
        //WeChatSession:微信好友WeChatTimeline:朋友圈TencentQQFriend:QQ好友AgencyHomePage:分享到机构主页
    }

    public void shareUtils(final SharedMessageBean bean) {

        // Dispatches on the bean's itemText. The names are distinct, so at most one branch runs,
        // and an unknown or null name shares nothing.
        String text = bean.getItemText();
        AutoLog.v("shareUtils() called with: bean = [" + bean + "]");
        if ("WeChatSession".equals(text)) {
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.setTitle(bean.getTitle());
            sp.setImageUrl("http://img.knowledge.csdn.net/upload/base/1452500582376_376.jpg");
            sp.setText(bean.getDesc());
            sp.setUrl(bean.getLink());
            sp.setShareType(Platform.SHARE_WEBPAGE);
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            // Each platform gets a ShareLister holding the same text, so its result reaches
            // brirara.cache[text] on the page.
            wechat.setPlatformActionListener(new ShareLister(text));
            wechat.share(sp);
        }
        if ("WeChatTimeline".equals(text)) {
            WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
            sp.setTitle(bean.getTitle());
            sp.setImageUrl(bean.getImageUrl());
            sp.setText(bean.getDesc());
            sp.setUrl(bean.getLink());
            sp.setShareType(Platform.SHARE_WEBPAGE);
            Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
            wechatMoments.setPlatformActionListener(new ShareLister(text));
            wechatMoments.share(sp);
        }
        if ("IntraoralFriend".equals(text)) {
            // When isLogin is 0 the user is sent to login with request code 1111 and the share is
            // skipped; context must be a ShowH5Activity here.
            if (AppLication.isLogin == 0) {
                Intent intent = new Intent(context, LoginActivity.class);
                ((ShowH5Activity) context).startActivityForResult(intent, 1111);
                return;
            }
            // The third argument is 1 here and 0 in the IntraoralSession branch; the rest of the
            // call is the same.
            IMManager.DoShareToHB(context, bean, 1, "10001");
        }
        if ("IntraoralSession".equals(text)) {
            if (AppLication.isLogin == 0) {
                Intent intent = new Intent(context, LoginActivity.class);
                ((ShowH5Activity) context).startActivityForResult(intent, 1111);
                return;
            }
            IMManager.DoShareToHB(context, bean, 0, "10001");
        }
        // The same ShareParams object goes to QQ and then, with its fields set again, to QZone, so
        // one choice starts two shares and two results for the same cache entry.
        if ("TencentQQFriend".equals(text)) {
            QQ.ShareParams sp = new QQ.ShareParams();
            sp.setTitle(bean.getTitle());
            sp.setImageUrl(bean.getImageUrl());
            sp.setText(bean.getDesc());
            sp.setTitleUrl(bean.getLink());
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            qq.setPlatformActionListener(new ShareLister(text));
            qq.share(sp);
            sp.setTitle(bean.getTitle());
            sp.setImageUrl(bean.getImageUrl());
            sp.setText(bean.getDesc());
            sp.setTitleUrl(bean.getLink());
            Platform qZone = ShareSDK.getPlatform(QZone.NAME);
            qZone.setPlatformActionListener(new ShareLister(text));
            qZone.share(sp);
        }
        // Shares through the QQ platform with the same fields as the first half of the
        // TencentQQFriend branch.
        if ("AgencyHomePage".equals(text)) {
            QQ.ShareParams sp = new QQ.ShareParams();
            sp.setTitle(bean.getTitle());
            sp.setImageUrl(bean.getImageUrl());
            sp.setText(bean.getDesc());
            sp.setTitleUrl(bean.getLink());
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            qq.setPlatformActionListener(new ShareLister(text));
            qq.share(sp);
        }
    }

    public boolean isAuto() {
        return auto;
    }

    /**
     * Maps ShareSDK callbacks to the page's cache entry for one menu text: completion calls
     * success(), while error and cancel both call failure(). Each callback posts its script so
     * loadUrl runs on the UI thread.
     */
    class ShareLister implements PlatformActionListener {
        private String text;

        public ShareLister(final String text) {
            this.text = text;
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:brirara.cache['" + jsString(text) + "'].success()");
                }
            });
        }

        @Override
        public void onError(Platform platform, int i, final Throwable throwable) {
            Log.d(TAG, "onError() called with: platform = [" + platform + "], i = [" + i + "], throwable = [" + throwable + "]");
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:brirara.cache['" + jsString(text) + "'].failure()");
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.d(TAG, "onCancel() called with: platform = [" + platform + "], i = [" + i + "]");
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:brirara.cache['" + jsString(text) + "'].failure()");
                }
            });
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates this bridge. Only what 1 is handled, and obj must then be a Map<String, String> for
     * PayResult.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(context, "支付失败" + resultStatus, Toast.LENGTH_SHORT).show();

                    }
                    break;
            }
        }
    };

    @JavascriptInterface
    public void friend( String title, String desc, String img, String url) {
        // friend and moments differ only in the value passed to wechatShare, 0 here and 1 there.
        // The H5Bean is filled by setters and replaces the field before it is handed to
        // shareMethodUtil.
        h5Bean = new H5Bean();
        h5Bean.setTitle(title);
        h5Bean.setMsg(desc);
        h5Bean.setImgUrl(img);
        h5Bean.setH5Url(url);
        shareMethodUtil.setH5Bean(h5Bean);
        Activity activity = (Activity) context;
        // For a DoubleJoyDetailActivity host the static ShowH5Activity.isShareToShowH5 flag is
        // raised before sharing; this class never clears it.
        if (activity instanceof DoubleJoyDetailActivity) {
            ShowH5Activity.isShareToShowH5 = true;
        }
        shareMethodUtil.wechatShare(0);
    }

    @JavascriptInterface
    public void moments( String title, String desc, String img, String url) {
        Log.e(TAG, "moments: " + title);
        h5Bean = new H5Bean();
        h5Bean.setTitle(title);
        h5Bean.setMsg(desc);
        h5Bean.setImgUrl(img);
        h5Bean.setH5Url(url);
        shareMethodUtil.setH5Bean(h5Bean);
        // context must be an Activity, or this cast throws.
        Activity activity = (Activity) context;
        if (activity instanceof DoubleJoyDetailActivity) {
            ShowH5Activity.isShareToShowH5 = true;
        }
        shareMethodUtil.wechatShare(1);
    }

    @JavascriptInterface
    public void my() {

    }

}
