/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass the incoming intent to an IWXAPI,
 * which calls back onReq for requests from WeChat or onResp for results. Each pay result becomes
 * an EventBaseData message with a code from 11 to 14. That event is posted on the default EventBus
 * for other screens, and then the activity finishes. Show-message requests are unpacked and only
 * logged.
 */
package com.brirara.shopper.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.brirara.shopper.activity.userinfo.EventBaseData;

import lib.auto.log.AutoLog;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	private static final String TAG = "WXPayEntryActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent parses the launch intent and dispatches it to onReq or onResp on this
        // object.
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
    	// Replacing the stored intent keeps getIntent current when the running activity is reused,
    	// and the api built in onCreate handles the new one.
    	setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		AutoLog.v(TAG,"微信发送请求");
		switch (req.getType()) {
		case 3: // get message from WeChat
			AutoLog.v(TAG,"微信3");
			break;
		case 4: // show message from WeChat
			goToShowMsg((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		AutoLog.v(TAG,"微信回调："+resp.errCode);
		// only handle pay responses
		if (resp.getType() != 5)
			return;
		// Each outcome maps to a fixed message and code: success 11, cancel 12, auth denied 13,
		// and anything else 14.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			 EventBus.getDefault().post(new EventBaseData("微信支付成功", 11));
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			AutoLog.e(TAG,"2");
			EventBus.getDefault().post(new EventBaseData("微信支付已取消",12));
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			AutoLog.e(TAG,"3");
			EventBus.getDefault().post(new EventBaseData("微信支付被拒绝", 13));
			break;
		default:
			AutoLog.e(TAG,"4");
			EventBus.getDefault().post(new EventBaseData("微信未知错误，操作已取消", 14));
			break;
		}
		// Reached only for pay responses; other response types return above and leave the activity
		// open.
		finish();
	}

	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
		WXMediaMessage wxMsg = showReq.message;		
		// The cast requires the shown message to carry an app-extend object; any other media type
		// throws ClassCastException here.
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
		
		StringBuffer msg = new StringBuffer(); // 组织消息内容
		msg.append("描述: ");
		msg.append(wxMsg.description);
		msg.append("\n");
		msg.append("外部信息: ");
		msg.append(obj.extInfo);
		msg.append("\n");
		msg.append("文件路径: ");
		msg.append(obj.filePath);

		AutoLog.v(TAG,wxMsg.title+"=="+msg.toString()+"=="+wxMsg.thumbData);
		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
