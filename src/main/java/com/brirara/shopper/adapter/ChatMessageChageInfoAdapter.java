/*
 * Backs a grid of group chat members plus add and remove tiles. Each MemberInfo's iadddel picks
 * the tile: 0 loads that member's avatar and team name, -100 shows the add icon, and -200 shows
 * the remove icon. SetDelFlag turns on delete mode, which shows a remove badge on eligible
 * members. Each avatar tap goes to OnItemListener with the row position and the current delete
 * mode. setDatas and SetDelFlag only replace state, and rows reflect it on the next getView pass.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.FriendInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.NewRoundAngleImageView;

import java.util.List;

import lib.auto.utils.StringUtils;

//群 修改 adapter
public class ChatMessageChageInfoAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private String mChatId;
    private List<MemberInfo> mDatas;
    /**
     * Delete-mode flag. getView reads it to decide on badges and passes it to the listener on each
     * tap.
     */
    private boolean misdel = false;
    private OnItemListener mListener;
    DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.head)
            //设置图片Uri地址为空或者错误的时候显示的图片
            .displayer(new RoundedBitmapDisplayer(10))
            //设置圆角矩形，传入值是圆角半径
            .showImageOnFail(R.mipmap.head)
            //设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)
            //设置下载的图片是否缓存在内存中
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true)
            .build();

    public ChatMessageChageInfoAdapter(Context Context, String ChatId, List<MemberInfo> Datas, OnItemListener Listener) {
        mContext = Context;
        mChatId = ChatId;
        mDatas = Datas;
        mListener = Listener;
    }

    public void setDatas(List<MemberInfo> Datas) {
        mDatas = Datas;
    }

    public void SetDelFlag(boolean isdle) {
        misdel = isdle;
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        NewRoundAngleImageView headportrait;
        TextView name;
        ImageView delete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final MemberInfo item = mDatas.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chatmessage_chage_grid_item, null);
            viewHolder.headportrait = (NewRoundAngleImageView) convertView.findViewById(R.id.image_item_headportrait);
            viewHolder.delete = (ImageView) convertView.findViewById(R.id.image_item_delete);
            viewHolder.name = (TextView) convertView.findViewById(R.id.text_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (item.iadddel == 0) {

            viewHolder.headportrait.loadBuddyAvatar(item.accId);

        } else if (item.iadddel == -100) {
            viewHolder.headportrait.setImageResource(R.mipmap.icon_add);
        } else if (item.iadddel == -200) {
            viewHolder.headportrait.setImageResource(R.mipmap.icon_del);
        }

        // The badge needs all four conditions: delete mode on, a real member (iadddel 0), not the
        // logged-in user (compared by userId with AppLication.userInfoBean), and MemberRole 1.
        if (misdel && item.iadddel == 0 && !item.userId.equals(AppLication.userInfoBean.getUserId()) && item.MemberRole ==1) {
            viewHolder.delete.setVisibility(View.VISIBLE);
        } else {
            viewHolder.delete.setVisibility(View.INVISIBLE);
        }

        // The listener is set on every bind so the captured position follows the row after
        // recycling. With a null listener, taps do nothing.
        viewHolder.headportrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnTouchItemEvent(v, position, misdel);
                }
            }
        });

        // The remark name wins over the nickname; if both are empty, nn stays "".
        String nn = "";
        if (StringUtils.isEmpty(item.nickName) && StringUtils.isEmpty(item.markName)) {

        } else {
            if (!StringUtils.isEmpty(item.markName)) {
                nn = item.markName;
            } else {
                nn = item.nickName;
            }
        }
        String fr = "";

        // quotes in the id are doubled so they stay inside the SQL literal
        List<FriendInfo> mmlist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId='" + String.valueOf(item.userId).replace("'", "''") + "'");
        // Only the first matching FriendInfo row is used, with its Mark preferred over its
        // NickName. An empty result leaves fr as "".
        if (mmlist.size() > 0) {

            if (StringUtils.isEmpty(mmlist.get(0).NickName) && StringUtils.isEmpty(mmlist.get(0).Mark)) {
            } else {
                if (!StringUtils.isEmpty(mmlist.get(0).Mark)) {
                    fr = mmlist.get(0).Mark;
                } else {
                    fr = mmlist.get(0).NickName;
                }
            }
        }
        // Member tiles show the name that IMManager.doGetTeamName returns for this account in chat
        // mChatId.
        if (item.iadddel == 0)
            viewHolder.name.setText(IMManager.doGetTeamName(mChatId, item.accId));
        try {
            // Add and remove tiles have a negative iadddel and show no name, which clears any text
            // left from a recycled member row.
            if (item.iadddel < 0) {
                viewHolder.name.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Receives avatar taps. misdel lets the host tell a tap made in delete mode from a normal one.
     */
    public interface OnItemListener {
        void OnTouchItemEvent(View View, int Position, boolean misdel);
    }
}
