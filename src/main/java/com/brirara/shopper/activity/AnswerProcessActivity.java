/*
 * Runs one answering session as pages in a swipe-lockable ViewPager: one page per question from
 * the launch bundle's dataBean, plus a result page at index mList.size(). A fragment reports a
 * chosen option through onFragmentClickListener, which submits it over HTTP. On a "success" code
 * the option is graded locally against the question's right option. The grade and the chosen
 * option are written into the static maps on AppLication, keyed by the 1-based question number,
 * and the pager moves on. Those maps and AppLication.receiveStatus are shared beyond this screen.
 * Here they are cleared only in cleatStaticFlag, on the way out through the back arrow, the Back
 * key or the quit dialog.
 */
package com.brirara.shopper.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.AnswerProcessViewPagerAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AnswerProcessBean;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 答题中界面
 */
public class AnswerProcessActivity extends BaseActivity implements AnswerProcessViewPagerAdapter.FragmentListener{

    private static final String TAG = "AnswerProcessActivity";
    @BindView(id = R.id.title_left_rl)
    private RelativeLayout mLeft_rl;
    @BindView(id = R.id.title_middle_rl)
    private RelativeLayout mMiddle_rl;
    @BindView(id = R.id.title_middle_tv)
    private TextView mTitleMiddleTv;
    @BindView(id = R.id.title_right_rl)
    private RelativeLayout mRlRight;
    @BindView(click = true,id = R.id.title_right_tv)
    private TextView mTvTitleRight;
    @BindView(click = true,id = R.id.title_left_iv)
    private ImageView mIvLeftBack;
    @BindView(id = R.id.view_pager)
    private NoScrollViewPager mViewPager;

    /**
     * positionTag and answerOptionTag remember the question index and option of the submission in
     * flight. The HTTP callback receives neither, and a second answer sent before the response
     * arrives overwrites them.
     */
    private AnswerProcessViewPagerAdapter adapter;
    private List<AnswerProcessBean.DataBean.QuestionBean> mList;
    private Context context;
    private Dialog dialog;
    private Dialog closeDialog;
    private View inflate;
    private String brand_introduce;
    private int activityId;
    private String answerType;
    private AnswerProcessBean.DataBean dataBean;
    private int positionTag;
    private String answerOptionTag;



    /**
     * 设置布局
     */
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_answer_process);
        context = this;
    }

    /**
     * 数据初始化
     */
    @Override
    public void initData() {
        super.initData();
        mTvTitleRight.setText("答题秘籍");
        mIvLeftBack.setVisibility(View.VISIBLE);
        context = this;
        mList = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            activityId = bundle.getInt("activityId");
            brand_introduce = bundle.getString("brand_introduce");
            answerType = bundle.getString("answerType");
            // Width 0 with weight 1 makes the left, middle and right title slots share the bar
            // equally; one params object is reused for all three.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            params.gravity = Gravity.CENTER_VERTICAL;
            mMiddle_rl.setLayoutParams(params);
            mRlRight.setLayoutParams(params);
            mLeft_rl.setLayoutParams(params);

            // The bundle must carry a serialized dataBean; mList gets its own list holding that
            // bean's questions, which the adapter and the pager indices both rely on.
            dataBean = (AnswerProcessBean.DataBean) bundle.getSerializable("dataBean");
            mList.addAll(dataBean.getQuestion());
            adapter = new AnswerProcessViewPagerAdapter(getSupportFragmentManager(), dataBean,mList,activityId);
            mViewPager.setAdapter(adapter);

            // Answer type "1" or "2" opens straight on the result page, because index mList.size()
            // is one past the last question. Only "1" also locks swiping, so a "2" session can
            // still be paged back through.
            if("1".equals(dataBean.getAnswerType()) || "2".equals(dataBean.getAnswerType())){
                mTitleMiddleTv.setText("答题结果");
                mTvTitleRight.setVisibility(View.GONE);
                //使viewPager始终显示最后一页
                mViewPager.setCurrentItem(mList.size());
                if("1".equals(dataBean.getAnswerType())){
                    //禁止左右滑动
                    mViewPager.setNoScroll(true);
                }
            }else{
                // An unanswered session starts on question 1; with 5 questions the title reads
                // "答题拿奖1/5".
                mTitleMiddleTv.setText("答题拿奖" + 1 + "/" + mList.size());
                mTvTitleRight.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * 添加ViewPager滑动事件添加
     */
    @Override
    public void initWidget() {
        super.initWidget();
        mViewPager.addOnPageChangeListener(new MyViewPagerOnPageChangeListener());
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.title_left_iv:
                // Leaves at once only when receiveStatus is "1" and the right title button is
                // hidden, which onPageSelected does on the result page; every other case asks for
                // confirmation first.
                if("1".equals(AppLication.receiveStatus) && mTvTitleRight.getVisibility() == View.GONE) {
                    cleatStaticFlag();
                    this.finish();
                }else{
                    dialogshow();
                }

                break;
            case R.id.title_right_tv:
                showAnswerBookDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 答题秘籍弹框
     */
    private void showAnswerBookDialog() {
        //初始化Dialog
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //初始化视图
        inflate = LayoutInflater.from(this).inflate(R.layout.answer_book_dialog, null);
        ImageView mIvLeftBacks = (ImageView) inflate.findViewById(R.id.iv_left_back);
        TextView mTvTitleMiddle = (TextView) inflate.findViewById(R.id.title_middle_tv);
        mTvTitleMiddle.setText("答题拿奖");
        WebView webView = (WebView) inflate.findViewById(R.id.web_view);
        webView.getSettings().setDefaultTextEncodingName("UTF-8") ;
        webView.getSettings().setJavaScriptEnabled(true);
        // The rules dialog renders the brand_introduce HTML passed in the launch bundle, with no
        // base URL.
        webView.loadDataWithBaseURL(null,brand_introduce,"text/html","UTF-8",null);

        mIvLeftBacks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        //将布局设置给Dialog
        dialog.setContentView(inflate);

        // Shows the dialog pinned to the bottom at full screen width, with its height sized to the
        // content.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); //底部显示
        // 获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        dialogWindow.setAttributes(lp);
        //显示对话框
        dialog.show();
    }


    /**
     * 自定义ViewPager滑动监听
     */
    class MyViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // With 5 questions, positions 0–4 show "1/5" to "5/5" with the rules button visible,
            // and position 5 shows the result title with the button hidden.
            if(position == mList.size()){
                mTitleMiddleTv.setText("答题结果");
                mTvTitleRight.setVisibility(View.GONE);
            }else{
                mTitleMiddleTv.setText("答题拿奖" + (position+1) + "/" + mList.size());
                mTvTitleRight.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     *  答题点击回调
     * @param position
     * @param answerOption
     */
    @Override
    public void onFragmentClickListener(int position, String answerOption) {
        //传递回来的题目位置
        positionTag = position;
        answerOptionTag = answerOption;
        //当前题目的id
        int questionId = mList.get(position).getAnswerQuestion().getId();
        KJHttpUtil.getAnswerSubmit(context, AppLication.userInfoBean.getUserId(), activityId, questionId, answerOption,  answerSubmitCallBack);
    }

    /**
     * 提交答案回调
     */
    HttpCallBack answerSubmitCallBack = new HttpCallBack() {
        @Override
        public void onPreStart() {
            super.onPreStart();
            startProgressDialog("正在提交中...", context);
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // The server's "success" only confirms the submission; right or wrong is decided here
            // by comparing the stored option with getRightOption.
            if ("success".equals(JSON.parseObject(t).getString("code"))) {
                String flag;
                if(answerOptionTag.equals(mList.get(positionTag).getAnswerQuestion().getRightOption())){
                    //答对
                    flag = "successAnswer";
                }else{
                    //答错
                    flag = "errorAnswer";
                }
                //保存结果
                AppLication.answerResultStaticMap.put(""+(positionTag+1),flag);

                AppLication.answerResultStrMap.put(""+(positionTag+1),answerOptionTag);
                //跳到下一页
                mViewPager.setCurrentItem(positionTag+1);
                queryType();
            } else {
                ViewInject.toast(JSON.parseObject(t).getString("message"));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("服务器错误！" + strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            stopProgressDialog();
        }
    };

    /**
     *  结果页返回点击回调
     */
    @Override
    public void onResultFragmentClick(int position) {
        // Jumps from the result page back to a question without the slide animation.
        mViewPager.setCurrentItem(position,false);
    }

    /**
     * 按下返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same leave-or-confirm rule as the back arrow; returning true consumes the
        // key, so the default finish never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            if("1".equals(AppLication.receiveStatus) && mTvTitleRight.getVisibility() == View.GONE) {
                cleatStaticFlag();
                this.finish();
            }else{
                dialogshow();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 全部题目答完之后，改变状态值
     */
    private void queryType(){
        // Runs only for answer type "3". When no value in answerResultStaticMap is "nullAnswer",
        // every question counts as answered. answerType then becomes "2" and one broadcast
        // announces it, and later calls skip this block because the type is no longer "3".
        if("3".equals(answerType)){

            int nullCount = 0;
            HashMap<String, String> answerResultStaticMap = AppLication.answerResultStaticMap;
            Iterator<Map.Entry<String, String>> iter = answerResultStaticMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                Object value = entry.getValue();
                String result = (String) value;
                if("nullAnswer".equals(result)){
                    nullCount++;
                }
            }

            if(nullCount == 0){
                answerType = "2";
                //发送广播，修改状态
                Intent intent = new Intent("com.brirara.shopper.update_answer");
                intent.putExtra("flag", "AnswerProcessActivity");
                intent.putExtra("answerType",answerType);
                sendBroadcast(intent);
            }
        }
    }

    /**
     * 清除静态标志
     */
    private void cleatStaticFlag() {
        // Resets the session state shared through AppLication; setting receiveStatus to null makes
        // later leave checks fall through to the confirmation dialog.
        if(AppLication.answerResultStrMap!=null){
            AppLication.answerResultStrMap.clear();
        }
        if(AppLication.answerResultStaticMap!=null){
            AppLication.answerResultStaticMap.clear();
        }
        AppLication.receiveStatus=null;
    }
    /**
     * 显示退出答题确认框
     */
    private void dialogshow() {
        // Confirming clears the shared answer state and finishes; cancelling only dismisses the
        // dialog and stays in the session.
        closeDialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_answer_quite, null);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeDialog != null) {
                    closeDialog.dismiss();
                }
                cleatStaticFlag();
                finish();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeDialog != null) {
                    closeDialog.dismiss();
                }

            }
        });
        // The same full-screen, centred params are applied to the window and to the content view.
        Window window = closeDialog.getWindow();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        //设置宽度占满屏幕
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        closeDialog.setContentView(view, layoutParams);
        closeDialog.show();
    }


}
