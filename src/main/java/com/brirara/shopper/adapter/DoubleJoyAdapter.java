/*
 * Binds a list of DoubleJoyData records to list rows inflated from doublejoy_item, reusing a
 * ViewHolder kept in each row's tag. getView fills in the name, thumbnail, follow and
 * participation counts, introduction and end date. When AppLication.isLogin is non-zero and the
 * record's activity status is non-zero, it also picks the overlay and status-tag visibility from
 * the pair of user status and activity status. Counts pass through NumberConvert with the shared
 * nf format. Tapping a row opens nothing directly; it sends a broadcast carrying the row position
 * for another component to handle.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.DoubleJoyData;
import com.brirara.shopper.utils.NumberConvert;
import com.brirara.shopper.view.NewRoundAngleImageView;

import java.text.DecimalFormat;
import java.util.List;

public class DoubleJoyAdapter extends BaseAdapter {
    /**
     * Backing list read by index in getCount and getView. The constructor stores the caller's
     * reference, so later changes to that list reach the adapter once notifyDataSetChanged is
     * called.
     */
    List<DoubleJoyData> data;
    private Context context;
    /**
     * Built once per adapter and passed to every displayImage call in getView, so the same
     * placeholders and rounding apply to each thumbnail.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.test_icon) //设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.test_icon)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.test_icon)  //设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .displayer(new RoundedBitmapDisplayer(10)) //设置成圆角图片
            .build();
    private DecimalFormat nf;
    private static final String TAG="DoubleJoyAdapter";

    public DoubleJoyAdapter(Context context, List<DoubleJoyData> data) {
        this.context = context;
        this.data = data;
        // Pattern #.# keeps at most one fractional digit and drops a trailing zero, so 12.0 prints
        // as 12 and 12.34 as 12.3. The formatter is handed to NumberConvert rather than used here.
        nf=new DecimalFormat("#.#");
    }

    @Override
    public int getCount() {
        // Logs the size on every call; data must be non-null or size() throws.
        Log.e(TAG, "getCount: "+data.size());
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the DoubleJoyData record, so callers that need the
        // record must index data themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once. The holder is stored as
        // the row's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.doublejoy_item, null);
            viewHolder.ffl_name = (TextView) convertView.findViewById(R.id.ffl_name);
            viewHolder.tagStautes = (LinearLayout) convertView.findViewById(R.id.tag_statues);
            viewHolder.followCount = (TextView) convertView.findViewById(R.id.follow_count);
            viewHolder.participationCount = (TextView) convertView.findViewById(R.id.participation_count);
            viewHolder.introduceName = (TextView) convertView.findViewById(R.id.introduce_name);
            viewHolder.joyEndTime = (TextView) convertView.findViewById(R.id.joy_end_time);
            viewHolder.joyImageView = (NewRoundAngleImageView) convertView.findViewById(R.id.joy_image);
            viewHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.layout);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.wz_desc);
            viewHolder.mbRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.undo_top);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // While logged in, the status overlay and tag are set only when the activity status is non-zero.
        if(AppLication.isLogin!= 0) {
            // Only activity statuses 2, 3 and 4 are matched below, each paired with a user status
            // from 0 to 4. With activity status 2 the overlay is hidden and the tag shows one
            // badge per user status (1 zzcy, 2 kllj, 3 zjzl, 4 ylq), while user 0 hides the tag.
            // With 3 or 4 the overlay is shown with 活动已结束 and the tag is hidden. The exception is
            // user 2 with activity 3, which keeps the kllj tag visible and does not set desc. Any
            // other pair changes neither view.
            if (data.get(position).getActivityStatus() != 0) {
                Log.e(TAG, "getView: "+position+"--weizhi-------");
                Log.e(TAG, "getView: "+data.get(position).getActivityStatus()+"----statues--------" );
                Log.e(TAG, "getView: "+data.get(position).getCurrentUserStatus()+"---curr-statues--------" );
                if (data.get(position).getCurrentUserStatus() == 0&&data.get(position).getActivityStatus() == 2) {
                    viewHolder.mbRelativeLayout.setVisibility(View.GONE);
                    viewHolder.tagStautes.setVisibility(View.GONE);
                }
                else if (data.get(position).getCurrentUserStatus() == 0&&data.get(position).getActivityStatus() == 3) {
                    viewHolder.mbRelativeLayout.setVisibility(View.VISIBLE);
                    viewHolder.tagStautes.setVisibility(View.GONE);
                    Log.e(TAG, "getView: --weishenm bouz-----ss--" );
                    viewHolder.desc.setText("活动已结束");
                }else if (data.get(position).getCurrentUserStatus() == 0&&data.get(position).getActivityStatus() == 4) {
                    viewHolder.mbRelativeLayout.setVisibility(View.VISIBLE);
                    viewHolder.tagStautes.setVisibility(View.GONE);
                    Log.e(TAG, "getView: --weishenm bouz----sss---" );
                    viewHolder.desc.setText("活动已结束");
                } else if (data.get(position).getCurrentUserStatus() == 1&&data.get(position).getActivityStatus() == 2) {
                    Log.e(TAG, "getView: ---状态zzcy---");
                    viewHolder.mbRelativeLayout.setVisibility(View.GONE);
                    viewHolder.tagStautes.setVisibility(View.VISIBLE);
                    viewHolder.tagStautes.setBackgroundResource(R.mipmap.zzcy);
                } else if (data.get(position).getCurrentUserStatus() == 1&&data.get(position).getActivityStatus() == 3) {
                    viewHolder.mbRelativeLayout.setVisibility(View.VISIBLE);
                    viewHolder.tagStautes.setVisibility(View.GONE);
                    viewHolder.desc.setText("活动已结束");
                }else if (data.get(position).getCurrentUserStatus() == 1&&data.get(position).getActivityStatus() == 4) {
                    viewHolder.mbRelativeLayout.setVisibility(View.VISIBLE);
                    viewHolder.tagStautes.setVisibility(View.GONE);
                    viewHolder.desc.setText("活动已结束");
                } else if (data.get(position).getCurrentUserStatus() == 2&&data.get(position).getActivityStatus() == 2) {
                    Log.e(TAG, "getView: ---状态kllj---");
                    viewHolder.mbRelativeLayout.setVisibility(View.GONE);
                    viewHolder.tagStautes.setVisibility(View.VISIBLE);
                    viewHolder.tagStautes.setBackgroundResource(R.mipmap.kllj);
                } else if (data.get(position).getCurrentUserStatus() == 2&&data.get(position).getActivityStatus() == 3) {
                    Log.e(TAG, "getView: ---状态kllj--mb-");
                    viewHolder.mbRelativeLayout.setVisibility(View.VISIBLE);
                    viewHolder.tagStautes.setVisibility(View.VISIBLE);
                    viewHolder.tagStautes.setBackgroundResource(R.mipmap.kllj);
                }else if (data.get(position).getCurrentUserStatus() == 2&&data.get(position).getActivityStatus() == 4) {
                    viewHolder.mbRelativeLayout.setVisibility(View.VISIBLE);
                    viewHolder.tagStautes.setVisibility(View.GONE);
                    viewHolder.desc.setText("活动已结束");
                }else if (data.get(position).getCurrentUserStatus() == 3&&data.get(position).getActivityStatus() == 2) {
                    Log.e(TAG, "getView: ---状态zjzl---");
                    viewHolder.mbRelativeLayout.setVisibility(View.GONE);
                    viewHolder.tagStautes.setVisibility(View.VISIBLE);
                    viewHolder.tagStautes.setBackgroundResource(R.mipmap.zjzl);
                }else if (data.get(position).getCurrentUserStatus() == 3&&data.get(position).getActivityStatus() == 3) {
                    viewHolder.mbRelativeLayout.setVisibility(View.VISIBLE);
                    viewHolder.tagStautes.setVisibility(View.GONE);
                    viewHolder.desc.setText("活动已结束");
                }else if (data.get(position).getCurrentUserStatus() == 3&&data.get(position).getActivityStatus() == 4) {
                    viewHolder.mbRelativeLayout.setVisibility(View.VISIBLE);
                    viewHolder.tagStautes.setVisibility(View.GONE);
                    viewHolder.desc.setText("活动已结束");
                } else if (data.get(position).getCurrentUserStatus() == 4&&data.get(position).getActivityStatus() == 2) {
                    Log.e(TAG, "getView: ---状态ylq---");
                    viewHolder.mbRelativeLayout.setVisibility(View.GONE);
                    viewHolder.tagStautes.setVisibility(View.VISIBLE);
                    viewHolder.tagStautes.setBackgroundResource(R.mipmap.ylq);
                }
                viewHolder.ffl_name.setText(data.get(position).getActivityName());
                //加载图片
                ImageLoader.getInstance().displayImage(data.get(position).getThumImgUrl(), viewHolder.joyImageView, options);
                // The shown count is the base number plus the live number: for example, a browse
                // base of 100 and a browse count of 23 give 123, which NumberConvert then formats
                // with nf.
                viewHolder.followCount.setText("关注：" + NumberConvert.getNumConvert((data.get(position).getBrowseBaseNum() + data.get(position).getBrowseNum()), nf));
                viewHolder.participationCount.setText("参与：" + NumberConvert.getNumConvert((data.get(position).getParticipantBaseNum() + data.get(position).getParticipantNum()), nf));
                viewHolder.introduceName.setText(data.get(position).getIntroduce());
                // Keeps only the text before the first space of the end time, so "A B" shows "A";
                // with no space the whole string is kept. getEndTime must not return null here.
                viewHolder.joyEndTime.setText("结束日期：" + data.get(position).getEndTime().split(" ")[0]);
            } else {
                // Activity status 0 hides both the overlay and the tag before the fields are
                // filled, so a recycled row does not carry a badge from another record.
                viewHolder.mbRelativeLayout.setVisibility(View.GONE);
                viewHolder.tagStautes.setVisibility(View.GONE);
                viewHolder.ffl_name.setText(data.get(position).getActivityName());
                //加载图片
                ImageLoader.getInstance().displayImage(data.get(position).getThumImgUrl(), viewHolder.joyImageView, options);
                viewHolder.followCount.setText("关注：" + NumberConvert.getNumConvert((data.get(position).getBrowseBaseNum() + data.get(position).getBrowseNum()), nf));
                viewHolder.participationCount.setText("参与：" + NumberConvert.getNumConvert((data.get(position).getParticipantBaseNum() + data.get(position).getParticipantNum()), nf));
                viewHolder.introduceName.setText(data.get(position).getIntroduce());
                viewHolder.joyEndTime.setText("结束日期：" + data.get(position).getEndTime().split(" ")[0]);
            }
        }else {
                // Not logged in: only the fields are filled, and overlay and tag visibility are
                // not touched in this branch.
                viewHolder.ffl_name.setText(data.get(position).getActivityName());
                //加载图片
                ImageLoader.getInstance().displayImage(data.get(position).getThumImgUrl(), viewHolder.joyImageView, options);
                viewHolder.followCount.setText("关注：" + NumberConvert.getNumConvert((data.get(position).getBrowseBaseNum() + data.get(position).getBrowseNum()), nf));
                viewHolder.participationCount.setText("参与：" + NumberConvert.getNumConvert((data.get(position).getParticipantBaseNum() + data.get(position).getParticipantNum()), nf));
                viewHolder.introduceName.setText(data.get(position).getIntroduce());
                viewHolder.joyEndTime.setText("结束日期：" + data.get(position).getEndTime().split(" ")[0]);
        }
        // The listener is replaced on every bind because it captures this call's position. A
        // listener kept from an earlier bind of a recycled row would report the old position.
        viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a broadcast with extra what=1 and the tapped position. Only a receiver
                // registered for this action reacts, and the adapter gets nothing back.
                context.sendBroadcast(new Intent("com.haoban.doublelist.receiver")
                        .putExtra("what",1)
                        .putExtra("position",position));
            }
        });

        return convertView;
    }

    /**
     * Caches the child views of one inflated row; it is created once per row and reached through
     * the row's tag.
     */
    static class ViewHolder {
        TextView ffl_name;
        TextView followCount;
        TextView participationCount;
        TextView introduceName;
        TextView joyEndTime;
        TextView desc;
        NewRoundAngleImageView joyImageView;
        RelativeLayout mLayout;
        RelativeLayout mbRelativeLayout;
        LinearLayout tagStautes;
    }
}
