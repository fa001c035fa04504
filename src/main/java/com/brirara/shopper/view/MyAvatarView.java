/*
 * Loads an avatar image path into a MsgThumbImageView with a fixed edge size of 100 and a round
 * mask drawable.
 */
package com.brirara.shopper.view;

import com.brirara.shopper.R;

/**
 * <p>Title:   我的头像加载 </p>
 */
public class MyAvatarView {
    /**
     * 设置头像
     * @param imgview
     * @param strpath
     */
    public static void setAvatar(MsgThumbImageView imgview, String strpath){
        imgview.loadAsPath(strpath,getImageMaxEdge(),getImageMaxEdge(),maskBg());
    }

    private static int maskBg() {
        return R.drawable.chat_avatar_round;
    }

    private static int getImageMaxEdge() {
        return 100;
    }
}
