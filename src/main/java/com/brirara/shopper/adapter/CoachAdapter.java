package com.brirara.shopper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.view.AvatarView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lib.auto.utils.StringUtils;

/**
 * List adapter for chat rows, one per HBChatInfo. Each row shows the room name, the last message
 * or @-mention, a relative time and an unread badge.
 */
public class CoachAdapter extends android.widget.BaseAdapter {

    Context mContext;
    List<HBChatInfo> mDatas;
    /**
     * Corners are rounded with radius 10, and R.mipmap.head is shown for an empty URI or a failed
     * load. RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888.
     */
    DisplayImageOptions RoundedOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.head)
            .displayer(new RoundedBitmapDisplayer(10))
            .showImageOnFail(R.mipmap.head)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true)
            .build();
    private static final String teach_name = "[辅导老师:";

    public CoachAdapter(Context context, List<HBChatInfo> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Keeps the caller's list reference rather than copying it, then redraws every row.
     */
    public void setDatas(List<HBChatInfo> datas) {
        mDatas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // mDatas must be non-null; the constructor and setDatas store whatever they are given.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    /**
     * Returns null when the file does not exist; BitmapFactory also returns null when the stream
     * cannot be decoded.
     */
    public static Bitmap getLoacalBitmap(String url) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis); }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * False when the path does not exist or building the File throws; a null path throws and lands
     * here.
     */
    public boolean fileIsExists(String strfile) {
        try {
            boolean bexists = false;
            File f = new File(strfile);
            if (f.exists()) {
                bexists = true;
            }
            return bexists;
        }
        catch (Exception e) {
        }
        return false;
    }

    class  ViewHolder
    {
        TextView class_cirle_context;
        TextView class_cirle_date;
        AvatarView class_cirle_headportrait;
        RelativeLayout class_cirle_message_icon;
        TextView class_cirle_message_icon_num;
        TextView sys_roomname;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HBChatInfo item = mDatas.get(position);
        ViewHolder viewHolder ;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.classcirle_list_item, null);
            viewHolder.class_cirle_context =(TextView) convertView.findViewById(R.id.class_cirle_context);
            viewHolder.class_cirle_date =(TextView) convertView.findViewById(R.id.class_cirle_date);
            viewHolder.class_cirle_headportrait =(AvatarView) convertView.findViewById(R.id.class_cirle_headportrait);
            viewHolder.class_cirle_message_icon =(RelativeLayout) convertView.findViewById(R.id.class_cirle_message_icon);
            viewHolder.class_cirle_message_icon_num =(TextView) convertView.findViewById(R.id.class_cirle_message_icon_num);
            viewHolder.sys_roomname =(TextView) convertView.findViewById(R.id.sys_roomname);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Row views are recycled, so the badge is reset here; the UnMessage check below sets its
        // final state.
        viewHolder.class_cirle_message_icon.setVisibility(View.VISIBLE);
        viewHolder.class_cirle_headportrait.setId(item.TId, item.AccId);
        // The name falls back from Title to ChatNameAlias, then to "匿名用户" when both are empty.
        if (StringUtils.isEmpty(item.Title) && StringUtils.isEmpty(item.ChatNameAlias)   )
        {
            viewHolder.sys_roomname.setText("匿名用户");
        }else
        {
            if (!StringUtils.isEmpty(item.Title))
            {
                viewHolder.sys_roomname.setText(item.Title);
            }
            else
            {
                viewHolder.sys_roomname.setText(item.ChatNameAlias);
            }
        }

        // Example: OwnerName "X" gives "[辅导老师:X]"; an empty OwnerName leaves the string empty.
        String  strTmpTeach ="";
        if (!StringUtils.isEmpty(item.OwnerName)   )
        {
             strTmpTeach =teach_name+item.OwnerName+"]";
        }

        try {
            // Offset 0 is the newest message for this chat. Its Date is parsed as epoch
            // milliseconds; with no message, CreatTime is used instead.
            List<MessageInfo> list = ReadDbInfo(0,item.TId);
            if (list != null ) {
                if (list.size() > 0) {
                    viewHolder.class_cirle_date.setText(getChatTime(Long.parseLong(list.get(0).Date)));
                } else {
                    if (StringUtils.isEmpty(item.CreatTime))
                    {
                        viewHolder.class_cirle_date.setText("");
                    }
                    else
                       viewHolder.class_cirle_date.setText(getChatTime(Long.parseLong(item.CreatTime)));
                }
            }
            else
            {
                if (StringUtils.isEmpty(item.CreatTime))
                {
                    viewHolder.class_cirle_date.setText("");
                }
                else
                viewHolder.class_cirle_date.setText(getChatTime(Long.parseLong(item.CreatTime)));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure here, such as a non-numeric Date or CreatTime or a database error, shows
            // the current time, which formats as HH:mm.
            viewHolder.class_cirle_date.setText(getChatTime(Long.parseLong(""+System.currentTimeMillis())));
        }

        //@相关：有AIT并且未读消息大于0
        if (!StringUtils.isEmpty(item.LastAit) && item.UnMessage > 0) {

            MoonUtil.identifyRecentVHFaceExpressionAndTags(mContext, viewHolder.class_cirle_context, item.LastAit,
                    -1, 0.45f);

        } else {
            //没有@时直接显示最后一条消息内容
            viewHolder.class_cirle_context.setText(item.LastContent);
        }

        // The badge appears only when UnMessage is exactly 1, and it shows ContentNum, not
        // UnMessage.
        if (item.UnMessage ==1)
        {
            viewHolder.class_cirle_message_icon.setVisibility(View.VISIBLE);
            viewHolder.class_cirle_message_icon_num.setText("" + item.ContentNum);
        }
        else
        {
            viewHolder.class_cirle_message_icon.setVisibility(View.GONE);
        }


        // Rows without a TId hide both the message text and the time.
        if (StringUtils.isEmpty(item.TId))
        {
            viewHolder.class_cirle_context.setVisibility(View.GONE);
            viewHolder.class_cirle_date.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.class_cirle_context.setVisibility(View.VISIBLE);
            viewHolder.class_cirle_date.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    /**
     * Compares only the two-digit day-of-month values of now and the timestamp, in the default
     * time zone. Differences 3 to 6 show a weekday; every other value, including negatives, shows
     * MM-dd HH:mm.
     */
    public static String getChatTime(long timesamp) {
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        Date today = new Date(System.currentTimeMillis());
        Date otherDay = new Date(timesamp);
        // Example: today is the 15th and the timestamp is the 13th at 09:05, so 15 - 13 = 2 and
        // the result is "前天 09:05".
        int temp = Integer.parseInt(sdf.format(today)) - Integer.parseInt(sdf.format(otherDay));

        switch (temp) {
            case 0:
                result = getHourAndMin(timesamp);
                break;
            case 1:
                result = "昨天 " + getHourAndMin(timesamp);
                break;
            case 2:
                result = "前天 " + getHourAndMin(timesamp);
                break;

            case 3:
            case 4:
            case 5:
            case 6:
                result = getWeek(timesamp);
                break;
            default:
                result = getTime(timesamp);
                break;
        }

        return result;
    }

    public static String getWeek(long time)
    {
        String result = "";
        Date otherDay = new Date(time);
        result = getWeekOfDate(otherDay);
        return result;
    }
    public static String getWeekOfDate(Date date) {
        String[] weekDaysName = { "星期日", "星期一", "星期二", "星期三","星期四", "星期五", "星期六" };
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 indexes weekDaysName 0
        // to 6.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDaysName[intWeek];
    }

    /**
     * Returns at most one message: the index-th newest by Date for chatId. Doubling quotes turns
     * a'b into a''b inside the literal; a null chatId is concatenated as the text null.
     */
    List<MessageInfo>  ReadDbInfo(int  index,String chatId)
    {
        // 转义单引号，避免拼接查询条件时被注入
        String safeChatId = chatId == null ? null : chatId.replace("'", "''");
        List<MessageInfo> lsit = SingletonDB.getInstance().db.findAllByWhere(MessageInfo.class, "ChatId='" +
                safeChatId + "' ORDER BY Date DESC LIMIT 1 OFFSET "+index);

        return  lsit;
    }
    public static String getHourAndMin(long time) {
        // HH is 24-hour; a new formatter is made on each call and uses the default locale and time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }
    public static String getTime(long time) {
        // Example: 3 March at 14:07 formats as 03-03 14:07, with no year.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(new Date(time));
    }
}
