/*
 * Fills ada_per_foot rows from PerFootBean entries: the creation time is split to show the day and
 * month, then one of two layouts is made visible. An entry with a blueEvaluation gets a two-colour
 * title-and-content text, a picture grid and an organisation line in main1_ll. An entry without
 * one gets plain content and its own grid in main2_ll. In both layouts the picture list is cut to
 * at most four and given to a new PerFooItemAdapter.
 */
package com.brirara.shopper.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.PerFootBean;

import java.util.ArrayList;
import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;
import lib.auto.utils.AutoTimeStamp;
import lib.auto.view.MyGridView;

public class PerFootAdapter extends AutoAdapter<PerFootBean> {

    public PerFootAdapter(AbsListView view, Collection<PerFootBean> mDatas) {
        super(view, mDatas, R.layout.ada_per_foot);
    }

    @Override
    public void convert(AdapterHolder helper, PerFootBean item, boolean isScrolling, int position) {
        // datas must hold at least three elements or the indexing below throws; index 2 goes to
        // day_tv and index 1, followed by 月, goes to data_tv.
        String[] datas = AutoTimeStamp.division(item.getCreateTime(), "[- :]");


        helper.setText(R.id.day_tv, datas[2]);
        helper.setText(R.id.data_tv, datas[1] + "月");

        LinearLayout main1Ll = helper.getView(R.id.main1_ll);
        MyGridView picGv = helper.getView(R.id.pic_gv);

        LinearLayout main2Ll = helper.getView(R.id.main2_ll);
        MyGridView picTxtGv = helper.getView(R.id.pic_txt_gv);
        // Made non-focusable so the nested grid does not take focus away from the outer list row.
        picTxtGv.setFocusable(false);

        // Only a null blueEvaluation is tested, so an empty string still gets the titled layout.
        if (item.getBlueEvaluation() != null) {
            hasTitleStyle(helper, item, main1Ll, picGv, main2Ll);
        } else {
            noTitleStyle(helper, item, main1Ll, main2Ll, picTxtGv);
        }
    }

    private void hasTitleStyle(AdapterHolder helper, PerFootBean item, LinearLayout main1Ll, MyGridView picGv, LinearLayout main2Ll) {
        main1Ll.setVisibility(View.VISIBLE);
        main2Ll.setVisibility(View.GONE);

        // Blocking descendant focus keeps the grid and texts inside from taking focus away from
        // the outer list row.
        main1Ll.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();


        // Title and content become two differently coloured spans in one text, joined with nothing
        // between them.
        SpannableString title_ss = new SpannableString(item.getBlueEvaluation());
        title_ss.setSpan(new ForegroundColorSpan(Color.parseColor("#32677a")), 0,
                title_ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(title_ss);

        SpannableString msg_ss = new SpannableString(item.getEvaluationContent());
        msg_ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,
                msg_ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(msg_ss);

        helper.setText(R.id.title_tv, stringBuilder);

        if (item.getPicList() != null) {

            ArrayList<String> picLsit;
            // More than four pictures are copied into a new list of the first four, so six become
            // four; four or fewer pass the bean's own list through.
            if (item.getPicList().size() > 4) {
                picLsit = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    picLsit.add(item.getPicList().get(i));
                }
            } else {
                picLsit = item.getPicList();
            }
            // A new adapter is built on every bind and replaces whatever the recycled grid held.
            PerFooItemAdapter perFooItemAdapter = new PerFooItemAdapter(picGv, picLsit);
            picGv.setAdapter(perFooItemAdapter);
            picGv.setVisibility(View.VISIBLE);
        } else {
            picGv.setVisibility(View.GONE);
        }


        // Concatenation shows a null orgName or orgGroupName as "null", so a null orgName with
        // group B reads "来自null的【B】".
        helper.setText(R.id.from_tv, "来自" + item.getOrgName() + "的" + "【" + item.getOrgGroupName() + "】");
    }

    /**
     * Works like hasTitleStyle but shows only the content, adds no organisation line and uses the
     * pic_txt_gv grid instead of pic_gv.
     */
    private void noTitleStyle(AdapterHolder helper, PerFootBean item, LinearLayout main1Ll, LinearLayout main2Ll, MyGridView picTxtGv) {
        main1Ll.setVisibility(View.GONE);
        main2Ll.setVisibility(View.VISIBLE);
        main2Ll.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        helper.setText(R.id.pic_msg_tv, item.getEvaluationContent());

        if (item.getPicList() != null) {
            ArrayList<String> picLsit;
            if (item.getPicList().size() > 4) {
                picLsit = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    picLsit.add(item.getPicList().get(i));
                }
            } else {
                picLsit = item.getPicList();
            }
            PerFooItemAdapter perFooItemAdapter2 = new PerFooItemAdapter(picTxtGv, picLsit);
            picTxtGv.setAdapter(perFooItemAdapter2);
            picTxtGv.setVisibility(View.VISIBLE);
        } else {
            picTxtGv.setVisibility(View.GONE);
        }
    }
}
