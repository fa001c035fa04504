/*
 * Fills a list of quiz prize activities. Each row shows an image, the gold reward, the title, a
 * time range, view and join counts, remaining places, and hot and award-received badges. The type
 * field, set through setType, chooses between the counts panel (1) and the starting-soon panel
 * (any other value). It is applied after the per-item data, so it has the last word on the
 * remaining-places label. hotCountDemical shortens large counts with the 万 unit.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.AnswerWinPrizeBean;
import com.brirara.shopper.utils.TimeUtil;

import java.math.BigDecimal;
import java.util.List;

public class AnswerWinPrizeListViewAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<AnswerWinPrizeBean.DataBean> list;
    /**
     * A value of 1 shows the attention and participation panel; any other value shows the
     * starting-soon panel. A change applies to rows drawn after setType.
     */
    private int type = 1;

    public AnswerWinPrizeListViewAdapter(Context context, List<AnswerWinPrizeBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_answer_win_prize_list_view, null);
            holder = new ViewHolder();
            view.setTag(holder);
            holder.iv_answer_list_icon = (ImageView) view.findViewById(R.id.iv_answer_list_icon);
            holder.tv_answer_list_gold_reward = (TextView) view.findViewById(R.id.tv_answer_list_gold_reward);
            holder.tv_answer_list_name = (TextView) view.findViewById(R.id.tv_answer_list_name);
            holder.tv_answer_list_time = (TextView) view.findViewById(R.id.tv_answer_list_time);
            holder.tv_answer_list_number = (TextView) view.findViewById(R.id.tv_answer_list_number);
            holder.tv_attention = (TextView) view.findViewById(R.id.tv_attention);
            holder.tv_participate = (TextView) view.findViewById(R.id.tv_participate);
            holder.iv_isHot = (ImageView) view.findViewById(R.id.iv_isHot);
            holder.iv_answer_award_received = (ImageView) view.findViewById(R.id.iv_answer_award_received);
            holder.ll_soon_start = (LinearLayout) view.findViewById(R.id.ll_soon_start);
            holder.ll_attention_participate = (LinearLayout) view.findViewById(R.id.ll_attention_participate);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AnswerWinPrizeBean.DataBean data = list.get(position);
        if (data != null) {
            ImageLoader.getInstance().displayImage(data.getListImgUrl(), holder.iv_answer_list_icon);
            holder.tv_answer_list_gold_reward.setText("" + data.getGoldReward());
            holder.tv_answer_list_name.setText(data.getActivityTitle());
            // The start and end times are each passed through TimeUtil.strToDateLong and joined
            // with " - ".
            holder.tv_answer_list_time.setText(TimeUtil.strToDateLong(data.getStartTime()) + " - " + TimeUtil.strToDateLong(data.getEndTime()));
            // Each label joins its prefix, the formatted count and "人". For example, 12345
            // pageviews shows "关注：1.2 万人".
            holder.tv_attention.setText("关注：" + hotCountDemical(data.getPageviews()) + "人");
            holder.tv_participate.setText("参与：" + hotCountDemical(data.getJoinNum()) + "人");
            // A null upper limit hides the remaining-places label; INVISIBLE keeps its space in
            // the layout.
            if(data.getUpperLimit() == null){
                holder.tv_answer_list_number.setVisibility(View.INVISIBLE);
            }else{
                holder.tv_answer_list_number.setText("剩余名额：" + hotCountDemical(data.getUpperLimit()) + "人");
                holder.tv_answer_list_number.setVisibility(View.VISIBLE);
            }
            // Any non-empty top time marks the activity as hot.
            if(!TextUtils.isEmpty(data.getTopTime())){
                holder.iv_isHot.setVisibility(View.VISIBLE);
            }else{
                holder.iv_isHot.setVisibility(View.INVISIBLE);
            }
            // Only status 1 shows the received badge. GONE removes the badge from the layout, so
            // it takes no space.
            if(data.getReceiveStatus() == 1){
                holder.iv_answer_award_received.setVisibility(View.VISIBLE);
            }else{
                holder.iv_answer_award_received.setVisibility(View.GONE);
            }
        }else{
            // For a null item only the hot badge is reset here.
            holder.iv_isHot.setVisibility(View.INVISIBLE);
        }

        // This runs after the data block. When type is 1, tv_answer_list_number is shown only if
        // there is an upper limit; otherwise it is hidden.
        if(type == 1){
            holder.ll_soon_start.setVisibility(View.INVISIBLE);
            holder.ll_attention_participate.setVisibility(View.VISIBLE);
            holder.tv_answer_list_number.setVisibility(data != null && data.getUpperLimit() != null ? View.VISIBLE : View.INVISIBLE);
        }else{
            holder.ll_soon_start.setVisibility(View.VISIBLE);
            holder.ll_attention_participate.setVisibility(View.INVISIBLE);
            holder.tv_answer_list_number.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Caches the child views of one row. It is kept in the row's tag so later getView calls skip
     * findViewById.
     */
    static class ViewHolder {
        ImageView iv_answer_list_icon;
        TextView tv_answer_list_gold_reward;
        TextView tv_answer_list_name;
        TextView tv_answer_list_time;
        TextView tv_answer_list_number;
        TextView tv_attention;
        TextView tv_participate;
        ImageView iv_isHot;
        ImageView iv_answer_award_received;
        LinearLayout ll_soon_start;
        LinearLayout ll_attention_participate;
    }

    /**
     * Formats a count. Values below 10000 print as they are plus a space: 9999 gives "9999 ".
     * Values from 10000 to 100000 become tens of thousands to one decimal, rounded half up: 12345
     * gives "1.2 万" and 10000 gives "1.0 万". Values above 100000 round to a whole number: 154321
     * gives "15 万".
     */
    private String hotCountDemical(int str) {
        String hotCount = new String();
        if (str < 10000) {
            hotCount = String.valueOf(str) + " ";
        } else if (str >= 10000 && str <= 100000) {
            Double d = Double.parseDouble("" + str);
            // BigDecimal.valueOf uses the double's decimal string form, so 12345 / 10000 becomes
            // exactly 1.2345 before rounding.
            BigDecimal bd = BigDecimal.valueOf(d / 10000);
            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            hotCount = bd + " 万";
        } else {
            Double d = Double.parseDouble("" + str);
            // new BigDecimal takes the double's exact binary value. For a quotient that is exact
            // in binary, such as 125000 / 10000 = 12.5, half up gives "13 万".
            BigDecimal bd = new BigDecimal(d / 10000);
            bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
            hotCount = bd + " 万";
        }
        return hotCount;
    }

    public void setType(int type){
        this.type =type;
    }
}
