/*
 * Prepares share content (title, description, image URL and link) and sends it through the WeChat
 * or QQ zone SDKs, or passes it to IMManager. The four fields are filled by a constructor or by
 * setH5Bean/setShareBean. They are then read by shareToQQzone and wechatShare, so one of those
 * sources must run first. wechatShare loads a thumbnail asynchronously and sends from the image
 * loader callback, however loading ends. shareUtils takes everything from a SharedMessageBean
 * instead and picks the target by the bean's item text.
 */
package com.brirara.shopper.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.ShareBean;
import com.brirara.shopper.bean.SharedMessageBean;
import com.brirara.shopper.service.IMManager;

import java.util.ArrayList;

import lib.auto.bean.H5Bean;
import lib.auto.log.AutoLog;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * 类说明  分享自定义
 */
public class ShareMethodUtil {
	private static final String TAG = "ShareMethodUtil";
	/**
	 * Link the share opens, used as the QQ zone targetUrl and the WeChat webpageUrl. It stays null
	 * with the four-argument and context-only constructors unless a setter runs.
	 */
	private String shareLine;
	/**分享的主题内容*/
	private String description;
	/**分享标题*/
	private String title;
	/**分享图片*/
	private String picUrl;
	private Context context;
	private H5Bean h5Bean;
	public ShareMethodUtil(Context context, String title, String description, String picUrl) {
		this.context = context;
		this.title = title;
		this.description = description;
		this.picUrl = picUrl;
	}
	
	public ShareMethodUtil(Context context, H5Bean h5Bean) {
		this.context = context;
		this.title = h5Bean.getTitle();
		this.description = h5Bean.getMsg();
		this.picUrl = h5Bean.getImgUrl();
		this.shareLine = h5Bean.getH5Url();
	}
	
	public ShareMethodUtil(Context context, ShareBean shareBean) {
		this.context = context;
		this.title = shareBean.getTitle();
		this.description = shareBean.getMsg();
		this.picUrl = shareBean.getImgUrl();
		this.shareLine = shareBean.getLink();
	}

	/**
	 * Leaves every share field null, so setH5Bean or setShareBean must be called before sharing.
	 */
	public ShareMethodUtil(Context context) {
		this.context = context;
	}

	public void setH5Bean(H5Bean h5Bean) {
		this.h5Bean = h5Bean;
		this.title = h5Bean.getTitle();
		this.description = h5Bean.getMsg();
		this.picUrl = h5Bean.getImgUrl();
		this.shareLine = h5Bean.getH5Url();
	}

	public void setShareBean(ShareBean shareBean) {
		this.title = shareBean.getTitle();
		this.description = shareBean.getMsg();
		this.picUrl = shareBean.getImgUrl();
		this.shareLine = shareBean.getLink();
	}

	public String getTitle() {
		return title;
	}
	
	public String getDescription(){
		return description;
	}


	/**
	 * The context is cast to Activity, so this object must be built with an Activity or the call
	 * throws ClassCastException.
	 */
	public void shareToQQzone(){
        Bundle params = new Bundle();  
        params.putInt("req_type", 1); 
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", shareLine);
        ArrayList<String> imageUrls=new ArrayList<String>();  
        imageUrls.add(picUrl);//传入网络图片的地址  
        params.putStringArrayList("imageUrl", imageUrls);  
        params.putInt("cflag", 1);  
        final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());  
        mTencent.shareToQzone((Activity)context, params, new BaseUiListener());  
	}
	
	
	
	/**
	 * flag 0 sends to a chat session and any other value to the timeline. msg and api are final
	 * because the loader callbacks use them after this method returns.
	 */
	public void wechatShare(final int flag)
	{
		final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID",false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		final WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareLine;
		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		// With an image URL, a 100x60 thumbnail is fetched asynchronously and the message is sent
		// from whichever callback ends loading. On failure or cancel it is sent without a
		// thumbnail.
		if(picUrl!=null&&picUrl.length()>0){
			ImageSize imageSize = new ImageSize(100, 60);
			ImageLoader.getInstance().loadImage(picUrl, imageSize, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {}
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
					weiXinShareTo(msg,flag,api);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					msg.setThumbImage(loadedImage);
					weiXinShareTo(msg,flag,api);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					weiXinShareTo(msg,flag,api);
				}
			});
		}else{
			// With no image URL, the launcher icon is decoded synchronously as the thumbnail and
			// the message is sent at once.
			Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
			msg.setThumbImage(thumb);		
			weiXinShareTo(msg,flag,api);			
		}
	}

	/**
	 * Send step shared by wechatShare and shareUtils. The current time in milliseconds, as a
	 * string, serves as the transaction id.
	 */
	public void weiXinShareTo(WXMediaMessage msg,int flag,IWXAPI api)
	{
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		// A false result means the request was not dispatched, and the user is told by a toast.
		boolean  f = api.sendReq(req);
		Log.v(TAG,"微信分享结果！"+f+"---如果为false 则可能是：1无效参数，2.没有找到要跳转的Activity");
		if(!f)
		{
			ViewInject.toast("你未安装微信客户端！");
		}		

	}
	

    /**
     * Listener passed to shareToQzone. Each outcome is logged and toasted, and the result object
     * and error are not inspected.
     */
    public class BaseUiListener implements IUiListener {
    	
		@Override
		public void onCancel() {
			Log.i("BaseUiListener", "QQ空间取消发送！");
			ViewInject.toast("QQ空间取消发送！");
		}

		@Override
		public void onComplete(Object arg0) {
			Log.i("BaseUiListener", "QQ空间发送成功！");
			ViewInject.toast("QQ空间发送成功！");
		}

		@Override
		public void onError(UiError arg0) {
			Log.i("BaseUiListener", "QQ空间发送失败！");
			ViewInject.toast("QQ空间发送失败！");
		}
    	
    }

	/**
	 * Dispatch is by exact, case-sensitive match on the item text, so a null or unknown text only
	 * logs. The WeChat keys and the in-app keys are distinct, so at most one branch acts.
	 */
	public void shareUtils(final Context context, final SharedMessageBean bean, final int transactionType) {

        final String text = bean.getItemText();

        AutoLog.v("shareUtils() called with: bean = [" + bean + "]");

		if("WeChatSession".equals(text)||"WeChatTimeline".equals(text)){
			final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
			api.registerApp("YOUR_WECHAT_APP_ID");

			// Unlike wechatShare, this path checks for the client up front and returns early with
			// a toast.
			if(!api.isWXAppInstalled())
			{
				ViewInject.toast("您还未安装微信客户端");
				return;
			}
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = bean.getLink();
			final WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title =   bean.getTitle();
			msg.description =   bean.getDesc();
			ImageSize imageSize = new ImageSize(100, 60);
			// WeChatSession gives 0 (chat session) and WeChatTimeline gives 1 (timeline), which
			// weiXinShareTo maps to the scene.
			int flag = 0;
			if("WeChatSession".equals(text)){
				flag = 0;
			}else if("WeChatTimeline".equals(text)){
				flag = 1;
			}
			final int finalFlag = flag;
			ImageLoader.getInstance().loadImage(bean.getImageUrl(), imageSize, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {}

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
					weiXinShareTo(msg,finalFlag,api);
				}
			});
		}
        // transactionType 4 gives "10002" and any other value gives "10001". The string is only
        // passed on by the in-app branches below.
        String sharedFlag;
        if (transactionType == 4) {
            sharedFlag = "10002";
        } else
            sharedFlag = "10001";
		// IntraoralFriend passes 0 and IntraoralSession passes 1 to IMManager.DoShareToHB,
		// together with the flag above.
		if("IntraoralFriend".equals(text)){
			IMManager.DoShareToHB(context,bean,0,sharedFlag);
		}
		if("IntraoralSession".equals(text)){
			IMManager.DoShareToHB(context,bean,1,sharedFlag);
		}
	}
}
