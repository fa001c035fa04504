/*
 * Renders the seats of a game room in a grid. Mode 0 adds a ready badge, a host badge and a close
 * button to each avatar; other modes show only the avatar. setClosePeople and setUserId redraw the
 * grid at once, while setMode and setRoomId only store the value. A close tap is reported through
 * the closeClick listener with the seat's position.
 */
package com.brirara.shopper.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.RoomGridBean;

import java.util.List;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;

public class RoomGridAdapter extends AutoAdapter<RoomGridBean> {
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.trans_pic)
            .showImageForEmptyUri(R.mipmap.trans_pic)
            .showImageOnFail(R.mipmap.trans_pic)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(10))
            .build();
    /**
     * Controls whether non-host seats show the close button in mode 0.
     */
    private boolean isClosePeople;
    private int mode;
    private int roomId;
    /**
     * The seat whose user id matches always shows the ready badge. The empty default matches no
     * seat unless an item's id is also empty.
     */
    private String userId="";
    private closeClick mCloseClick;

    public RoomGridAdapter(AbsListView view, List<RoomGridBean> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder helper, RoomGridBean item, boolean isScrolling, final int position) {
        ImageView iv_head_pic=(ImageView)helper.getView(R.id.iv_head_pic);
        ImageView iv_ready=(ImageView)helper.getView(R.id.iv_ready);
        ImageView room_close=(ImageView)helper.getView(R.id.room_close);
        ImageLoader.getInstance().displayImage(item.getIconImg(),iv_head_pic,options);
        // Outside mode 0 the badges, close button and click listener are left in whatever state
        // the layout or an earlier bind left them.
        if(getMode()==0){
            // readyStatus must be numeric: 0 hides the badge, any other number shows it, and null
            // leaves the badge untouched.
            if(item.getReadyStatus()!=null) {
                if (Integer.parseInt(item.getReadyStatus()) == 0) {
                    iv_ready.setVisibility(View.INVISIBLE);
                } else {
                    iv_ready.setImageResource(R.mipmap.room_zb);
                    iv_ready.setVisibility(View.VISIBLE);
                }
            }
            if(isClosePeople()){
                room_close.setVisibility(View.VISIBLE);
            }else {
                room_close.setVisibility(View.INVISIBLE);
            }
            // The order of these checks matters: the current user's own seat overrides the
            // readyStatus result, and the host check below overrides both.
            if(userId.equals(item.getUserId())) {
                iv_ready.setVisibility(View.VISIBLE);
                iv_ready.setImageResource(R.mipmap.room_zb);
            }
            if(item.getIsHost() != null){
                // A host seat always shows the owner badge and never the close button, even when
                // isClosePeople is true; for example, with readyStatus "0" and isHost "1" the
                // owner badge is still visible.
                if(item.getIsHost().equals("1")){
                    room_close.setVisibility(View.INVISIBLE);
                    iv_ready.setImageResource(R.mipmap.room_owner);
                    iv_ready.setVisibility(View.VISIBLE);
                }
            }
            //关闭玩家
            room_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCloseClick!=null){
                        mCloseClick.onClick(position);
                    }
                }
            });
        }
    }

    public boolean isClosePeople() {
        return isClosePeople;
    }

    public void setClosePeople(boolean closePeople) {
        isClosePeople = closePeople;
        notifyDataSetChanged();
    }

    public int getMode() {
        return mode;
    }

    /**
     * Does not call notifyDataSetChanged, so the new mode applies from the next redraw.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getRoomId() {
        return roomId;
    }

    /**
     * Only stored for callers; convert never reads it.
     */
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        notifyDataSetChanged();
    }
    public void setCloseClick(closeClick mCloseClick){
        this.mCloseClick=mCloseClick;
    }
    /**
     * Receives the grid position of the seat whose close button was tapped.
     */
    public interface closeClick{
        void onClick(int position);
    }
}
