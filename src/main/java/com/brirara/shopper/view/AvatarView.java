/*
 * Custom RelativeLayout that draws a group or contact avatar built from one to four account
 * images. setId picks the data source: either a single account from the user-info cache, or up to
 * four in-team members fetched from the team cache. Both paths end in setPics, which forces
 * onWindowFocusChanged(true). That call measures the view, or falls back to a default square, and
 * creatImage lays out the four prepared image views in the inflated layout. Styled attributes and
 * the setters supply the padding, the gaps and the background that creatImage reads.
 */
package com.brirara.shopper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.brirara.shopper.R;
import com.brirara.shopper.configer.Configer;

import java.util.List;

public class AvatarView extends RelativeLayout {

    private View view;
    /**
     * mWH is the fallback edge length when the view has no width yet. mIp is the uniform padding
     * of the single-avatar case. Both are replaced by dimension resources in initView.
     */
    private int mWH = 43,mIp=1;
    /**
     * rsBg and colorBg are mutually exclusive: each setter zeroes the other, and creatImage uses
     * rsBg whenever it is non-zero.
     */
    private int rsBg; //背景
    private int colorBg; //背景
    private int pading = 5;
    private int hDistance = 5;
    private int vDistance = 5;
    private int smallRound = 5;

    private String[] pics; //所有头像账号

    private NewRoundAngleImageView iv1, iv2, iv3, iv4; //头像

    private int mWidth, mHeight; //指定头像View的参数

    public AvatarView(Context context) {
        super(context);
        initView(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflated without a parent and kept in this field; it is attached only when creatImage
        // adds it.
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.include_avatar, null);
        iv1 = (NewRoundAngleImageView) view.findViewById(R.id.one_iv);
        iv2 = (NewRoundAngleImageView) view.findViewById(R.id.two_iv);
        iv3 = (NewRoundAngleImageView) view.findViewById(R.id.three_iv);
        iv4 = (NewRoundAngleImageView) view.findViewById(R.id.four_iv);
        //自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AvatarView);
        // Attributes are read by index in the styleable array: 2 edge padding, 1 horizontal gap, 5
        // vertical gap, 0 color, 3 background resource, 4 corner radius. Dimension defaults are 5
        // px.
        pading = (int) ta.getDimension(2, 5);
        hDistance = (int) ta.getDimension(1, 5);
        vDistance = (int) ta.getDimension(5, 5);
        colorBg = ta.getColor(0, 0);
        // A resource background is read only when no color is given, so an explicit color wins in
        // XML.
        if (colorBg == 0) {
            rsBg = ta.getResourceId(3, R.drawable.full_white_round5);
        }
        smallRound = ta.getInt(4, 5);
        ta.recycle();
        mWH = (int) this.getResources().getDimension(R.dimen.teamiconwh);
        mIp = (int) this.getResources().getDimension(R.dimen.teamiconip);
    }

    /**
     * 设置背景 background id
     *
     * @param rsBg
     */
    public void setRsBg(int rsBg) {
        this.rsBg = rsBg;
        this.colorBg = 0;
    }

    /**
     * 设置背景 background color
     *
     * @param colorBg
     */
    public void setColorBg(int colorBg) {
        this.colorBg = colorBg;
        this.rsBg = 0;
    }

    /**
     * 设置距离 单位为PX distance2边缘 , distance2h 水平间隙, distance2v 垂直间隙
     *
     * @param pading
     * @param distance2h
     * @param distance2v
     */
    public void setDist(int pading, int distance2h, int distance2v) {
        this.pading = pading;
        this.hDistance = distance2h;
        this.vDistance = distance2v;
    }

    /**
     * 设置垂直间隙
     *
     * @param vDistance
     */
    public void setvDistance(int vDistance) {
        this.vDistance = vDistance;
    }

    /**
     * 设置水平间隙
     *
     * @param hDistance
     */
    public void sethDistance(int hDistance) {
        this.hDistance = hDistance;
    }

    /**
     * 设置边缘距离
     *
     * @param pading
     */
    public void setPading(int pading) {
        this.pading = pading;
    }


    /**
     * 设置所有头像账号
     *
     * @param pics
     */
    public void setPics(String[] pics) {
        this.pics = pics;
        // Rebuilds the avatar immediately instead of waiting for a real focus change.
        onWindowFocusChanged(true); //必须调用
    }

    /**
     * 获得焦点时重新生成头像
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Clears the previously added layout before creatImage adds it back, so repeated calls
            // never stack copies.
            this.removeAllViews();
            mWidth = this.getWidth();
            mHeight = this.getHeight();
            // Before layout the width is 0, so a square of mWH is used. Width and height are both
            // replaced, even if only the width was 0.
            if (mWidth == 0) {
                mWidth = mWH;
                mHeight = mWH; // 宽度为0时使用默认尺寸
            }
            creatImage();
        }
    }

    /**
     * Sizes, pads, shows and loads the four image views according to the number of accounts.
     * Lengths other than 1–4 match no case, yet the layout is still added with the views' previous
     * state.
     */
    private void creatImage() {
        if (rsBg != 0) {
            view.setBackgroundResource(rsBg);
        } else {
            view.setBackgroundColor(colorBg);
        }
        // l2 fills the whole avatar, p1 is a quarter cell, and p2 is a full-width half-height row
        // used for the third image.
        LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(mWidth, mHeight);
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(mWidth / 2, mHeight / 2);
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(mWidth, mHeight / 2);

        NewRoundAngleImageView avatarView1, avatarView2, avatarView3, avatarView4;
        avatarView1 = iv1;
        avatarView2 = iv2;
        avatarView3 = iv3;
        avatarView4 = iv4;

        if (pics != null) {
            switch (pics.length) {
                case 1:
                    avatarView1.setLayoutParams(l2);
                    avatarView1.setPadding(mIp, mIp, mIp, mIp);
                    avatarView1.setVisibility(VISIBLE);
                    avatarView2.setVisibility(GONE);
                    avatarView3.setVisibility(GONE);
                    avatarView4.setVisibility(GONE);
                    // Two ids get local images instead of a remote avatar. "001" is the
                    // placeholder that requestData sets when the member fetch fails or returns
                    // nothing.
                    if(pics[0].equals(Configer.IM_BASEACCID)){
                        avatarView1.setImageResource(R.mipmap.ic_launcher);
                    }else if(pics[0].equals("001")){
                        avatarView1.setImageResource(R.mipmap.head);
                    }else{
                        avatarView1.loadBuddyAvatar(pics[0],smallRound);
                    }
                    break;
                case 2:
                    avatarView1.setLayoutParams(p1);
                    avatarView2.setLayoutParams(p1);
                    avatarView3.setLayoutParams(p1);
                    avatarView4.setLayoutParams(p1);

                    // Each image's inner sides use half of a gap and its outer sides use the edge
                    // padding. The left/right inner padding takes vDistance and the top/bottom
                    // takes hDistance.
                    avatarView1.setPadding(pading, pading, vDistance / 2, hDistance / 2);
                    avatarView2.setPadding(vDistance / 2, pading, pading, hDistance / 2);
                    avatarView1.setVisibility(VISIBLE);
                    avatarView2.setVisibility(VISIBLE);
                    // INVISIBLE rather than GONE keeps the empty bottom row, so the two images
                    // stay in the top half.
                    avatarView3.setVisibility(INVISIBLE);
                    avatarView4.setVisibility(INVISIBLE);
                    avatarView1.loadBuddyAvatar(pics[0]);
                    avatarView2.loadBuddyAvatar(pics[1]);
                    break;
                case 3:
                    avatarView1.setLayoutParams(p1);
                    avatarView2.setLayoutParams(p1);
                    avatarView3.setLayoutParams(p2);
                    avatarView1.setPadding(pading, pading, vDistance / 2, hDistance / 2);
                    avatarView2.setPadding(vDistance / 2, pading, pading, hDistance / 2);

                    // 第三个头像水平居中
                    int margin = (mWidth - pading * 2) / 4;
                    avatarView3.setPadding(margin + vDistance / 2 + pading, hDistance / 2, margin + vDistance / 2 + pading, pading);
                    avatarView1.setVisibility(VISIBLE);
                    avatarView2.setVisibility(VISIBLE);
                    avatarView3.setVisibility(VISIBLE);
                    avatarView4.setVisibility(GONE);

                    avatarView1.loadBuddyAvatar(pics[0]);
                    avatarView2.loadBuddyAvatar(pics[1]);
                    avatarView3.loadBuddyAvatar(pics[2]);
                    break;
                case 4:
                    avatarView1.setLayoutParams(p1);
                    avatarView2.setLayoutParams(p1);
                    avatarView3.setLayoutParams(p1);
                    avatarView4.setLayoutParams(p1);

                    avatarView1.setVisibility(VISIBLE);
                    avatarView2.setVisibility(VISIBLE);
                    avatarView3.setVisibility(VISIBLE);
                    avatarView4.setVisibility(VISIBLE);
                    avatarView1.setPadding(pading, pading, vDistance / 2, hDistance / 2);
                    avatarView2.setPadding(vDistance / 2, pading, pading, hDistance / 2);
                    avatarView3.setPadding(pading, hDistance / 2, vDistance / 2, pading);
                    avatarView4.setPadding(vDistance / 2, hDistance / 2, pading, pading);

                    avatarView1.loadBuddyAvatar(pics[0]);
                    avatarView2.loadBuddyAvatar(pics[1]);
                    avatarView3.loadBuddyAvatar(pics[2]);
                    avatarView4.loadBuddyAvatar(pics[3]);
                    break;
            }
            this.addView(view);
        }
    }

    private String strInId;
    /**
     * Ids longer than 20 characters go to the single-account path using straccid; shorter ids are
     * treated as a team id. The String parameters make this an overload, separate from
     * View.setId(int).
     */
    public void setId(String strId,String straccid){
        if(strId.length()>20){
            requestP2PData(straccid);
        }else{
            requestData(strId);
        }
    }
    /**
     * 请求点对点的头像
     */
    private void requestP2PData(final String strId){
        // A cached user is shown at once. Otherwise, after the remote fetch the account is shown
        // whatever the result code, so the image loader falls back as it does for any uncached
        // user.
        if(NimUserInfoCache.getInstance().hasUser(strId)){ //从缓存取的
            String[] accounts = new String[1];
            accounts[0]=strId;
            this.setPics(accounts);
        }else{
            NimUserInfoCache.getInstance().getUserInfoFromRemote(strId, new RequestCallbackWrapper<NimUserInfo>() {
                @Override
                public void onResult(int code, NimUserInfo result, Throwable exception) {
                    NimUIKit.getUserInfoProvider().getUserInfo(strId);
                    String[] accounts = new String[1];
                    accounts[0]=strId;
                    AvatarView.this.setPics(accounts);
                }
            });
        }

    }

    /**
     * 请求群成员数据
     */
    private void requestData(String strId) {
        strInId = strId;
        // On success with at least one member, the first in-team members are shown. On failure or
        // an empty list, the "001" placeholder is shown instead.
        TeamDataCache.getInstance().fetchTeamMemberList(strId, new SimpleCallback<List<TeamMember>>() {
            @Override
            public void onResult(boolean success, List<TeamMember> result) {
                if (success && result != null && !result.isEmpty()) {
                    updateTeamMember(result);
                } else {
                    String[] accounts = new String[1];
                    accounts[0]="001";
                    AvatarView.this.setPics(accounts);
                }
            }
        });
    }

    /**
     * Joins the accounts of at most four members still in the team with commas, drops the trailing
     * comma and splits again. If no member is in the team, splitting the empty string yields one
     * empty element, so case 1 runs.
     */
    private void updateTeamMember(List<TeamMember> members) {
        if (members != null && !members.isEmpty()) {
            String Straccis = "";
            int i = 0;
            for (TeamMember tm : members) {
                if(!tm.isInTeam()){
                    continue;
                }
                Straccis += tm.getAccount() + ",";
                i++;
                if (i == 4) {
                    break;
                }
            }
            if (Straccis.length() > 0) {
                Straccis = Straccis.substring(0, Straccis.length() - 1);
            }

            String[] accounts = Straccis.split(",");
            this.setPics(accounts);
        }
    }
}
