/*
 * Binds a RecyclerView of chat sessions from a list of FmSmsUserBean. Each bean's getViewtype()
 * picks the row layout, and only type 3 is inflated and filled. A type 3 row shows a team name
 * from IMManager, a formatted time, a rounded avatar and a one-line preview. The preview is built
 * from the message body, where bracketed expression codes become inline images, or from the
 * attachment's extension when there is no body. Every bound row carries its bean as the view tag,
 * so a click hands that bean to the listener set through setmOnItemClickListener.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.Expression;
import com.brirara.shopper.bean.FmSmsUserBean;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.ImageViewUtil;
import com.brirara.shopper.view.GlideRoundTransform;

import java.util.List;

public class FramSessionAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * The caller's list is kept as given, so later changes to it appear only after the caller
     * notifies the adapter.
     */
    private List<FmSmsUserBean> been;
    /**
     * Each entry pairs a bracketed code with a drawable resource id, and bodySet looks codes up
     * here.
     */
    private List<Expression> expressionList;

    public FramSessionAdapter(Context context, List<FmSmsUserBean> been, List<Expression> expressionList) {
        this.been = been;
        this.context = context;
        this.expressionList = expressionList;

    }

    /**
     * The tag set in onBindViewHolder is the row's bean, so the listener gets the data without a
     * position lookup. Clicks are ignored while no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (FmSmsUserBean) v.getTag());
        }
    }

    /**
     * onCreateViewHolder and onBindViewHolder both switch on this value, so a bean's view type
     * decides both its layout and its binding.
     */
    @Override
    public int getItemViewType(int position) {
        return been.get(position).getViewtype();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 3:
                holder = new FmSessionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fmsmschool_user, parent, false));
                break;
            default:
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int holerType = getItemViewType(position);
        switch (holerType) {
            case 3:
                FmSessionViewHolder fmSeholder = (FmSessionViewHolder) holder;
                // The name is resolved from the bean's org id and account id rather than read from
                // the bean.
                String aitName = IMManager.doGetTeamName(been.get(position).getOrgid(), been.get(position).getAccid());
                fmSeholder.tv_name.setText(aitName);
                fmSeholder.tv_number.setText(ImageViewUtil.viewholderTime(been.get(position).getMsgTime()));
                // Corners are rounded with radius 5, and the head image stands in when loading
                // fails.
                Glide.with(context).load(been.get(position).getUserimg()).transform(new GlideRoundTransform(context, 5)).error(R.mipmap.head).into(fmSeholder.img);
                // With an empty body the preview comes from the attachment's "ext" field. "jpg"
                // shows an image marker and "mp3" a voice marker. Any other extension leaves
                // tv_mobile empty.
                if (TextUtils.isEmpty(been.get(position).getBody())) {
                    // Clearing first stops a recycled row from keeping the previous row's preview
                    // when the attachment gives no match.
                    fmSeholder.tv_mobile.setText("");
                    if (been.get(position).getAttach() != null && !TextUtils.isEmpty(String.valueOf(been.get(position).getAttach()))) {
                        String attach = String.valueOf(been.get(position).getAttach());
                        com.alibaba.fastjson.JSONObject attachObj = JSON.parseObject(String.valueOf(been.get(position).getAttach()));
                        String type = attachObj == null ? null : attachObj.getString("ext");
                        if ("jpg".equals(type)) {
                            fmSeholder.tv_mobile.setText("[图片]");
                        } else if ("mp3".equals(type)) {
                            fmSeholder.tv_mobile.setText("[语音]");
                        }
                    }

                } else {
                    // bodySet appends rather than sets, so the view must be emptied before it
                    // runs.
                    fmSeholder.tv_mobile.setText("");
                    bodySet(fmSeholder.tv_mobile, been.get(position).getBody());
                }
                break;
        }
        // The tag and the click listener are set after the switch, so every bound row gets them
        // whatever its type.
        holder.itemView.setTag(been.get(position));
        holder.itemView.setOnClickListener(this);
    }

    /**
     * Appends body to the view one bracketed token at a time. It takes the first '[' and the first
     * ']'. If either is missing, or ']' comes first (as in "a]b[c"), the whole rest is appended as
     * plain text. Otherwise the text up to and including ']' is appended, and the rest goes
     * through a recursive call. Example: with "[smile]" known, "hi[smile]ok" gives star=2 and
     * end=8. "hi[smile]" is appended with an image over indices 2 to 8, then a space, and the
     * recursion appends "ok" as plain text.
     */
    private void bodySet(TextView tv_mobile, String body) {
        int star = body.indexOf("[");
        int end = body.indexOf("]");
        if (star == -1 || end == -1 || end < star) {
            tv_mobile.append(body);
        } else {
            String emoji = body.substring(star, end + 1);
            int emojindex = 0;
            // The whole list is scanned, so if a code appears twice the later entry's id is used.
            // An id of 0 means no entry matched, since Android resource ids are never 0.
            for (int i = 0; i < expressionList.size(); i++) {
                if (emoji.equals(expressionList.get(i).code)) {
                    emojindex = expressionList.get(i).drableId;
                }
            }
            String data = body.substring(0, end + 1);
            if (emojindex == 0) {
                // not a known expression code: show the text as typed
                tv_mobile.append(data);
            } else {
                SpannableString spanText = new SpannableString(data);
                Drawable d = context.getResources().getDrawable(emojindex);
                // The image is drawn at half its intrinsic width and height.
                d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                // star and end index into data as well as body, because data starts at body index
                // 0.
                spanText.setSpan(span, star, end + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                tv_mobile.append(spanText);
                tv_mobile.append(" ");
            }
            // The recursion runs only while characters remain after the ']'.
            if (body.length() - end - 1 > 0) {
                String lastbody = body.substring(end + 1, body.length());
                if (!TextUtils.isEmpty(lastbody)) {
                    bodySet(tv_mobile, lastbody);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return been.size();
    }

    /**
     * tv_mobile is bound to the tv_manager view and shows the preview. tv_number shows the time,
     * and tv_specil is always hidden for these rows.
     */
    class FmSessionViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tv_name, tv_mobile, tv_specil, tv_number;

        public FmSessionViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_mobile = (TextView) itemView.findViewById(R.id.tv_manager);
            tv_specil = (TextView) itemView.findViewById(R.id.tv_identity);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            tv_number.setVisibility(View.VISIBLE);
            tv_specil.setVisibility(View.GONE);

        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, FmSmsUserBean data);
    }

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

}
