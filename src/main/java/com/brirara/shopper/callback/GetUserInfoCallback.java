/*
 * Builds a room's player grid from the "data" list of RoomGridBean entries, then sets up the host
 * buttons and the kick action. In mode 0 the current user, taken from AppLication.userInfoBean, is
 * added to the list. If any entry has isHost "1", the user is inserted before the last entry as a
 * non-host. Otherwise the user becomes host at position 0 with ready status "1". When the list
 * then holds more than one entry, the last one is kept apart as mRoomGridBean and the rest goes to
 * the adapter. The adapter's close click sends an Away request, and isAway blocks a second request
 * until AwayCallBack clears it.
 */
package com.brirara.shopper.callback;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.RoomGridAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.RoomGridBean;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.net.MyDiceHttpCallBack;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

public class GetUserInfoCallback extends HttpCallBack {
    private RoomGridAdapter adapter;
    private ImageView imageView5, iv_start;
    private Context context;
    private LinearLayout ll_owner_btn, ll_no_owner_btn;
    private int mode;
    private boolean isHave = false;
    private RoomGridBean mRoomGridBean;
    private List<RoomGridBean> beans;
    /**
     * Set when an Away request is sent and cleared by AwayCallBack, so taps on the close button
     * while a request is pending send nothing.
     */
    private boolean isAway = false;
    private int roomId;
    /**
     * Copied into the current user's entry when the room already has a host, so set it before the
     * response arrives.
     */
    private String ReadyStatus = "0";//房主状态：0：准备-》显示准备，1：开始-》显示开始

    public String getReadyStatus() {
        return ReadyStatus;
    }

    public void setReadyStatus(String readyStatus) {
        ReadyStatus = readyStatus;
    }

    public GetUserInfoCallback(final Context context, final RoomGridAdapter adapter, LinearLayout ll_owner_btn, LinearLayout ll_no_owner_btn, int mode, ImageView imageView5, ImageView iv_start) {
        this.adapter = adapter;
        this.ll_owner_btn = ll_owner_btn;
        this.ll_no_owner_btn = ll_no_owner_btn;
        this.context = context;
        this.mode = mode;
        this.imageView5 = imageView5;
        this.iv_start = iv_start;
    }

    @Override
    public void onSuccess(String t) {
        AutoLog.e("GetUserInfoCallback:  " + t);
        if (t.contains("data")) {
            String bodyVal = JSON.parseObject(t).getString("data");
            if (bodyVal != null) {
                beans = JSON.parseArray(bodyVal, RoomGridBean.class);//将data转换为bean
                // For any other mode, the parsed list is only stored in beans for getBeans; no
                // view or adapter is touched.
                if (mode == 0) {
                    imageView5.setVisibility(View.VISIBLE);
                    //用户进入房间
                    RoomGridBean mRoomGridBean = new RoomGridBean();
                    mRoomGridBean.setUserId(AppLication.userInfoBean.getUserId());
                    mRoomGridBean.setIconImg(AppLication.userInfoBean.getIconImg());
                    mRoomGridBean.setNickName(AppLication.userInfoBean.getNickname());
                    if (beans != null && beans.size() > 0) {
                        // The scan stops at the first entry whose isHost is "1"; entries with null
                        // or any other value leave isHave false. Example: isHost values null, "0",
                        // "1" end with isHave true at index 2.
                        for (int i = 0; i < beans.size(); i++) {
                            //判断房间里是否已有房主
                            if (beans.get(i).getIsHost() == null) {
                                isHave = false;
                            } else {
                                if (beans.get(i).getIsHost().equals("1")) {
                                    isHave = true;
                                    break;
                                } else {
                                    isHave = false;
                                }
                            }
                        }
                        if (isHave) {
                            ll_owner_btn.setVisibility(View.GONE);
                            ll_no_owner_btn.setVisibility(View.VISIBLE);
                            // Inserting before the last entry keeps that entry last, because it is
                            // split off below. Example: A, B, C becomes A, B, user, C; C is then
                            // held apart and the grid shows A, B, user.
                            beans.add(beans.size() - 1, mRoomGridBean);//添加到最后一项之前
                            //重置准备开始标识
                            AutoLog.e("getReadyStatus(): " + getReadyStatus());
                            // The entry is already in the list, so setting the status after the
                            // insert still shows in the grid.
                            mRoomGridBean.setReadyStatus(getReadyStatus());
                        } else {
                            //没有房主，当前用户是房主
                            mRoomGridBean.setIsHost("1");
                            beans.add(0, mRoomGridBean);//添加到列表的第一个
                            mRoomGridBean.setReadyStatus("1");
                            ll_owner_btn.setVisibility(View.VISIBLE);
                            ll_no_owner_btn.setVisibility(View.GONE);
                            // Example: the server sent only X, so the list becomes user, X with
                            // size 2 and no_people_start is shown; X is then held apart and the
                            // grid shows only the user.
                            if (beans.size() == 2) {
                                iv_start.setImageResource(R.mipmap.no_people_start);
                            } else {
                                iv_start.setImageResource(R.mipmap.room_begin);
                            }
                        }
                    } else {
                        //新房间没有人，，，当前用户是房主
                        if (beans == null) {
                            // beans can be null here per the check above, so a new list is made
                            // and the user can still be added as host.
                            beans = new ArrayList<RoomGridBean>();
                        }
                        mRoomGridBean.setIsHost("1");
                        beans.add(0, mRoomGridBean);//添加到列表的第一个
                        mRoomGridBean.setReadyStatus("1");
                        ll_owner_btn.setVisibility(View.VISIBLE);
                        ll_no_owner_btn.setVisibility(View.GONE);
                        if (beans.size() == 2) {
                            iv_start.setImageResource(R.mipmap.no_people_start);
                        } else {
                            iv_start.setImageResource(R.mipmap.room_begin);

                        }
                    }
                    // When the server sent entries, the last entry of the list is held apart as
                    // mRoomGridBean and is not shown in the grid.
                    if (beans.size() > 1) {
                        setmRoomGridBean(beans.get(beans.size() - 1));
                        beans.remove(beans.size() - 1);
                    }
                    AutoLog.e(beans.toString());
                    // The adapter receives the same list instance that getBeans returns.
                    adapter.refresh(beans);
                    // A new listener is set on every mode-0 response; position indexes into beans
                    // as it stands after the last entry was removed.
                    adapter.setCloseClick(new RoomGridAdapter.closeClick() {
                        @Override
                        public void onClick(int position) {
                            if (!isAway) {
                                isAway = true;
                                // isAway is set before the request goes out, so only one Away
                                // request is sent at a time.
                                KJHttpUtil.Away(context, beans.get(position).getUserId(), getRoomId(), 1, AwayCallBack);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Clears isAway when the response's code is "success" or the request fails, which lets the
     * close click send another request.
     */
    MyDiceHttpCallBack AwayCallBack = new MyDiceHttpCallBack() {

        @Override
        public void onSucceed(String t) {
            if (t.contains("code")) {
                String code = JSON.parseObject(t).getString("code");
                if (code.equals("success")) {
                    isAway = false;
                }
            }
        }

        @Override
        public void onError(String code, String message) {

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            isAway = false;
        }
    };

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
    }

    /**
     * Holds the entry split off the end of the list; it stays null until a response leaves more
     * than one entry.
     */
    public RoomGridBean getmRoomGridBean() {
        return mRoomGridBean;
    }

    public void setmRoomGridBean(RoomGridBean mRoomGridBean) {
        this.mRoomGridBean = mRoomGridBean;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    public List<RoomGridBean> getBeans() {
        return beans;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
