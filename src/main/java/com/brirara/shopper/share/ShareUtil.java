/*
 * Builds and shows a share dialog with eight target slots. The slots hold either two built-in
 * default entries or the custom targets prepared in Static. The constructor allocates the view
 * arrays and calls initDialog, which shows the dialog at once; showDialog and dismiss then reuse
 * that same Dialog. Each visible slot reports clicks to one caller-supplied listener, which must
 * tell the slots apart by view id.
 */
package com.brirara.shopper.share;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirara.shopper.R;

public class ShareUtil {
	private Dialog dialog;

	private TextView mTvCancel;
	private ImageView mIvCancel,mIvSharedIcon[];
	private LinearLayout mLlShredChard[],mLlShareTwo;
	private TextView mTvSharedName[];
	private int[] image = {R.mipmap.ssdk_oks_classic_wechat,R.mipmap.ssdk_oks_classic_wechatmoments};
	private String[] name = {"微信","朋友圈"};

	        		/**
	        		 * The three id arrays are parallel: index i names the container, icon and
	        		 * label of slot i. Their length of eight must match the arrays allocated in
	        		 * the constructor.
	        		 */
	        		private int llShredChardIdArray[] = { R.id.share1_rl, R.id.share2_rl, R.id.share3_rl, R.id.share4_rl,R.id.share5_rl,R.id.share6_rl,R.id.share7_rl,R.id.share8_rl};
					private int ivShredIconIdArray[] = {R.id.icon1_iv,R.id.icon2_iv,R.id.icon3_iv,R.id.icon4_iv, R.id.icon5_iv,R.id.icon6_iv,R.id.icon7_iv,R.id.icon8_iv};
					private int tvShredNameIdArray[] = {R.id.msg1_tv, R.id.msg2_tv, R.id.msg3_tv, R.id.msg4_tv,R.id.msg5_tv, R.id.msg6_tv, R.id.msg7_tv, R.id.msg8_tv};


	private Context context;
	public ShareUtil(Context context , View.OnClickListener mOnClickLisenter) {
		this.context = context;
		mLlShredChard=new LinearLayout[8];
		mIvSharedIcon=new ImageView[8];
		mTvSharedName=new TextView[8];
		initDialog(mOnClickLisenter);
	}
	
    public void initDialog(View.OnClickListener mOnClickLisenter) {
		dialog  = new Dialog(context, R.style.Translucent_NoTitle);
		dialog.setContentView(R.layout.share_dialog);
		dialog.show();

		Window window=dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		//获取屏幕尺寸
		DisplayMetrics d=context.getResources().getDisplayMetrics();
		// The dialog width is 81% of the screen width, truncated; for example, 1080 px gives 874.
		lp.width = (int) (d.widthPixels * 0.81);
		window.setAttributes(lp);

		mTvCancel = (TextView)dialog.findViewById(R.id.share_cancel_tv);
		mIvCancel = (ImageView) dialog.findViewById(R.id.share_close_iv);
		mLlShareTwo=(LinearLayout) dialog.findViewById(R.id.share1_ll_two);
		
		for(int i=0;i<llShredChardIdArray.length;i++){
			mLlShredChard[i] = (LinearLayout)dialog.findViewById(llShredChardIdArray[i]);
			mIvSharedIcon[i] = (ImageView)dialog.findViewById(ivShredIconIdArray[i]);
			mTvSharedName[i] = (TextView)dialog.findViewById(tvShredNameIdArray[i]);
			
			//初始隐藏
			mLlShredChard[i].setVisibility(View.INVISIBLE);
		}
				
		if (!Static.getIsFlags()) {
			//使用默认分享目标
					for(int j=0;j<image.length;j++){
						mLlShredChard[j].setVisibility(View.VISIBLE);
						mIvSharedIcon[j].setImageResource(image[j]);
						mTvSharedName[j].setText(name[j]);
						mLlShredChard[j].setOnClickListener(mOnClickLisenter);
					}
		}else{
			// The second row is shown only when there are more than four custom targets; for
			// example, five targets reveal it and four do not.
			if(Static.getMenuIcon().length>4){
					mLlShareTwo.setVisibility(View.VISIBLE);
			}
//			使用自定义分享目标
				for(int j=0;j<Static.getMenuIcon().length;j++){
					mLlShredChard[j].setVisibility(View.VISIBLE);
					mIvSharedIcon[j].setImageResource(Static.getMenuIcon()[j]);
					mTvSharedName[j].setText(Static.getMenuName()[j].getName());
					mLlShredChard[j].setOnClickListener(mOnClickLisenter);
				}
		}
		
	}
	public void setCancelButtonOnClickListener(View.OnClickListener mOnClickLisenter) {
		mTvCancel.setOnClickListener(mOnClickLisenter);
		mIvCancel.setOnClickListener(mOnClickLisenter);
	}
	public void dismiss() {
		dialog.dismiss();
	}
	public void showDialog() {
		dialog.show();
	}
}
