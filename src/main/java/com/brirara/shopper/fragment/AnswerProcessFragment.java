/*
 * Shows one quiz question inside a pager and records the option the user picks. newInstance stores
 * the question and its zero-based index in the arguments, and onCreate reads them back. initWidget
 * fills the option list, and initData shows the numbered stem and an optional image scaled to the
 * screen width. A tap on an option writes its label into the shared AppLication.answerResultStrMap
 * and tells the host's FragmentListener, unless AppLication.receiveStatus is "1", in which case
 * answers are locked and a toast explains why.
 */
package com.brirara.shopper.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.AnswerGuidanceActivity;
import com.brirara.shopper.adapter.AnswerOptionsListViewAdapter;
import com.brirara.shopper.adapter.AnswerProcessViewPagerAdapter.FragmentListener;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AnswerProcessBean.DataBean.QuestionBean;
import com.brirara.shopper.bean.AnswerProcessBean.DataBean.QuestionBean.AnswerQuestionBean;
import com.brirara.shopper.view.BrowsePhotoDialog;
import com.brirara.shopper.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 *  答题过程的Fragment
 */
public class AnswerProcessFragment extends SupportFragment implements AdapterView.OnItemClickListener {

    /**
     * The host activity, captured in onAttach and handed to the options adapter.
     */
    private Activity mActivity;
    /**
     * click = true sends taps on the image to widgetClick.
     */
    @BindView(id = R.id.iv_question_ima_url, click = true)
    private ImageView mIvQuestionImagUrl;
    @BindView(id = R.id.tv_question_stem)
    private TextView mTvQuestionStem;
    @BindView(id = R.id.list_view_right_option)
    private NoScrollListView listView;
    private AnswerQuestionBean answerQuestionBean;
    private QuestionBean questionBean;
    private AnswerOptionsListViewAdapter adapter;
    private FragmentListener listener;
    /**
     * Zero-based question index; it is shown, and used as the answer key, as position + 1.
     */
    private int position;

    /**
     * The question travels as a Serializable argument so the fragment can be rebuilt from its
     * arguments.
     */
    public static AnswerProcessFragment newInstance(QuestionBean questionBean, int position) {
        AnswerProcessFragment answerProcessFragment = new AnswerProcessFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionBean", questionBean);
        bundle.putInt("position", position);
        answerProcessFragment.setArguments(bundle);
        return answerProcessFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The host must implement FragmentListener, or this cast throws ClassCastException.
        listener = (FragmentListener) activity;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_answer_process, null);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate. Without them questionBean stays null, and
        // initWidget and initData, which dereference it, would fail.
        Bundle bundle = getArguments();
        if (bundle !=null){
            questionBean = (QuestionBean) bundle.getSerializable("questionBean");
            position = bundle.getInt("position");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        adapter = new AnswerOptionsListViewAdapter(mActivity, questionBean.getAnswerQuestion().getOptions(), position,questionBean.getAnswerQuestion());
        listView.setAdapter(adapter);
        AutoLog.v("Tag","状态："+AppLication.receiveStatus);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
            answerQuestionBean = questionBean.getAnswerQuestion();
            // The additions run left to right, so position 0 gives 1 and then the text "1."
            // followed by the stem.
            mTvQuestionStem.setText(position+1+"."+answerQuestionBean.getQuestionStem());
            if (!TextUtils.isEmpty(answerQuestionBean.getQuestionImgUrl())){
                mIvQuestionImagUrl.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(answerQuestionBean.getQuestionImgUrl(), mIvQuestionImagUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {}
                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {}
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Skips resizing if there is no bitmap or the fragment has been detached
                        // by the time loading finishes.
                        if (bitmap != null && getActivity() != null){
                            int w = bitmap.getWidth();
                            int h = bitmap.getHeight();
                            // Scales the height to keep the aspect ratio at screen width minus
                            // 30dp. For example, a 1080px screen at density 3 gives 1080 − 90 =
                            // 990, and a 600×400 bitmap gives 990 × 400 / 600 = 660.
                            int parentW = DensityUtils.getScreenW(getActivity())-DensityUtils.dip2px(getActivity(),30);
                            int currH = (int) (parentW*h*1.0f/w);
                            // Assumes the ImageView sits inside a LinearLayout; any other parent
                            // makes this cast throw.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvQuestionImagUrl.getLayoutParams();
                            if (params != null ){
                                params.height = currH;
                            }
                            mIvQuestionImagUrl.setLayoutParams(params);
                        }
                    }
                    @Override
                    public void onLoadingCancelled(String s, View view) {}
                });
            }else{
                mIvQuestionImagUrl.setVisibility(View.GONE);
            }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Opens the question image alone in a BrowsePhotoDialog.
            case R.id.iv_question_ima_url:
                List<String> list = new ArrayList<>();
                list.add(answerQuestionBean.getQuestionImgUrl());
                BrowsePhotoDialog photoDialog = new BrowsePhotoDialog(getActivity(),R.style.LogDialog,0,list,2);
                photoDialog.show();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
        // A receiveStatus of "1" means the reward has been claimed, so answers can no longer be
        // changed.
        if (!("1".equals(AppLication.receiveStatus))){
            // The answer is recorded only while a host listener is attached.
            if (listener != null) {
                // The key is the one-based question number, so each new pick for the same question
                // is stored under the same key. The value is the AnswerGuidanceActivity.str entry
                // at the tapped row.
                AppLication.answerResultStrMap.put(""+(position+1), AnswerGuidanceActivity.str[positions]);
                // Redraws the option rows after the stored answer changes.
                adapter.notifyDataSetChanged();
                listener.onFragmentClickListener(position, AnswerGuidanceActivity.str[positions]);
            }
        }else{
            ViewInject.toast("您已经领取过奖励，无法更改答案，谢谢~");
        }
    }
}
