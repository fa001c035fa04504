/*
 * Serves one EduSuperMarketFragment page per CommTypeBean, titled by its category name.
 * instantiateItem records the fragment tag that the base FragmentPagerAdapter uses for each
 * position. This lets update(int) find that page's fragment through the FragmentManager and call
 * its update().
 */
package com.brirara.shopper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.brirara.shopper.bean.CommTypeBean;
import com.brirara.shopper.fragment.EduSuperMarketFragment;

import java.util.List;

public class EduSuperMarketPagerItemAdapter extends
		FragmentPagerAdapter {
	private static final String TAG = "EduSuperMarketPagerItem";

	private int mPosition;
	private final FragmentManager fm;

	private List<CommTypeBean> commTypeBeen;

	private String[] tagList;

	public EduSuperMarketPagerItemAdapter(FragmentManager fm,List<CommTypeBean> mType) {
		super(fm);
		commTypeBeen=mType;
		// Tag slots cover positions 0 to 99; instantiateItem writes the slot for each page it
		// creates.
		tagList = new String[100];
		this.fm = fm;
	}

	@Override
	public Fragment getItem(int position) {
		mPosition = position;
		return EduSuperMarketFragment.newInstance(
				commTypeBeen.get(
				mPosition).getCategoryName(),commTypeBeen.get(
				mPosition).getCategoryId(),mPosition);
	}

	@Override
	public CharSequence getPageTitle(int position) {

		return commTypeBeen.get(position).getCategoryName();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Built from the container id and getItemId, which defaults to the position, so it matches
		// the tag form that makeFragmentName produces.
		tagList[position] = makeFragmentName(container.getId(), (int) getItemId(position));
		return super.instantiateItem(container, position);
	}

	@Override
	public int getCount() {
		return commTypeBeen.size()==0?0:commTypeBeen.size();
	}

	/**
	 * Does nothing, so pages scrolled away are not detached by the base class and their fragments
	 * stay findable by tag.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	public static String makeFragmentName(int viewId, int index) {
		return "android:switcher:" + viewId + ":" + index;
	}

	public interface FragmentListener {
		void onFragmentClickListener(int position);
	}

	public void update(int item) {
		// When no fragment is found under the recorded tag, nothing is refreshed.
		final EduSuperMarketFragment fragment = (EduSuperMarketFragment) fm.findFragmentByTag(tagList[item]);
		if (fragment != null) {
			//可以在这里进行fragment的刷新
			fragment.update();
		}
	}
}
