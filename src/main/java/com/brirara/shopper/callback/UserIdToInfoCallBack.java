/*
 * Copies an author's avatar and nickname from a user-info response into the SendClassFootBean
 * given at construction, then signals the caller through IcallBack.
 */
package com.brirara.shopper.callback;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.bean.SendClassFootBean;
import com.brirara.shopper.bean.UserInfoBean;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 用户信息获取
 */
public class UserIdToInfoCallBack extends HttpCallBack {
    private SendClassFootBean sendClassFootBean;      //发布类型传递过来对象


    public UserIdToInfoCallBack(SendClassFootBean sendClassFootBean) {
        this.sendClassFootBean = sendClassFootBean;


    }

    // 回调接口
    public interface IcallBack {
        void back();
    }

    private IcallBack icallBack;

    /**
     * This must be set before the response arrives, because back() is called without a null check.
     * back() is called on both success and failure, so the caller is released even when the lookup
     * fails.
     */
    public void setIcallBack(IcallBack icallBack) {
        this.icallBack = icallBack;
    }

    @Override
    public void onSuccess(String t) {
        AutoLog.v("#zwq#", "查询用户信息成功：" + t);
        UserInfoBean authorUserBean = JSON.parseObject(t, UserInfoBean.class);
        sendClassFootBean.setAuthorHeadImg(authorUserBean.getIconImg());
        sendClassFootBean.setAuthorName(authorUserBean.getNickname());
        icallBack.back();
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        AutoLog.v("#zwq#", "查询用户信息失败：" + errorNo + "-=-" + strMsg);
        icallBack.back();
    }
}
