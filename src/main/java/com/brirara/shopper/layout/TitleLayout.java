/*
 * Manages a title bar bound from the activity's decor view: the left area finishes the activity,
 * first handing back any result code and Intent stored by setRespInfo, and the right icon either
 * opens a share popup or asks to delete a photo depending on rightIvType. The popup offers four
 * targets; the first two go to ShareMethodUtil.wechatShare and the last two build a
 * SharedMessageBean for IMManager.DoShareToHB. setShareBean must be called before the share icon
 * is tapped and setDiaOnClick before a delete prompt, since both fields are read at click time.
 */
package com.brirara.shopper.layout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.ShareBean;
import com.brirara.shopper.bean.SharedMessageBean;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.ShareMethodUtil;
import com.brirara.shopper.view.DialogView;

import lib.auto.view.layout.SelectLayout;
import lib.auto.view.popup.AutoPopupWindow;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

/**
 * 标题栏
 */
public class TitleLayout implements View.OnClickListener {
    private Activity act;

    private int respCode = 0;//结果码
    private Intent intent;

    /**
     * 0 opens the share popup and 2 shows the delete dialog; any other value, including 1, makes
     * the right icon do nothing.
     */
    private int rightIvType = 0;

    //======================================================= 分享 =======================================================

    private AutoPopupWindow autoPopupWindow;
    @BindView(id = R.id.pop_bg)
    public ImageView popBg;

    private ShareMethodUtil shareMethodUtil;
    private ShareBean shareBean;//分享部件

//======================================================= 控件 =======================================================
    @BindView(id = R.id.title_ll, click = true)
    public LinearLayout rootLl;


    @BindView(id = R.id.title_left_rl, click = true)//================================= 左侧
            public RelativeLayout leftRl;
    @BindView(id = R.id.title_left_iv)
    public ImageView leftIv;
    @BindView(id = R.id.title_left_tv)
    public TextView leftTv;
    @BindView(id = R.id.title_left_back_tv)
    public TextView LeftBackTv;

    @BindView(id = R.id.title_middle_rl, click = true)//=============================== 中间
            public RelativeLayout MiddleRl;
    @BindView(id = R.id.title_middle_tv)
    public TextView MiddleTv;
    @BindView(id = R.id.index_title)
    public ImageView indexTitle;

    @BindView(id = R.id.title_right_rl, click = true)//================================= 右侧
            public RelativeLayout rightRl;
    @BindView(id = R.id.title_right_iv, click = true)
    public ImageView rightIv;
    @BindView(id = R.id.title_right_tv)
    public TextView rightTv;
    @BindView(id = R.id.goodlit_right_iv)
    public ImageView goodlitRightIv;

    private DialogInterface.OnClickListener diaOnClick;

//======================================================= 基本 =======================================================

    public TitleLayout(Activity act) {
        this.act = act;

        // Views are looked up in the decor view, so the activity's content view must be set before
        // this object is built.
        AnnotateUtil.initBindView(this, act.getWindow().getDecorView());
    }

    /**
     * 设置返回值
     *
     * @param respCode 结果码
     */
    public void setRespInfo(int respCode, Intent intent) {
        this.respCode = respCode;
        this.intent = intent;
    }

    /**
     * 设置右侧按钮类型
     */
    public void setRightIvType(int rightIvType) {
        this.rightIvType = rightIvType;
    }

    /**
     * 设置分享数据
     *
     * @param shareBean 分享数据
     */
    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    /**
     * Chooses the code passed to DoShareToHB: true, the default, sends "10002" and false sends
     * "10003".
     */
    private boolean isWxOut = true;

    /**
     * 设置分享数据
     *
     * @param shareBean 分享数据
     */
    public void setShareBean(ShareBean shareBean, boolean isWxOut) {
        this.shareBean = shareBean;
        this.isWxOut = isWxOut;
    }

    public void setDiaOnClick(DialogInterface.OnClickListener diaOnClick) {
        this.diaOnClick = diaOnClick;
    }

//======================================================= 功能 =======================================================

    @Override
    public void onClick(View v) {
        // Only the left area and the right icon are handled here; clicks from other ids fall
        // through without action.
        switch (v.getId()) {// 点击事件

            case R.id.title_left_rl: // 左侧
                // Both a non-zero code and an Intent are required; without either the activity
                // finishes with whatever result it already had.
                if (respCode != 0 && intent != null) {
                    act.setResult(respCode, intent);
                }

                act.finish();
                break;

            case R.id.title_right_iv: // 右侧
                switch (rightIvType) {
                    case 0://分享
                        shareTo();
                        break;
                    case 2://删除
                        // The confirmation's button runs the listener stored by setDiaOnClick.
                        DialogView.dialog(act, "确定要删除这张照片吗?", "删除", diaOnClick);
                        break;

                    default:
                        break;
                }
                break;
        }
    }

    private void shareTo() {
        String names[] = {"微信", "朋友圈", "好班聊天", "好班好友"};
        int[] images = {R.mipmap.share_wx, R.mipmap.share_wxpy, R.mipmap.share_chat, R.mipmap.share_friends};
        // A new ShareMethodUtil is built on each tap from the current shareBean, so a bean set
        // after an earlier share is used next time.
        shareMethodUtil = new ShareMethodUtil(act, shareBean);

        // names and images are paired by index, so they must keep the same length and order.
        View view = SelectLayout.shareView(act, "分享", names, images, "取消分享", onclick);

        autoPopupWindow = new AutoPopupWindow(act, view, R.style.popup_anim_style, popBg);
        autoPopupWindow.showAtLocation(rightIv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        Animation inAnim = AnimationUtils.loadAnimation(act, R.anim.popshow_bg_anim);
        popBg.setVisibility(View.VISIBLE);
        popBg.setAnimation(inAnim);
    }

    View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The popup is dismissed before any target runs, so it closes even when no case
            // matches the id.
            autoPopupWindow.dismiss();

            switch (v.getId()) {
                case R.id.share1_rl:
                    shareMethodUtil.wechatShare(0);
                    break;
                case R.id.share2_rl:
                    shareMethodUtil.wechatShare(1);
                    break;
                case R.id.share3_rl:
                    // The third item passes type 1 and the fourth type 0 to ShareLogin, which
                    // forwards the type unchanged to DoShareToHB.
                    ShareLogin(1, shareBean);
                    break;
                case R.id.share4_rl:
                    ShareLogin(0, shareBean);
                    break;
            }
        }
    };

    /**
     * Copies title, image URL, message and link from the ShareBean into a SharedMessageBean;
     * shareBean must be non-null here because its getters are called directly.
     */
    private void ShareLogin(int itype, ShareBean shareBean) {
        SharedMessageBean beant = new SharedMessageBean();
        beant.setTitle(shareBean.getTitle());
        beant.setImageUrl(shareBean.getImgUrl());
        beant.setDesc(shareBean.getMsg());
        beant.setLink(shareBean.getLink());
        if (isWxOut) {
            IMManager.DoShareToHB(act, beant, itype, "10002");
        } else {
            IMManager.DoShareToHB(act, beant, itype, "10003");
        }
    }

}
