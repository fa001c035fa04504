package com.brirara.shopper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.Expression;
import com.brirara.shopper.bean.MessageInfo;
import com.brirara.shopper.utils.ImageLoderOption;

import java.util.List;

import lib.auto.utils.AutoTime;
import lib.auto.utils.StringUtils;

/**
 * 聊天消息列表。Admin 为 1 的是自己发的消息（头像在右），其它在左；501 为居中的系统消息。
 * 按 Type 显示：201 文字（含表情）、202 图片、203 语音、209 视频、210/211/212/214/215 分享卡片。
 * IsLoad 为 2 时显示发送中，3 时显示发送失败图标（点击重发）。
 * 点击头像、失败图标、消息内容回调 OnItemListener，长按消息内容回调 OnItemLongListener，
 * 点击消息以外的空白处回调 OnItemListener 且 message 为 null。
 */
public class ChatAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<MessageInfo> mDatas;
    private List<Expression> mExpressions;
    private OnItemListener mListener;
    private OnItemLongListener mLongListener;
    private DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.head)
            .showImageOnFail(R.mipmap.head)
            .displayer(new RoundedBitmapDisplayer(10))
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public ChatAdapter(Context context, List<MessageInfo> datas, List<Expression> expressions,
                       OnItemListener listener, OnItemLongListener longListener) {
        mContext = context;
        mDatas = datas;
        mExpressions = expressions;
        mListener = listener;
        mLongListener = longListener;
    }

    /**
     * 替换消息列表并刷新
     */
    public void refresh(List<MessageInfo> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView time, system, name, text, voiceTime, videoInfo, cardTitle, cardDesc;
        LinearLayout row, body, voiceLayout, card;
        ImageView avatar, fail, image, voice, voiceDot, videoImage, cardImg;
        ProgressBar progress;
        View video;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_adapter_item, parent, false);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.chat_item_time);
            holder.system = (TextView) convertView.findViewById(R.id.chat_item_system);
            holder.row = (LinearLayout) convertView.findViewById(R.id.chat_item_row);
            holder.avatar = (ImageView) convertView.findViewById(R.id.chat_item_avatar);
            holder.body = (LinearLayout) convertView.findViewById(R.id.chat_item_body);
            holder.name = (TextView) convertView.findViewById(R.id.chat_item_name);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.chat_item_progress);
            holder.fail = (ImageView) convertView.findViewById(R.id.chat_item_fail);
            holder.text = (TextView) convertView.findViewById(R.id.chat_item_layout_content);
            holder.image = (ImageView) convertView.findViewById(R.id.chat_item_content_image);
            holder.voiceLayout = (LinearLayout) convertView.findViewById(R.id.chat_item_voice_layout);
            holder.voice = (ImageView) convertView.findViewById(R.id.chat_item_voice);
            holder.voiceTime = (TextView) convertView.findViewById(R.id.chat_item_voice_time);
            holder.voiceDot = (ImageView) convertView.findViewById(R.id.chat_item_voice_dot);
            holder.video = convertView.findViewById(R.id.layout_video);
            holder.videoImage = (ImageView) convertView.findViewById(R.id.chat_item_video_image);
            holder.videoInfo = (TextView) convertView.findViewById(R.id.chat_item_video_info);
            holder.card = (LinearLayout) convertView.findViewById(R.id.chat_item_card);
            holder.cardTitle = (TextView) convertView.findViewById(R.id.chat_item_card_title);
            holder.cardDesc = (TextView) convertView.findViewById(R.id.chat_item_card_desc);
            holder.cardImg = (ImageView) convertView.findViewById(R.id.chat_item_card_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MessageInfo message = mDatas.get(position);

        holder.time.setText(StringUtils.isEmpty(message.Date) ? "" : AutoTime.longToTime(Long.parseLong(message.Date)));
        // 点击空白处（非消息内容）只收起键盘
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnTouchItemEvent(v, null, position);
            }
        });

        if (message.Type == MessageInfo.MSG_TYPE_SYSTEM_TEXT) {
            holder.system.setVisibility(View.VISIBLE);
            holder.system.setText(message.Msg);
            holder.row.setVisibility(View.GONE);
            return convertView;
        }
        holder.system.setVisibility(View.GONE);
        holder.row.setVisibility(View.VISIBLE);

        // 自己的消息头像放在右边
        boolean mine = message.Admin == 1;
        holder.row.removeView(holder.avatar);
        holder.row.addView(holder.avatar, mine ? holder.row.getChildCount() : 0);
        holder.row.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        holder.body.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        ImageLoader.getInstance().displayImage(message.HeadPortrait, holder.avatar, headOptions);
        setClick(holder.avatar, message, position, false);
        if (mine) {
            holder.name.setVisibility(View.GONE);
        } else {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(!StringUtils.isEmpty(message.MarkName) ? message.MarkName : message.NikeName);
        }

        holder.progress.setVisibility(mine && message.IsLoad == 2 ? View.VISIBLE : View.GONE);
        holder.fail.setVisibility(mine && message.IsLoad == 3 ? View.VISIBLE : View.GONE);
        setClick(holder.fail, message, position, false);

        holder.text.setVisibility(View.GONE);
        holder.image.setVisibility(View.GONE);
        holder.voiceLayout.setVisibility(View.GONE);
        holder.video.setVisibility(View.GONE);
        holder.card.setVisibility(View.GONE);
        int bubble = mine ? Color.parseColor("#A0E75A") : Color.WHITE;
        switch (message.Type) {
            case MessageInfo.MSG_TYPE_IMG:
                holder.image.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imageUri(message.Image), holder.image, ImageLoderOption.roundImage(7));
                setClick(holder.image, message, position, true);
                break;
            case MessageInfo.MSG_TYPE_AAC:
                holder.voiceLayout.setVisibility(View.VISIBLE);
                holder.voiceLayout.setBackgroundColor(bubble);
                holder.voice.setImageResource(mine ? R.mipmap.luyin_right3 : R.mipmap.luyin_left3);
                holder.voiceTime.setText(message.MusicTime + "\"");
                holder.voiceDot.setVisibility(!mine && message.UnMessage ? View.VISIBLE : View.GONE);
                // 播放时的动画画在语音图标上，所以回调的 view 是语音图标
                final ImageView voice = holder.voice;
                holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.OnTouchItemEvent(voice, message, position);
                    }
                });
                break;
            case MessageInfo.MSG_TYPE_VIDEO:
                holder.video.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imageUri(message.Image), holder.videoImage, ImageLoderOption.roundImage(7));
                holder.videoInfo.setText(mine && message.IsLoad == 2 ? message.Percent + "%" : message.MusicTime + "\"");
                setClick(holder.video, message, position, true);
                break;
            case MessageInfo.MSG_TYPE_CHAT_JUSTTEXT:
            case MessageInfo.MSG_TYPE_CHAT_TEXTPIC:
            case MessageInfo.MSG_TYPE_CHAT_PIC:
            case MessageInfo.MSG_TYPE_CHAT_ROOT:
            case MessageInfo.MSG_TYPE_CHAT_CRAPS:
                holder.card.setVisibility(View.VISIBLE);
                holder.card.setId(cardId(message.Type));
                holder.cardTitle.setText(message.CustomTitle);
                holder.cardDesc.setText(message.Customdesc);
                if (StringUtils.isEmpty(message.CustomImg)) {
                    holder.cardImg.setVisibility(View.GONE);
                } else {
                    holder.cardImg.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(message.CustomImg, holder.cardImg, ImageLoderOption.roundImage(7));
                }
                setClick(holder.card, message, position, true);
                break;
            default:
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setBackgroundColor(bubble);
                holder.text.setText(expressionText(message.Msg));
                setClick(holder.text, message, position, true);
                break;
        }
        return convertView;
    }

    private void setClick(View view, final MessageInfo message, final int position, boolean longClick) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnTouchItemEvent(v, message, position);
            }
        });
        if (longClick) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mLongListener.OnLongItemEvent(v, message, position);
                    return true;
                }
            });
        }
    }

    /**
     * 分享卡片的 id 随消息类型而变，点击、长按时按 id 区分
     */
    private int cardId(int type) {
        switch (type) {
            case MessageInfo.MSG_TYPE_CHAT_JUSTTEXT:
                return R.id.layout_justtext;
            case MessageInfo.MSG_TYPE_CHAT_TEXTPIC:
                return R.id.layout_textpic;
            case MessageInfo.MSG_TYPE_CHAT_PIC:
                return R.id.layout_pic;
            case MessageInfo.MSG_TYPE_CHAT_ROOT:
                return R.id.layout_root;
            default:
                return R.id.layout_craps;
        }
    }

    /**
     * 本地路径加上 file:// 前缀，网络地址不变
     */
    private String imageUri(String path) {
        if (StringUtils.isEmpty(path) || path.contains("://")) {
            return path;
        }
        return "file://" + path;
    }

    /**
     * 把文字中的表情代码（如 [#1]）换成表情图片
     */
    private CharSequence expressionText(String msg) {
        if (StringUtils.isEmpty(msg)) {
            return "";
        }
        SpannableString spannable = new SpannableString(msg);
        int size = (int) (mContext.getResources().getDisplayMetrics().density * 20);
        for (Expression expression : mExpressions) {
            if (expression.getDrableId() <= 0) {
                continue;
            }
            int start = msg.indexOf(expression.getCode());
            while (start >= 0) {
                Drawable drawable = mContext.getResources().getDrawable(expression.getDrableId());
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), start, start + expression.getCode().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = msg.indexOf(expression.getCode(), start + expression.getCode().length());
            }
        }
        return spannable;
    }

    public interface OnItemListener {
        void OnTouchItemEvent(View v, MessageInfo message, int index);
    }

    public interface OnItemLongListener {
        void OnLongItemEvent(View v, MessageInfo message, int index);
    }
}
