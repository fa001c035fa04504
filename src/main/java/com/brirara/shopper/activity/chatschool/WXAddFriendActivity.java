/*
 * Menu screen for adding friends, with three entries dispatched from widgetClick: search, phone
 * contacts and QR scan. Search opens SearchResultActivity with a "from" extra naming this screen.
 * The phone entry opens TelPhoneActivity with FLAG_ACTIVITY_CLEAR_TOP, and the scan entry opens
 * CaptureActivity. No entry expects a result back.
 */
package com.brirara.shopper.activity.chatschool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.activity.SearchResultActivity;

import lib.auto.utils.AutoIntent;

import org.kymjs.kjframe.ui.BindView;

public class WXAddFriendActivity extends BaseActivity {

    private static final String TAG = "WXAddFriendActivity";

    @BindView(id=R.id.chat_title_text)
    private TextView chat_title_text;
    @BindView(click=true,id=R.id.back_rl)
    private RelativeLayout back_rl;
    @BindView(click=true,id=R.id.rl_telsearch)
    private RelativeLayout rl_telsearch;
    @BindView(click=true,id=R.id.rl_telphone)
    private RelativeLayout rl_telphone;
    @BindView(click=true,id=R.id.rl_telsys)
    private RelativeLayout rl_telsys;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_wx_addfriend);
        ctxbase=this;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();

        chat_title_text.setText(R.string.wx_friend_text);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.rl_telsearch:
            	OnSearchClick();
                break;
            case R.id.rl_telphone:
            	OnTelPhoneClick();
                break;
            case R.id.rl_telsys:
            	OnTelSysClick();
                break;
        }
    }
    
    void OnSearchClick() {
        final Bundle bundle = new Bundle();
        // The "from" value tells SearchResultActivity which screen opened it.
        bundle.putString("from", "WXAddFriendActivity");
        AutoIntent.bundleIntent(this, SearchResultActivity.class, bundle);
    }
    
    /**
     * Opens the QR scanner with a plain startActivity, so no scan result comes back to this
     * screen.
     */
    void OnTelSysClick() {
        Intent intent = new Intent();
		intent.setClass(this, CaptureActivity.class);
		startActivity(intent);	
    }
    
    void OnTelPhoneClick() {
    	Intent intent = new Intent();
		intent.setClass(this, TelPhoneActivity.class);
        // If a TelPhoneActivity already exists in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
        // activities above it rather than stacking another instance on top.
        intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);    	
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onResume() {
    	super.onResume();
    }
}
