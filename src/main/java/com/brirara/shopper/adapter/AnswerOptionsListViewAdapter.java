/*
 * Renders the answer choices of one question as radio-style rows and highlights the row whose
 * answer key matches the answer saved for that question. getView reuses rows through ViewHolder
 * and looks up the saved answer in AppLication.answerResultStrMap under the question number. It
 * then compares that answer with AnswerGuidanceActivity.str at the row index, and setViewStyle
 * paints the row selected or plain. Before rows are drawn, the question's map entry is expected to
 * hold either a saved key or the "nullAnswerStr" marker.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.AnswerGuidanceActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AnswerProcessBean;

import java.util.HashMap;
import java.util.List;

import lib.auto.log.AutoLog;

public class AnswerOptionsListViewAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<AnswerProcessBean.DataBean.QuestionBean.AnswerQuestionBean.OptionsBean> list;
    /**
     * Zero-based index of the question in the pager. The answer map is keyed by this index plus
     * one, so question 0 reads key "1".
     */
    private int positionTag;
    private AnswerProcessBean.DataBean.QuestionBean.AnswerQuestionBean answerQuestionBean;

    public AnswerOptionsListViewAdapter(Context context, List<AnswerProcessBean.DataBean.QuestionBean.AnswerQuestionBean.OptionsBean> list, int position, AnswerProcessBean.DataBean.QuestionBean.AnswerQuestionBean answerQuestionBean) {
        this.context = context;
        this.list = list;
        this.positionTag = position;
        this.answerQuestionBean = answerQuestionBean;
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
            view = LayoutInflater.from(context).inflate(R.layout.item_answer_options_list_view, null);
            holder = new ViewHolder();
            // The holder is stored in the row's tag on first inflation, so recycled rows get it
            // back without calling findViewById again.
            view.setTag(holder);
            holder.rl_right_option = (RelativeLayout) view.findViewById(R.id.rl_right_option);
            holder.iv_btn = (ImageView) view.findViewById(R.id.iv_btn);
            holder.tv_text = (TextView) view.findViewById(R.id.tv_text);
            holder.tv_answer = (TextView) view.findViewById(R.id.tv_answer);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AnswerProcessBean.DataBean.QuestionBean.AnswerQuestionBean.OptionsBean optionsBean = list.get(position);
        holder.tv_text.setText(optionsBean.getOptionName());
        holder.tv_answer.setText(optionsBean.getOptionContent());
        HashMap<String, String> hashMap = AppLication.answerResultStrMap;
        // The key is the one-based question number as a string, so positionTag 2 reads entry "3".
        String str = hashMap.get(""+(positionTag+1));
        AutoLog.v("Tag","KEY:" + str +",p:" + position +",AnswerGuidanceActivity.str[position]:" +
                ""+AnswerGuidanceActivity.str[position]);
       // The "nullAnswerStr" marker means nothing has been chosen yet, so every row is drawn
       // unselected.
       if(str.equals("nullAnswerStr")){
           setViewStyle(holder,false);
       }else{
           // Option rows map to AnswerGuidanceActivity.str by position. If the stored answer
           // equals str[1], only the second row is highlighted.
           if(AnswerGuidanceActivity.str[position].equals(str)){
               setViewStyle(holder,true); }
           else{
               setViewStyle(holder,false);
           }
       }

        return view;
    }

    static class ViewHolder {
        RelativeLayout rl_right_option;
        ImageView iv_btn;
        TextView tv_text;
        TextView tv_answer;
    }

    /**
     * Both branches set the background, the radio icon and the label colour, so a recycled row
     * never keeps the selected look of the row it showed before.
     */
    private void setViewStyle(ViewHolder holder, boolean b) {
        if (b) {
            AutoLog.v("Tag","true");
            holder.rl_right_option.setBackgroundColor(context.getResources().getColor(R.color.color_ececec));
            holder.iv_btn.setImageResource(R.mipmap.radio_button_select);
            holder.tv_text.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            AutoLog.v("Tag","false");
            holder.rl_right_option.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.iv_btn.setImageResource(R.mipmap.radio_button_default);
            holder.tv_text.setTextColor(context.getResources().getColor(R.color.color_969696));
        }

    }
}
