/*
 * Searches for a user by an 11-digit phone number and opens the matching profile. The entered text
 * is trimmed and its length checked in startSearch, then sent through
 * KJHttpUtil.httpGetWXTelphones. telCallBack reads only the first match. It opens
 * UserInformationActivity when the match is the signed-in user or a friend stored in the local
 * database, and AddFriendActivity otherwise. An empty result shows the no-data layout instead.
 */
package com.brirara.shopper.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.SearchResultActivity;
import com.brirara.shopper.activity.chatschool.AddFriendActivity;
import com.brirara.shopper.activity.chatschool.UserInformationActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.TelPhoneInfo;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;

import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoDialog;
import lib.auto.utils.SoftKeyboardUtil;
import lib.auto.view.ClearEditText;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;
import org.kymjs.kjframe.ui.ViewInject;

public class FragmentWXSearch extends KJFragment {

    @BindView(click = true, id = R.id.search_tit_right_tv)
    public TextView searchTitRightTv;

    @BindView(click = true, id = R.id.search_tit_iv)
    public ImageView searchTitIv;

    @BindView(id = R.id.title_left_iv)
    public ImageView backIv;

    @BindView(id = R.id.search_tit_tv)
    public TextView titleTv;

    @BindView(click = true, id = R.id.title_left_ll)
    public LinearLayout backLl;

    @BindView(id = R.id.search_title_cet)
    public ClearEditText searchTitleEt;

    @BindView(id = R.id.rl_nodata)
    public RelativeLayout rl_nodata;

    /**
     * Created in onPreStart and dismissed in onSuccess or onFailure, so it is null until the first
     * request starts.
     */
    private ProgressDialog progressDialog;
    /**
     * Set in inflaterView with a cast that requires a SearchResultActivity host, and used as the
     * context for the request, the dialog, the keyboard and the intents.
     */
    private KJActivity act;
    private String keyWord;

    @Override
    protected android.view.View inflaterView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup, android.os.Bundle bundle) {
        act = (SearchResultActivity) getActivity();
        return layoutInflater.inflate(R.layout.frag_wx_search_page, null);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initWidget(View parentView) {
        // The title, back icon and search icon are hidden, leaving the right-hand text, which
        // widgetClick uses to close the screen.
        titleTv.setVisibility(View.GONE);
        backIv.setVisibility(View.GONE);
        searchTitIv.setVisibility(View.GONE);
        searchTitRightTv.setVisibility(View.VISIBLE);
        SoftKeyboardUtil softKeyboardUtil = new SoftKeyboardUtil(getActivity());
        softKeyboardUtil.showInputMethod(searchTitleEt);
        searchTitleEt.setHint("请输入手机号");
        // A numeric keyboard is requested, and the keyboard's search action runs startSearch.
        searchTitleEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchTitleEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false leaves other actions to
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public void startSearch() {
        keyWord = searchTitleEt.getText().toString().trim();
        // Empty input shakes the field, and any other length than 11 is rejected. For example,
        // "1380000" has length 7 and only shows a toast.
        if (keyWord.length() > 0) {
            if (keyWord.length() != 11) {
                ViewInject.toast("请输入正确的手机号!");
            } else {
                httpRequest(keyWord);
                SoftKeyboardUtil softKeyboardUtil = new SoftKeyboardUtil(act);
                softKeyboardUtil.hideInputMethod(searchTitleEt);
            }
        } else {
            searchTitleEt.setShakeAnimation();
            ViewInject.toast("请输入手机号！");
        }
    }

    public void httpRequest(String keyWord) {
        KJHttpUtil.httpGetWXTelphones(act, keyWord, telCallBack);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.search_tit_right_tv:
                // The right-hand text closes the host activity rather than starting a search.
                getActivity().finish();
                break;

        }
    }

    HttpCallBack telCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            progressDialog = AutoDialog.progressDialog(act, "搜索中……");
        }

        @Override
        public void onSuccess(String t) {
            if (progressDialog != null)
                progressDialog.dismiss();
            // The response counts as success only when its "status" field equals "SUCCESS";
            // otherwise its "errDesc" field is shown.
            if (JSON.parseObject(t).getString("status").equals("SUCCESS")) {
                String body = JSON.parseObject(t).getString("data");
                List<TelPhoneInfo> listinfo = JSON.parseArray(body, TelPhoneInfo.class);
                if (listinfo.size() > 0) {
                    // Only the first returned user is used, even when several match.
                    TelPhoneInfo teainfo = listinfo.get(0);
                    rl_nodata.setVisibility(View.GONE);
                    Intent it = new Intent();
                    // Searching one's own number leads to the profile page, with no friend check.
                    if (teainfo.getUserId().equals(AppLication.userInfoBean.getUserId())) {
                        it.putExtra("ID", teainfo.getUserId());
                        it.setClass(act, UserInformationActivity.class);
                    } else {
                        // quotes in the id are doubled so it stays inside the SQL string literal
                        List<FriendInfo> nimlist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId='" + teainfo.getUserId().replace("'", "''") + "'AND IsFriend=1");
                        // A friend row with IsFriend=1 in the local database opens the profile;
                        // with no such row, the add-friend page opens for the same user id.
                        it.putExtra("ID", teainfo.getUserId());
                        if (nimlist.size() > 0) {
                            it.setClass(act, UserInformationActivity.class);
                        } else {
                            it.setClass(act, AddFriendActivity.class);
                        }
                    }
                    startActivity(it);
                } else {
                    rl_nodata.setVisibility(View.VISIBLE);
                }
            } else {
                ViewInject.toast(JSON.parseObject(t).getString("errDesc"));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // A failure only closes the dialog and logs it; nothing is shown to the user and the
            // no-data view is left unchanged.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            AutoLog.v("搜索好友失败：" + errorNo + " , " + strMsg);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }
}
