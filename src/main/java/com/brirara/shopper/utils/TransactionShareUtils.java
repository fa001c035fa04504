/*
 * Builds a share link for a product or a posted review and sends it to WeChat (chat or timeline)
 * or to the in-app IM share in IMManager. Callers use the long constructor, call setEvaluateId
 * when sharing a review, then call netGetParameter, which asks the server for a share URL. The
 * reply flows through a chain of HttpCallBack fields: first the share URL, then, for WeChat only,
 * the share configuration and the bound agency name. Each step updates the shared fields link,
 * title, desc and bindAgentName before shareUtils is called. The ProgressDialog opened in the
 * first callback's onPreStart is dismissed by the step that ends the chain or by toastErrorText.
 */
package com.brirara.shopper.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.SharedMessageBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.service.IMManager;

import java.io.UnsupportedEncodingException;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoDialog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 分享
 * 通用工具类：微信、海伴分享
 */
public class TransactionShareUtils {
    /**
     * userId, userName and phone are filled only from AppLication.userInfoBean in the long
     * constructor, and they stay null when that bean is null.
     */
    private String userId;
    private String userName;
    private String phone;
    /**
     * A null bindAgentId selects the fixed default agency name instead of a server lookup, both
     * here and in the share configuration callback.
     */
    private String bindAgentId;//绑定机构id
    private String bindAgentName;//绑定机构名称
    private int orderID;//订单id
    private String evaluateId;//晒单id
    // 商品ID
    private int resourceId;
    private int groupId;
    /**
     * shareTypeOne is sent as the share type of the URL request, and the value "4" switches the
     * target page to the review detail; shareTypeTwo is used only to fetch the WeChat share
     * configuration.
     */
    private String shareTypeOne;
    private String shareTypeTwo;
    // 分享
    private String shareUrl;
    // 资源名称
    private String resourceName;
    private String resourceAttr;
    private int shareMode;
    private String desc;   //分享描述
    private String imageUrl;//分享图片
    /**
     * "WeChatSession" and "WeChatTimeline" select WeChat, while "IntraoralFriend" and
     * "IntraoralSession" select the two IM targets; any other value sends nothing in shareUtils.
     */
    private String itemText;//分享方式
    /**
     * transactionType picks the flag passed to IMManager: 10 gives "10005", 4 gives "10002" and
     * any other value gives "10001".
     */
    private int transactionType;

    private Context context;
    /**
     * Holds the server-returned share URL for WeChat; for other targets it is overwritten with
     * shareUrl before sharing.
     */
    private String link;
    private ProgressDialog progressDialog;
    private String title;

    /**
     * Sets only context and leaves the share fields null or zero, so this form suits calling
     * shareUtils directly with explicit arguments.
     */
    public TransactionShareUtils(Context context) {
        this.context = context;
    }

    public TransactionShareUtils(int resourceId, int groupId, String shareTypeOne, String shareTypeTwo, String shareUrl, String resourceName,
                                 String resourceAttr, int orderID, int shareMode, String desc, String imageUrl, String itemText, int type, Context context) {
        this.resourceId = resourceId;
        this.groupId = groupId;
        this.shareTypeOne = shareTypeOne;
        this.shareTypeTwo = shareTypeTwo;
        this.shareUrl = shareUrl;
        this.resourceName = resourceName;
        this.resourceAttr = resourceAttr;
        this.orderID = orderID;
        this.shareMode = shareMode;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.itemText = itemText;
        this.transactionType = type;
        this.context = context;

        // User fields are copied once at construction, so this instance does not see a later
        // login.
        if (AppLication.userInfoBean != null) {
            userId = AppLication.userInfoBean.getUserId();
            bindAgentId = AppLication.userInfoBean.getBindAgentId();
            phone = AppLication.userInfoBean.getMobile();
            userName = AppLication.userInfoBean.getNickname();
        }

        // 未绑定机构时使用默认机构名称
        if (bindAgentId == null) {
            bindAgentName = "示例培训机构";
        }
    }

    /**
     * Chooses the page URL to register with the server, then requests the final share link, whose
     * reply arrives in shareCallBack. For type "4" the URL is built from evaluateId, so
     * setEvaluateId must be called first or the query ends in "null".
     */
    public void netGetParameter() {
        String shardeUrl;
        //判断来源:微信、海伴
        if ("WeChatSession".equals(itemText) || "WeChatTimeline".equals(itemText)) {
            shardeUrl = shareUrl;
        } else {
            // Non-WeChat targets share the product detail page; for example, resourceId 25 gives
            // COMMODITY_LOCALSHAREURL + "?id=25".
            shardeUrl = Configer.COMMODITY_LOCALSHAREURL + "?id=" + resourceId;
        }
        //判断来源:晒单
        if ("4".equals(shareTypeOne)) {
            // Overrides both choices above, so review shares use the review page even on WeChat.
            shardeUrl = Configer.BASKORDERDETAIL_LOCALSHAREURL + "?EvaluateId=" + evaluateId;
        }
        try {
            KJHttpUtil.getDetailsShareUrl(context,
                    userId,
                    Configer.HAOBAN_APP_ID,
                    context.getResources().getString(R.string.app_name),
                    String.valueOf(groupId),
                    String.valueOf(resourceId),
                    shareTypeOne,
                    shardeUrl,
                    resourceName,
                    resourceAttr,
                    userName,
                    phone,
                    orderID,
                    shareMode,
                    evaluateId,
                    shareCallBack);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure while building the request ends the flow with the error toast,
            // which also closes any open progress dialog.
            toastErrorText();
            e.printStackTrace();
        }
    }

    public void setEvaluateId(String evaluateId) {
        this.evaluateId = evaluateId;
    }

    /**
     * 获取分享链接回调
     */
    HttpCallBack shareCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            // The dialog is kept in a field so that every later step of the chain, including the
            // config and agency callbacks, can dismiss it.
            progressDialog = AutoDialog.progressDialog(context, "加载中……");
        }

        @Override
        public void onSuccess(String json) {
            super.onSuccess(json);
            // The reply is a JSON object whose integer "code" is 0 on success and whose string
            // "result" holds the share link.
            int code = (int) JSON.parseObject(json).getInteger("code");
            if (code == 0) {
                link = JSON.parseObject(json).getString("result");
                if (!TextUtils.isEmpty(link)) {
                    // For WeChat the dialog stays open and the flow continues to the share
                    // configuration request, with the server link kept in link.
                    if ("WeChatSession".equals(itemText) || "WeChatTimeline".equals(itemText)) {
                        //微信分享：获取分享配置
                        KJHttpUtil.getShareConfiguration(context, shareTypeTwo, evaluateId, shardConfigCallBack);
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Other targets use resourceName as the title, replace the server link
                        // with shareUrl and share at once.
                        title = resourceName;
                        link = shareUrl;
                        shareUtils(title, desc, link, imageUrl, itemText, transactionType);
                    }
                } else {
                    toastErrorText();
                }
            } else {
                toastErrorText();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // A transport failure shows the error number and message instead of the generic toast.
            ViewInject.toast("获取分享参数失败" + errorNo + "," + strMsg);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * 分享配置回调
     */
    HttpCallBack shardConfigCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String json) {
            super.onSuccess(json);
            // Success needs code 0 and a "result" that is itself a JSON string; its
            // shareDescription and shareTile replace desc and title.
            int code = (int) JSON.parseObject(json).getInteger("code");
            if (code == 0) {
                String result = JSON.parseObject(json).getString("result");
                if (result != null) {
                    desc = JSON.parseObject(result).getString("shareDescription");
                    title = JSON.parseObject(result).getString("shareTile");
                    // With no bound agency, the default name is appended to the description and
                    // sharing starts at once; with a bound agency, its name is fetched first.
                    if (bindAgentId == null) {
                        bindAgentName = "示例培训机构";
                        desc += bindAgentName;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        shareUtils(title, desc, link, imageUrl, itemText, transactionType);
                    } else {
                        KJHttpUtil.httpShopPicsReq(context, bindAgentId, organizationNameCallBack);
                    }
                } else {
                    toastErrorText();
                }
            } else {
                toastErrorText();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("服务器错误，请稍后重试！" + strMsg);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * 机构名称回调
     */
    HttpCallBack organizationNameCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onSuccess(String json) {
            super.onSuccess(json);
            AutoLog.v("Tag", "获取机构名称:" + json);
            // The agency reply is read only for a top-level "agentName"; no code field is checked.
            String mOrganizationName = JSON.parseObject(json).getString("agentName");
            if (mOrganizationName != null) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                bindAgentName = mOrganizationName;
                // The WeChat description ends with the agency name; for example, "Join now, " plus
                // agency X gives "Join now, X".
                desc += bindAgentName;
                shareUtils(title, desc, link, imageUrl, itemText, transactionType);
            } else {
                toastErrorText();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // A failure here only closes the dialog, with no toast, and no share is sent.
            super.onFailure(errorNo, strMsg);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * 异常显示Toast
     */
    private void toastErrorText() {
        ViewInject.toast("分享调起失败...");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 区分分享途径
     *
     * @param title        标题
     * @param desc         描述
     * @param link         路劲
     * @param imageUrl     图标
     * @param itemText     来源
     * @param transactionType 类型
     */
    public void shareUtils(String title, String desc, String link, String imageUrl, String itemText, int transactionType) {
        // Packs the arguments into a SharedMessageBean, then sends it to WeChat or to IM depending
        // on itemText; at most one target matches for any itemText value.
        SharedMessageBean shareMessage = new SharedMessageBean();
        shareMessage.setTitle(title);
        shareMessage.setDesc(desc);
        shareMessage.setLink(link);
        shareMessage.setImageUrl(imageUrl);
        shareMessage.setItemText(itemText);
        String sta = shareMessage.getItemText();
        AutoLog.v("shareUtils() called with: " + "bean = [" + shareMessage + "]");
        if ("WeChatSession".equals(sta) || "WeChatTimeline".equals(sta)) {
            //微信
            final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
            api.registerApp("YOUR_WX_APP_ID");
            // When WeChat is not installed, AppLication.shareType is reset to 0 and the method
            // returns before the IM branches.
            if (!api.isWXAppInstalled()) {
                ViewInject.toast("您还未安装微信客户端");
                if (AppLication.shareType != 0) {
                    AppLication.shareType = 0;
                }
                return;
            }
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareMessage.getLink();
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareMessage.getTitle();
            msg.description = shareMessage.getDesc();
            // The thumbnail is requested at 100x60 through the shared ImageLoader instance.
            ImageSize imageSize = new ImageSize(100, 60);
            final int finalFlag;
            if ("WeChatSession".equals(sta)) {
                finalFlag = 0;
            } else if ("WeChatTimeline".equals(sta)) {
                finalFlag = 1;
            } else {
                finalFlag = 0;
            }
            // With no image URL, the launcher icon becomes the thumbnail and the share is sent
            // straight away. Otherwise sending waits for the image load, and a failed or cancelled
            // load still sends the message without a thumbnail.
            if (shareMessage.getImageUrl() == null || shareMessage.getImageUrl().length() <= 0) {
                msg.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                weiXinShareTo(msg, finalFlag, api);
            } else {
                ImageLoader.getInstance().loadImage(shareMessage.getImageUrl(), imageSize, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        weiXinShareTo(msg, finalFlag, api);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        msg.setThumbImage(loadedImage);
                        weiXinShareTo(msg, finalFlag, api);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        weiXinShareTo(msg, finalFlag, api);
                    }
                });
            }
        }
        // WeChat shares also reach this point, but the IM checks below match only the IM targets.
        String sharedFlag;
        //判断商品类型
        if (transactionType == 10) {
            sharedFlag = "10005";
        } else if (transactionType == 4) {
            sharedFlag = "10002";
        } else {
            sharedFlag = "10001";
        }
        AutoLog.v("Tag", "测试分享：" + shareMessage.toString() + ",sharedFlag" + sharedFlag);
        //海伴好友
        if ("IntraoralFriend".equals(sta)) {
            // The third argument is 0 for a friend share and 1 for the session screen.
            IMManager.DoShareToHB(context, shareMessage, 0, sharedFlag);
        }
        //海伴会话界面
        if ("IntraoralSession".equals(sta)) {
            IMManager.DoShareToHB(context, shareMessage, 1, sharedFlag);
        }
    }

    /**
     * 发起微信分享
     *
     * @param msg
     * @param flag 0/1
     * @param api
     */
    public void weiXinShareTo(WXMediaMessage msg, int flag, IWXAPI api) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Flag 0 maps to the chat scene and any other value maps to the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        boolean sent = api.sendReq(req);
        // A false return from sendReq is reported as WeChat not being installed.
        if (!sent) {
            ViewInject.toast("你未安装微信客户端！");
        }
    }

}
