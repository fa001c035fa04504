/*
 * Builds the answer pager: one AnswerProcessFragment per question, followed by a single
 * AnswerResultFragment. instantiateItem records each page's fragment tag. update later uses that
 * tag to find the result fragment through the FragmentManager and refresh it.
 */
package com.brirara.shopper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.brirara.shopper.bean.AnswerProcessBean;
import com.brirara.shopper.fragment.AnswerProcessFragment;
import com.brirara.shopper.fragment.AnswerResultFragment;

import java.util.List;

public class AnswerProcessViewPagerAdapter extends FragmentPagerAdapter{
    private AnswerProcessBean.DataBean dataBean;
    private int activityId;
    private List<AnswerProcessBean.DataBean.QuestionBean> questionBeenList;
    private final FragmentManager fm;
    /**
     * Holds the tag of the fragment shown at each page index and is filled by instantiateItem. It
     * is sized for page indices 0 to 99.
     */
    private String[] tagList;

    public AnswerProcessViewPagerAdapter(FragmentManager fm, AnswerProcessBean.DataBean dataBean, List<AnswerProcessBean.DataBean.QuestionBean> questionList, int activityId) {
        super(fm);
        this.dataBean = dataBean;
        this.questionBeenList = questionList;
        this.activityId = activityId;
        tagList = new String[100];
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // With three questions, positions 0 to 2 give question fragments and position 3 gives the
        // result fragment, which carries dataBean and activityId.
        return position < questionBeenList.size() ? AnswerProcessFragment.newInstance(questionBeenList.get(position), position) : AnswerResultFragment.newInstance(dataBean, position, activityId);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Uses the same "android:switcher:<viewId>:<itemId>" form that FragmentPagerAdapter gives
        // its fragments, so the stored tag matches the tag the fragment is added under.
        tagList[position] = makeFragmentName(container.getId(), (int) getItemId(position));
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        // one page per question plus a final result page
        return questionBeenList.size() == 0 ? 0 : questionBeenList.size() + 1;
    }

    /**
     * Does not call super, so fragments of pages that scroll away stay attached instead of being
     * detached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    public static String makeFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    public interface FragmentListener{
        public void onFragmentClickListener(int position, String type);

        public void onResultFragmentClick(int position);

    }

    /**
     * The found fragment is cast to AnswerResultFragment, so item should be the result page index,
     * which equals the question count. Nothing happens if that page has not been instantiated yet.
     */
    public void update(int item){
        Fragment fragment = fm.findFragmentByTag(tagList[item]);
        if(fragment != null){
            ((AnswerResultFragment)fragment).update();
        }
    }
}
