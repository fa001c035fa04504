/*
 * Builds the footer of the classroom evaluation screen and drives publishing. A publish tap first
 * asks the server for the group's teachers. Only the group manager or a listed teacher then gets a
 * footprint built from the header fields, the student evaluation adapter and the uploaded-picture
 * map; it is sent and also stored as local history. A successful send posts a group @ notice and a
 * pass-through message, then shows a prompt whose button finishes the activity. The add row
 * appends a student evaluation template, which is fetched once and cached in stuEvalVal, but only
 * when every existing entry already names at least one student.
 */
package com.brirara.shopper.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.ClassroomEvaluationActivity;
import com.brirara.shopper.adapter.StuEvalAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AutoStuEvalBean;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.HistorySayBean;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.bean.SendClassFootBean;
import com.brirara.shopper.bean.SharedMessageBean;
import com.brirara.shopper.bean.StuLabelBean;
import com.brirara.shopper.bean.TeamTeacherBean;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.KJHttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoTime;
import lib.auto.view.layout.SelectLayout;
import lib.auto.view.popup.AutoPopupWindow;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 功能：底部布局
 */
public class ClassEvalFootView implements View.OnClickListener
{
    public RelativeLayout addStuEvalRl;
    public TextView addStuEvalTv;//添加模板
    /**
     * Public because the header's checkVal enables this button and swaps its background once all
     * three text fields are filled.
     */
    public TextView publishTv;//发布按钮

    /**
     * Entries shown by the student evaluation adapter; created lazily in creatAdapter and appended
     * to there or by stuLabelCallBack.
     */
    private ArrayList<AutoStuEvalBean> autoStuEvalBeenList;
    /**
     * Raw template JSON from the server; once set, later add taps parse it locally instead of
     * requesting it again, and each parse gives a separate entry object.
     */
    private String stuEvalVal;
    private ClassroomEvaluationActivity act;
    /**
     * URL of the first uploaded picture, set by getPicsStr and sent in the pass-through message;
     * stays empty if no picture has an uploaded URL.
     */
    private String firstPic = "";
    /**
     * Each kept entry's atGroup followed by a comma, rebuilt on every creatSendData call.
     */
    private StringBuffer recordNoticeAll;
    /**
     * One member list per kept evaluation entry, used as the @ targets of the group notice; null
     * when no entry was kept.
     */
    private ArrayList<List<MemberInfo>> memberInfoList;
    /**
     * Guards against repeated publish taps while a request is pending; cleared only when a request
     * fails, and returned to the caller on finish.
     */
    private boolean isSend = false;//是否发送点击提交按钮

    public ClassEvalFootView(ClassroomEvaluationActivity act)
    {
        this.act = act;
    }

    /**
     * 功能：创建底部布局
     *
     * @return
     */
    public View creatFootView()
    {
        // Inflated with no parent, so the caller attaches the view; views are bound before
        // initData registers listeners on them.
        View headView = ((LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.foot_class_eval, null);
        headFindViewById(headView);
        initData();
        return headView;
    }

    private void headFindViewById(View headView)
    {
        addStuEvalRl = (RelativeLayout) headView.findViewById(R.id.stu_eval_rl);
        addStuEvalTv = (TextView) headView.findViewById(R.id.evaluation_tv);
        publishTv = (TextView) headView.findViewById(R.id.publish_tv);
        // Stays disabled until the header's checkVal sees the name, main points and message all
        // filled.
        publishTv.setEnabled(false);
        publishTv.setOnClickListener(this);
    }

    /**
     * 功能：初始化监听和数据
     */
    private void initData()
    {
        addStuEvalRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.publish_tv://发布按钮
                // The flag is set before the request, so a second tap during the round trip is
                // ignored.
                if (!isSend)
                {
                    //判断是不是教师，如果不是老师不能发布
                    isSend = true;
                    // The identity check queries the server on every publish attempt; publishing
                    // continues only in teachersCallBack.
                    KJHttpUtil.httpGetGroupTeachers(act, act.info.TId, AppLication.userInfoBean.getUserId(), teachersCallBack);
                }
                break;
            case R.id.stu_eval_rl://添加个性评价按钮
                // A new template is added only when every existing entry already has at least one
                // student selected.
                if (chackStuEval())
                {
                    creatAdapter();
                }
                break;
        }
    }

    HttpCallBack teachersCallBack = new HttpCallBack()
    {
        @Override
        public void onSuccess(String t)
        {
            AutoLog.v("#zwq#", "判断是否是教师成功：" + t);
            // A response without a data field is ignored, and nothing is sent.
            if (t.contains("data"))
            {
                String bodyVal = JSON.parseObject(t).getString("data");
                TeamTeacherBean teainfo = JSON.parseObject(bodyVal, TeamTeacherBean.class);
                // The user may publish either as the group manager or as one of the group's
                // teachers.
                if ((teainfo.getManagerId() != null && teainfo.getManagerId().equals(AppLication.userInfoBean.getUserId())) ||
                        (teainfo.getTeacherIds() != null && teainfo.getTeacherIds().contains(AppLication.userInfoBean.getUserId())))
                {
                    // The same bean is sent and saved, so history records the message exactly as
                    // published.
                    SendClassFootBean bean = creatSendData();
                    KJHttpUtil.sendClssFoot(act, bean, callBack);
                    // History is saved right after the send is started, whatever its later
                    // outcome.
                    saveHistoryToDb(bean);
                }
                else
                {
                    ViewInject.toast("发布失败，未知的身份！");
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg)
        {
            super.onFailure(errorNo, strMsg);
            isSend = false;
            AutoLog.v("#zwq#", "判断是否是教师失败：" + errorNo + "-=-" + strMsg);
        }
    };

    HttpCallBack callBack = new HttpCallBack()
    {
        @Override
        public void onSuccess(String t)
        {
            super.onSuccess(t);
            AutoLog.v("#zwq#", "发布课堂足迹成功：" + t);
            if (t.contains("data"))
            {
                //为发布课堂足迹群通知及透传消息
                //1.群发通知发布
                String classId = JSON.parseObject(t).getString("data");//获取添加的班级课堂Id,用于分享成功用
                // Members is rebuilt from memlist before the lookup; the loop keeps the accId of
                // the last member whose userId matches the logged-in user, or null if none
                // matches.
                act.info.Members = HBChatInfo.GetMembers(act.info.memlist);
                String accId = null;
                for (MemberInfo item : act.info.Members)
                {
                    if (item.getUserId().equals(AppLication.userInfoBean.getUserId()))
                    {
                        accId = item.getAccId();
                    }
                }
                // The current user's name in the team becomes the subject of the notice text,
                // followed by the quoted class name.
                String aitName = IMManager.doGetTeamName(act.chatId, accId);
                String noticeStr = aitName + "对" + "\"" + act.headView.classNameEtVal + "\"" + "进行了课堂评价！";
                // memberInfoList comes from the latest creatSendData, so only students in kept
                // evaluation entries are @-mentioned.
                IMManager.doSendAtMsg(memberInfoList, noticeStr, act.chatId);
                //2.透传消息发布
                SharedMessageBean sharedMessageBean = new SharedMessageBean(noticeStr, act.headView.classMessageEtVal, classId, firstPic, act.headView.classMessageEtVal);
                IMManager.doSendRootMsg(act.chatId, sharedMessageBean);
            }
            // The prompt is shown even if the response had no data field, in which case no notices
            // are sent.
            successDialog();
        }

        @Override
        public void onFailure(int errorNo, String strMsg)
        {
            super.onFailure(errorNo, strMsg);
            // Clearing isSend lets the user tap publish again after a failed send.
            isSend = false;
            AutoLog.v("#zwq#", "发布课堂足迹失败：" + errorNo + "-=-" + strMsg);
        }
    };

    HttpCallBack stuLabelCallBack = new HttpCallBack()
    {
        @Override
        public void onSuccess(String t)
        {
            super.onSuccess(t);
            AutoLog.v("#zwq#", "获得学生个性评价标签：" + t);
            // Caching the template here lets later add taps parse it locally in creatAdapter.
            stuEvalVal = JSON.parseObject(t).getString("data");
            if (stuEvalVal != null)
            {
                AutoStuEvalBean autoStuEvalBeen = JSON.parseObject(stuEvalVal, AutoStuEvalBean.class);
                autoStuEvalBeenList.add(autoStuEvalBeen);
                act.stuEvalAdapter.refresh(autoStuEvalBeenList);
                // The evaluation area in the header becomes visible once a template entry arrives.
                act.headView.evaluationLl.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg)
        {
            super.onFailure(errorNo, strMsg);
            AutoLog.v("#zwq#", "获得学生个性评价标签失败：" + errorNo + "-=-" + strMsg);
        }
    };

    private void saveHistoryToDb(SendClassFootBean bean)
    {
        // Only non-empty messages are stored; the publish button cannot be enabled without a
        // message.
        if (bean.getClassMessage().length() > 0)//输入了课堂评价
        {
            KJDB kjdb = KJDB.create();
            // 单引号转义，避免拼接进 SQL 时出错
            ArrayList<HistorySayBean> historySayBeans = (ArrayList<HistorySayBean>) kjdb.findAllByWhere(HistorySayBean.class, "content= '" + bean.getClassMessage().replace("'", "''") + "'");
            // A message whose exact text is already stored is not saved again, so history keeps
            // one row per distinct text.
            if (historySayBeans.size() == 0)
            {
                HistorySayBean historySayBean = new HistorySayBean();
                historySayBean.setContent(bean.getClassMessage());
                historySayBean.setTime(AutoTime.nowDay());
                // The source line records the group title and the class name.
                historySayBean.setFrom1("评价于" + act.info.Title + "群【" + bean.getClassName() + "】课堂");
                kjdb.save(historySayBean);
            }
        }
    }

    /**
     * 功能：重组班级足迹发送的data
     *
     * @return
     */
    @NonNull
    private SendClassFootBean creatSendData()
    {
        //重组图片串
        String picStr = getPicsStr();
        // getPicsStr runs first because it also sets firstPic, which the send callback later uses;
        // organisation and user ids come from act.teamTeacherBean, and the group id is the chat
        // id.
        SendClassFootBean bean = new SendClassFootBean();
        bean.setOrgId(act.teamTeacherBean.getOrgId());
        bean.setOrgGroupId(act.chatId);
        bean.setUserId(act.teamTeacherBean.getUserId());
        bean.setClassName(act.headView.classNameEtVal);
        bean.setClassMainPoints(act.headView.classMainEtVal);
        bean.setClassMessage(act.headView.classMessageEtVal);
        bean.setClassImgList(picStr);

        //设置个性评价
        recordNoticeAll = new StringBuffer();//录制@的对象
        // Reset so the @ targets always match this build.
        memberInfoList = null;
        int stuLen = act.stuEvalAdapter.getCount();
        ArrayList<AutoStuEvalBean> autoStuEvalBeenList = new ArrayList<>();
        for (int i = 0; i < stuLen; i++)//集合每个学生的个性评价数组
        {
            AutoStuEvalBean autoStuEvalBean = new AutoStuEvalBean();
            // The JSON round trip yields a fresh copy, so the nulling and removing below leave the
            // adapter's items untouched.
            String AutoStuEvalStr = JSON.toJSONString(act.stuEvalAdapter.getItem(i));
            AutoStuEvalBean autoStuEvalBean2 = JSON.parseObject(AutoStuEvalStr, AutoStuEvalBean.class);
            if (autoStuEvalBean2.getMemberInfoList() != null && autoStuEvalBean2.getMemberInfoList().size() > 0) {//添加一个学号才有效
                autoStuEvalBean.setUserIds(autoStuEvalBean2.getUserIds());
                autoStuEvalBean.setAtGroup(autoStuEvalBean2.getAtGroup());
                ArrayList<StuLabelBean> classEvaluationList = (ArrayList<StuLabelBean>) autoStuEvalBean2.getClassEvaluation();
                int conLen = classEvaluationList.size();
                boolean isEffective = false;//必须要有一条备注才行
                // Example: labels A (rhnComment set) and B (null) become A and null, removeAll
                // leaves only A, and isEffective is true; if no label has a comment, the whole
                // entry is dropped.
                for (int k = 0; k < conLen; k++) {
                    // Red heart and star data are cleared so they are not sent.
                    classEvaluationList.get(k).setRedHeartComment(null);
                    classEvaluationList.get(k).setStarLabelBeenList(null);
                    if (classEvaluationList.get(k).getRhnComment() != null) {
                        isEffective = true;
                    } else {
                        classEvaluationList.set(k, null);
                    }
                }
                classEvaluationList.removeAll(Collections.singleton(null));
                // An entry that has students but no commented label is dropped without logging,
                // and its students get no @.
                if (isEffective) {
                    autoStuEvalBean.setClassEvaluation(classEvaluationList);
                    autoStuEvalBeenList.add(autoStuEvalBean);
                    if (memberInfoList == null) {
                        memberInfoList = new ArrayList<>();
                    }
                    memberInfoList.add(autoStuEvalBean2.getMemberInfoList());
                    recordNoticeAll.append(autoStuEvalBean2.getAtGroup()).append(",");
                }
            } else {
                AutoLog.v("#zwq#", "这是一条无效数据,不传到服务器：" + autoStuEvalBean.toString());
            }
        }
        // With no kept entry, the personalized evaluation field is left unset.
        if (autoStuEvalBeenList != null && autoStuEvalBeenList.size() > 0) {
            bean.setPersonalizedEvaluationStr(autoStuEvalBeenList);
        }
        return bean;
    }

    /**
     * 功能：获取重组过的图片路径,以","隔开
     *
     * @return
     */
    private String getPicsStr()
    {
        // Returns null when datas is empty; otherwise the joined URLs, which are an empty string
        // if no picture has an uploaded URL.
        String result = null;
        StringBuffer sb = new StringBuffer();
        if (act.datas.size() != 0)
        {
            firstPic = "";
            for (String item : act.datas)
            {
                // Each local path is looked up in the static upload map; a missing map or key
                // leaves that picture out.
                String netPic = ClassroomEvaluationActivity.PicsHashMap != null ? ClassroomEvaluationActivity.PicsHashMap.get(item) : null;
                if (netPic != null)
                {
                    // Example: datas [a, b, mipmap] with a→u1 and b→u2 gives "u1,u2" once the
                    // trailing comma is cut, and firstPic u1.
                    if (firstPic != null && firstPic.equals(""))
                    {
                        firstPic = netPic;
                    }
                    sb.append(netPic).append(",");
                }
                else
                {
                    // The mipmap entry is skipped without logging.
                    if (!item.equals("mipmap"))
                    {
                        AutoLog.v("#zwq#", "这张没上传：" + item);
                    }
                }
            }
            if (sb.length() > 0)
            {
                sb.deleteCharAt(sb.length() - 1);
            }
            result = sb.toString().trim();
        }
        return result;
    }

    private void successDialog()
    {
        // The prompt's button dismisses the popup and ends the activity via backIntent.
        View view = SelectLayout.textPromptBox(act, onclick);
        autoPopupWindow = new AutoPopupWindow(act, view, R.style.popup_anim_style, act.titLayout.popBg);// 窗口背景
        autoPopupWindow.showAtLocation(act.titLayout.MiddleTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        Animation inAnim = AnimationUtils.loadAnimation(act, R.anim.popshow_bg_anim);
        act.titLayout.popBg.setVisibility(View.VISIBLE);
        act.titLayout.popBg.setAnimation(inAnim);
    }

    /**
     * Assigned in successDialog before onclick can dismiss it.
     */
    AutoPopupWindow autoPopupWindow;
    View.OnClickListener onclick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            autoPopupWindow.dismiss();
            backIntent();
        }
    };

    private void backIntent()
    {
        Intent it = new Intent();
        // Called only from the success prompt; result code 204 carries the isSend flag back to the
        // caller.
        it.putExtra("isSend", isSend);
        act.setResult(204, it);
        act.finish();
    }

    private void creatAdapter()
    {
        // The list persists across taps, so each tap appends to it.
        if (autoStuEvalBeenList == null)
        {
            autoStuEvalBeenList = new ArrayList<>();
        }
        // The first tap requests the template asynchronously, and the callback appends it and
        // refreshes; later taps parse the cached JSON, giving each entry its own object.
        if (stuEvalVal == null)
        {
            KJHttpUtil.getStuLabel(act, stuLabelCallBack);
        }
        else
        {
            AutoStuEvalBean autoStuEvalBeen = JSON.parseObject(stuEvalVal, AutoStuEvalBean.class);
            autoStuEvalBeenList.add(autoStuEvalBeen);
        }
        // A new adapter starts with no data; otherwise the whole list is pushed again.
        if (act.stuEvalAdapter == null)
        {
            act.stuEvalAdapter = new StuEvalAdapter(act.bodyView.stuEvalLv, null);
            act.bodyView.stuEvalLv.setAdapter(act.stuEvalAdapter);
        }
        else
        {
            act.stuEvalAdapter.refresh(autoStuEvalBeenList);
        }
    }

    private boolean chackStuEval()
    {
        // Example: entries with members [x] and [] return false at the second entry; with no
        // entries the result is true.
        boolean isAllAt = true;
        int stuEvalCount = act.stuEvalAdapter.getCount();
        for (int i = 0; i < stuEvalCount; i++)
        {
            AutoStuEvalBean autoStuEvalBean = act.stuEvalAdapter.getItem(i);
            List<MemberInfo> memberInfos = autoStuEvalBean.getMemberInfoList();
            if (memberInfos == null || memberInfos.size() == 0)
            {
                isAllAt = false;
                break;
            }
        }
        return isAllAt;
    }
}
