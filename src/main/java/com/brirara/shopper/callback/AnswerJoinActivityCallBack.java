/*
 * Turns the server's answer-process reply into per-question result maps and an answer type, then
 * hands the data bean to the AnswerGuidanceView. The maps and receiveStatus are stored on static
 * fields of AppLication before the view is updated. onPreStart opens a progress dialog and
 * onFinish dismisses it, so onFinish relies on onPreStart having run first. Failures and
 * non-success replies only show toasts.
 */
package com.brirara.shopper.callback;

import android.app.ProgressDialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AnswerProcessBean;
import com.brirara.shopper.view.AnswerGuidanceView;

import java.util.HashMap;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoDialog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.ViewInject;

public class AnswerJoinActivityCallBack extends HttpCallBack{

    private AnswerGuidanceView iView;
    private Context mContext;
    private ProgressDialog progressDialog;

    public AnswerJoinActivityCallBack(Context context) {
        super();
        iView = (AnswerGuidanceView) context;
        mContext = context;
    }

    @Override
    public void onPreStart() {
        super.onPreStart();
        progressDialog = AutoDialog.progressDialog(mContext, "加载中……");
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);

        AutoLog.v("Tag", "success:" + t);
        // Only code "success" goes on; any other code shows the reply's message field as a toast.
        if ("success".equals(JSON.parseObject(t).getString("code"))) {

            AnswerProcessBean answerProcessBean = JSON.parseObject(t, AnswerProcessBean.class);
            AnswerProcessBean.DataBean data = answerProcessBean.getData();
            String receiveStatus = data.getReceiveStatus();
            // receiveStatus is saved globally here and is also used below to choose the answer
            // type.
            AppLication.receiveStatus = receiveStatus;

            if (data.getQuestion() != null && data.getQuestion().size() > 0) {

                int errorCount = 0;

                HashMap<String, String> answerResultStaticMap = new HashMap<String, String>(); // 答题结果

                HashMap<String, String> answerResultStrMap = new HashMap<String, String>(); // 答题结果

                // Keys in both maps are 1-based question numbers as strings: the third question (i
                // = 2) is stored under "3".
                for (int i = 0; i < data.getQuestion().size(); i++) {
                    AnswerProcessBean.DataBean.QuestionBean questionBean = data.getQuestion().get(i);

                    String answerResult = "";

                    String answerResultStr = "";

                    // errorCount counts only unanswered questions; a wrong answer does not raise
                    // it.
                    if (questionBean.getAnswerRecord() == null) { // 题目没做

                        answerResult = "nullAnswer";

                        answerResultStr = "nullAnswerStr";

                        errorCount++;

                    } else {

                        answerResultStr = questionBean.getAnswerRecord().getAnswerOption();

                        // Option strings are compared exactly; when a record exists,
                        // getAnswerQuestion() and its right option must be non-null.
                        if (questionBean.getAnswerQuestion().getRightOption().equals(questionBean.getAnswerRecord().getAnswerOption())) { // 答题正确

                            answerResult = "successAnswer";

                        } else { // 答题错误

                            answerResult = "errorAnswer";

                        }

                    }

                    answerResultStaticMap.put(i + 1 +"", answerResult);

                    answerResultStrMap.put(i + 1 + "", answerResultStr);
                }

                AppLication.answerResultStaticMap = answerResultStaticMap;

                AppLication.answerResultStrMap = answerResultStrMap;

                // 刷新数据
                if ("1".equals(receiveStatus)) {

                    // receiveStatus "1" forces answer type 1 whatever the answers are. Otherwise
                    // the type is 2 when every question has a record and 3 when any record is
                    // missing; for example, three questions with one unanswered give errorCount 1
                    // and type 3.
                    data.setAnswerType("1");

                } else {

                    if (errorCount == 0) { // 所有题目都有作答记录

                        data.setAnswerType("2");

                    } else { // 存在未作答的题目

                        data.setAnswerType("3");

                    }
                }

                iView.upDateAnswerContent(data);

            } else {
                // A missing or empty question list is handled like a failure, and only the message
                // is shown.
                ViewInject.toast(JSON.parseObject(t).getString("message"));
            }
        } else {
            ViewInject.toast(JSON.parseObject(t).getString("message"));
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        ViewInject.toast("服务器错误");
        AutoLog.v("Tag", "errorNo:" + errorNo + strMsg);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // progressDialog is assigned in onPreStart, so this line depends on that call having
        // happened first.
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }
}
