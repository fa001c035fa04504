/*
 * Shows a swipeable guide built from layout pages in an AutoViewPager, with a row of indicator
 * dots and an action button laid over it from the indicator layout. The view starts hidden.
 * Callers set the pages, dot images, spacing and button mode, call setIntent, and then call
 * creatBootPage, which inflates the pages, draws the dots and makes the view visible. For each
 * position the pager reports, the dots are rebuilt, and in end-only mode the button is shown only
 * on the last page. Tapping the button starts the configured activity and finishes the current
 * one.
 */
package lib.auto.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import lib.auto.R;

public class AppBootPage extends FrameLayout
{
	// 按钮不显示
	public static final int BUTTON_NOT_SHOW = 0;
	// 只在最后一页显示
	public static final int BUTTON_END_SHOW = 1;
	// 一直显示在固定位置
	public static final int BUTTON_ALWAYS_SHOW = 2;
	private Button button = null;
	private int showButton = BUTTON_END_SHOW;// 是否显示引导按钮,默认最后一页显示
	private static final int INDIC_SPACING = 10;// 指示点左右间距
	private int indicaSpacing = INDIC_SPACING;// 指示点左右间距
	/**
	 * Defaults to three guide layouts. resLen must stay equal to this array's length, and both
	 * setResIdArray overloads keep the two in step.
	 */
	private int[] resIdArray = new int[] { R.layout.guide_page1, R.layout.guide_page2, R.layout.guide_page3 };// 要引入的页面布局资源
	// 底部指示点图片
	private int[] indicators = new int[] { R.mipmap.guide_indicator1, R.mipmap.guide_indicator2 };
	private RadioGroup indicatorRg;// 底部指示点父类RadioGroup
	private int resLen = resIdArray.length;// 页面长度,默认为引导页的个数
	private Activity activity;
	private Class cla;
	private AutoViewPager autoViewPager;
	private View layoutView;
	private int btnBg; // 底部按钮背景

	public AppBootPage(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	public AppBootPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs)
	{
		// The pager is built with this view's own attributes and added first, so the indicator
		// layout added after it draws on top.
		autoViewPager = new AutoViewPager(context, attrs);
		autoViewPager.setOnViewChangeListener(onViewChange);
		this.addView(autoViewPager);
		layoutView = LayoutInflater.from(context).inflate(R.layout.indicator, null);
		// 最下面的立即体验或者开始按钮
		button = (Button) layoutView.findViewById(R.id.guide_btn);
		button.setOnClickListener(onClick);
		indicatorRg = (RadioGroup) layoutView.findViewById(R.id.guide_rg);
		this.addView(layoutView);
		// The view stays hidden until creatBootPage has filled the pages.
		this.setVisibility(View.GONE);
	}

	public void setIndicaPadingBottom(int indicaPaddingBottom)
	{
		this.indicatorRg.setPadding(0, 0, 0, indicaPaddingBottom);
	}

	public void setIndicaSpacing(int indicaSpacing)
	{
		// Only dots created later use the new spacing, either in creatBootPage or on the next page
		// change.
		this.indicaSpacing = indicaSpacing;
	}

	public void setResIdArray(int[] resIdArray)
	{
		this.resIdArray = resIdArray;
		resLen = resIdArray.length;
	}

	public void setResIdArray(int[] resIdArray, int[] indicators)
	{
		this.resIdArray = resIdArray;
		this.indicators = indicators;
		resLen = resIdArray.length;
	}

	/**
	 * BUTTON_END_SHOW leaves the button as it is here; the page-change listener applies that mode
	 * instead.
	 */
	public void setShowButton(int showButton)
	{
		this.showButton = showButton;
		if (showButton == BUTTON_ALWAYS_SHOW)
		{
			button.setVisibility(View.VISIBLE);
		}
		else if (showButton == BUTTON_NOT_SHOW)
		{
			button.setVisibility(View.INVISIBLE);
		}
	}

	public void setIntent(Activity activity, Class cla)
	{
		this.activity = activity;
		this.cla = cla;
	}

	/**
	 * Call this once after configuration. Pages are appended to the pager without clearing it,
	 * while the dot row is cleared and rebuilt. indicators[0] marks the selected dot and
	 * indicators[1] marks every other dot.
	 */
	public void creatBootPage()
	{
		// 加入页面布局
		for (int i = 0; i < resLen; i++)
		{
			View view = LayoutInflater.from(getContext()).inflate(resIdArray[i], null);
			autoViewPager.addView(view);
		}
		indicatorRg.removeAllViews();
		// 第一页的指示点为选中状态
		for (int i = 0; i < resLen; i++)
		{
			ImageView image = new ImageView(getContext());
			image.setPadding(indicaSpacing, 0, indicaSpacing, 0);
			if (i == 0)
			{
				image.setImageResource(indicators[0]);
			}
			else
			{
				image.setImageResource(indicators[1]);
			}

			indicatorRg.addView(image, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		this.setVisibility(View.VISIBLE);
	}

	public void setBtnBgAndText(int btnBg)
	{
		// Sets only the background and passes empty text.
		setBtnBg(btnBg, "");
	}

	public void setBtnBg(int btnBg, String text)
	{
		this.btnBg = btnBg;
		button.setText(text);
		button.setBackgroundResource(btnBg);
	}

	AutoViewPager.OnViewChangeListener onViewChange = new AutoViewPager.OnViewChangeListener()
	{
		@Override
		public void OnViewChange(int position)
		{
			// Every dot is rebuilt rather than two images being swapped. For example, with 3 pages
			// and position 2 the dots get indicators[1], indicators[1], indicators[0], and in
			// end-only mode the button becomes visible because 2 == resLen - 1.
			indicatorRg.removeAllViews();
			for (int i = 0; i < resLen; i++)
			{
				ImageView image = new ImageView(getContext());
				image.setPadding(indicaSpacing, 0, indicaSpacing, 0);
				if (i == position)
				{
					image.setImageResource(indicators[0]);
				}
				else
				{
					image.setImageResource(indicators[1]);
				}

				indicatorRg.addView(image, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			if (showButton == BUTTON_END_SHOW)
			{
				if (position == resLen - 1)
				{
					button.setVisibility(View.VISIBLE);

				}
				else
				{
					button.setVisibility(View.INVISIBLE);
				}
			}
		}
	};
	View.OnClickListener onClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// activity and cla come from setIntent, which must have been called before the button
			// is tapped.
			Intent intent = new Intent(activity, cla);
			activity.startActivity(intent);
			activity.finish();
		}
	};
}
