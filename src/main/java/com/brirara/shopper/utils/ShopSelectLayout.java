/*
 * Inflates the shop login dialog layout and returns its phone field, code field and two buttons,
 * gathered in a ShopBean, with the caller's listener attached to both buttons.
 */
package com.brirara.shopper.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brirara.shopper.R;

public class ShopSelectLayout {
    private static final int SHOP_LOGIN = R.layout.dialog_shop_login;

    public ShopBean shopLoginView(Activity act, View.OnClickListener onClick) {
        ShopBean mShopBean = new ShopBean();
        mShopBean.layout = act.getLayoutInflater().inflate(SHOP_LOGIN, null);
        mShopBean.phoneEt = (EditText) mShopBean.layout.findViewById(R.id.edt_login_user_phone);
        mShopBean.codeEt = (EditText) mShopBean.layout.findViewById(R.id.edt_user_code);
        mShopBean.codeBtn = (Button) mShopBean.layout.findViewById(R.id.lin_loginphone);
        mShopBean.submitBtn = (Button) mShopBean.layout.findViewById(R.id.lin_sure);
        // One listener serves both buttons, so it must tell them apart itself, for example by view
        // id.
        mShopBean.codeBtn.setOnClickListener(onClick);
        mShopBean.submitBtn.setOnClickListener(onClick);
        return mShopBean;
    }

    /**
     * Inner (non-static) class, so each instance is tied to a ShopSelectLayout.
     */
    public class ShopBean {
        public View layout;
        public EditText phoneEt, codeEt;
        public Button codeBtn, submitBtn;
    }
}
