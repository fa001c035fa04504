/*
 * Fills each evaluation row with its @-mention text and a nested list of evaluation levels, and
 * opens a member picker when the @ text is tapped. The row position travels through the TextView's
 * tag to one shared click listener. That listener stores the position in the hosting
 * ClassroomEvaluationActivity's atIn field, then starts SelectTeamMemberActivity for a result with
 * request code 600.
 */
package com.brirara.shopper.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.ClassroomEvaluationActivity;
import com.brirara.shopper.activity.chatschool.SelectTeamMemberActivity;
import com.brirara.shopper.bean.AutoStuEvalBean;
import com.brirara.shopper.bean.MemberInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;
import lib.auto.log.AutoLog;
import lib.auto.view.MyListView;

/**
 * 自动评价Adapter
 */

public class StuEvalAdapter extends AutoAdapter<AutoStuEvalBean> {
    /**
     * Sent to the member picker as the "ChatId" extra; it stays null until setChatId is called.
     */
    private String chatId;

    public StuEvalAdapter(AbsListView view, Collection<AutoStuEvalBean> mDatas) {
        super(view, mDatas, R.layout.ada_str_eval);
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void convert(AdapterHolder helper, AutoStuEvalBean item,
            boolean isScrolling, int position) {
        TextView tv = helper.getView(R.id.notice_tv);

        if (item.getAtGroup() != null) {
            tv.setText(item.getAtGroup());
        } else {
            // With no mention group, the text falls back to a bare "@".
            tv.setText("@");
        }

        tv.setTag(position);
        tv.setOnClickListener(onClick);

        MyListView lv = helper.getView(R.id.auto_my_lv);
        // A new nested adapter is built on every bind, because the row view may be recycled from
        // another item.
        LevelAdapter adapter = new LevelAdapter( lv,item.getClassEvaluation());
        lv.setAdapter(adapter);
    }

    /**
     * @ 按钮的点击事件
     */

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ClassroomEvaluationActivity ac = (ClassroomEvaluationActivity) mCxt;
            int pos = (int) v.getTag();
            ac.atIn = pos;
            List<MemberInfo> in = ((List<AutoStuEvalBean>) mDatas).get(pos).getMemberInfoList();
            // When the bean has no member list, an empty one is created and stored on it, so the
            // picker always gets a list and that list stays attached to the row. This branch needs
            // the data collection to be an ArrayList.
            if (in == null) {
                in = new ArrayList<MemberInfo>();
                ((ArrayList<AutoStuEvalBean>) mDatas).get(pos).setMemberInfoList(in);
            }

            AutoLog.v("#zwq#", "读取要传入的@过人的集合：" + in.toString());

            Intent it = new Intent(mCxt, SelectTeamMemberActivity.class);
            it.putExtra("ChatId", chatId);
            it.putExtra("TYPE", 3);//要跳转的界面
            it.putExtra("InAtMember", (Serializable) in);

            ((ClassroomEvaluationActivity) mCxt).startActivityForResult(it,
                    600);
        }
    };
}
