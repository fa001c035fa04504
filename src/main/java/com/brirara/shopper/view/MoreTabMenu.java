/*
 * A RelativeLayout that builds a bottom tab bar in code: a FrameLayout for fragments at the top, a
 * thin divider line, and a row of icon-and-text tab items. Colors, icons, texts and fragments are
 * set through setters and read when creatTabView builds the views, so they must be set before that
 * call. setAutoFragments must come before any tab is selected, and the context must be a
 * KJActivity. Selecting a tab puts the previous item back to its plain icon and color, highlights
 * the new one and asks the activity to show that tab's fragment in the FrameLayout.
 */
package com.brirara.shopper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;

import lib.auto.log.AutoLog;
import lib.auto.utils.DensityUtils;
import lib.auto.utils.SystemTool;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.KJFragment;

/**
 * <p/>
 * 使用文档：
 * 1、1个帧布局，存放 Fragment //FL_ID
 * 2、1个线条，用于分开帧布局与 Tab //LINE_ID
 * 3、一个Tab //TAB_ID
 * 4、Tab 中的 ico id ，系统随机取//ICO_ID
 * 5、一组数组，存放 Fragment
 * <p/>
 * 所有初始化方法后面的都是默认配置
 * <p/>
 * 必须配置
 * -------------------------
 * public void setAutoFragments(KJFragment[] autoFragments)//初始化Fragments
 * -------------------------
 * <p/>
 * 更改Tab样式
 * <p/>
 * item选中时的字体颜色
 * public void setTabItemSelectTvColor(int tabItemSelectTvColor)
 * item的字体颜色
 * public void setTabItemTvColor(int tabItemTvColor)
 * tab的背景色
 * public void setTabBgColor(int tabBgColor)
 * tab与 fragment 的线条颜色
 * public void setLineColor(int lineColor)
 * <p/>
 * -----------------------
 * <p/>
 * 设置Tab中Item的个数
 * 1、Ico 选中样式
 * setTabSelectIcos(int[] tabSelectIcos) //必须与Ico 依次对应
 * <p/>
 * 2.Ico 未选中样式
 * setTabIcos(int[] tabIcos)
 * <p/>
 * 3.Item 的文字
 * setTabtxts(int[] tabtxts)//必须与ico个数一样
 * <p/>
 * -----------------------
 * <p/>
 * 【CreatTabView】
 * 1、无参初始化，默认新建后选中上一次记录的 tab
 * 2、有参初始化，必须指定新建后选中的 tab ，传索引过来 如果是-1，只会创建 Tab 如果是正常的索引值，则会创建 Tab后选中相应索引项
 */
public class MoreTabMenu extends RelativeLayout {
    //fl的id
    private final int FL_ID = SystemTool.getId();
    //threeLines的id
    private final int LINE_ID = SystemTool.getId();
    //tab的id
    private final int TAB_ID = SystemTool.getId();
    //item中的ico id
    private final int ICO_ID = SystemTool.getId();
    //未加载Fragment的标识
    public final int NOT_INIT_FRAGMENT = -1;
    /**
     * Id given to both dot images of each item; the icon is laid out below it.
     */
    private final int DTO_ID = SystemTool.getId();

    //fragment数组:
    private KJFragment[] autoFragments;
    //linear布局
    private LinearLayout linearLayout;

    /**
     * tab与fragment的分割线颜色
     */
    private int lineColor = 0xffdfdfdf;

    /**
     * tab的背景色
     */
    private int tabBgColor = 0xffffffff;

    /**
     * tab中item个数
     */
    private int tabNum;

    /**
     * tab中ico未选中的Res
     */
    private int[] tabIcos = new int[]{R.mipmap.tab_home_no,
            R.mipmap.tab_chat_no, R.mipmap.tab_find_no,
            R.mipmap.tab_me_no};

    /**
     * tab中ico选中时的res
     */
    private int[] tabSelectIcos = new int[]{R.mipmap.tab_home_yes,
            R.mipmap.tab_chat_yes, R.mipmap.tab_find_yes,
            R.mipmap.tab_me_yes};
    /**
     * tab中item文字
     */
    private int[] tabtxts = new int[]{R.string.main_tab_home,
            R.string.main_tab_chat, R.string.main_tab_find,
            R.string.main_tab_me};
    /**
     * item未选中的默认字体颜色
     */
    private int tabItemTvColor = 0xff8e8e8e;
    /**
     * item选中时的默认字体颜色
     */
    private int tabItemSelectTvColor = 0xff0096ff;
    /**
     * 当前选中的Tab索引【默认第一项】
     */
    private int nowTabIndex = 0;
    /**
     * 上次选中的Tab的Ico Res
     */
    private int lastSelectTabIcoRes;

    /**
     * 上次选中的Tab的 Item
     */
    private RelativeLayout lastSelectTabItem;

    /**
     * The constructors build no children; creatTabView does that.
     */
    public MoreTabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreTabMenu(Context context) {
        super(context);
    }

    /**
     * 获取FL_ID
     *
     * @return
     */
    public int getFL_ID() {
        // Callers can use this id to address the fragment container.
        return FL_ID;
    }

    /**
     * 设置Fragment 传递顺序【必须】
     *
     * @param autoFragments
     */
    public void setAutoFragments(KJFragment[] autoFragments) {
        // Entry i is shown when tab i is selected, so the array needs at least as many entries as
        // there are icons.
        this.autoFragments = autoFragments;
    }

    /**
     * 设置线条颜色
     *
     * @param lineColor
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setTabBgColor(int tabBgColor) {
        this.tabBgColor = tabBgColor;
    }

    public void setTabItemTvColor(int tabItemTvColor) {
        this.tabItemTvColor = tabItemTvColor;
    }

    public void setTabItemSelectTvColor(int tabItemSelectTvColor) {
        this.tabItemSelectTvColor = tabItemSelectTvColor;
    }

    public void setTabtxts(int[] newTxt) {
        this.tabtxts = newTxt;
    }

    public void setTabSelectIcos(int[] tabSelectIcos) {
        this.tabSelectIcos = tabSelectIcos;
    }

    public void setTabIcos(int[] tab_icos) {
        this.tabIcos = tab_icos;
    }

    public void setNowTabIndex(int nowTab) {
        this.nowTabIndex = nowTab;
    }

    public int getNowTabIndex() {
        return nowTabIndex;
    }

    /**
     * Selects nowTabIndex after building, which is 0 unless setNowTabIndex was called.
     */
    public void creatTabView(Context c) {
        initView(c);
        changeTab(nowTabIndex);

    }

    /**
     * -1 builds the bar without selecting anything; an index not below tabNum is logged and
     * nothing is selected.
     */
    public void creatTabView(Context c, int showTabIndex) {
        initView(c);
        if (showTabIndex != -1) {
            if (showTabIndex < tabNum) {
                changeTab(showTabIndex);
            } else {
                AutoLog.v("索引不能大于tab长度！");
            }
        }
    }

    /**
     * num is the tab index, and child 2 of an item is its first dot because createIndicator adds
     * the icon, the text, the dot and the second dot in that order. Example: isShowDot(1, true)
     * shows the first dot on the second tab.
     */
    public void isShowDot(int num, boolean isShow) {
        ((RelativeLayout) linearLayout.getChildAt(num)).getChildAt(2).setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Same as isShowDot, but it toggles child 3, the second dot.
     */
    public void isShowFriendDot(int num, boolean isShow) {
        ((RelativeLayout) linearLayout.getChildAt(num)).getChildAt(3).setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    private void initView(Context c) {
        View threeLines;
        //初始化控件
        {
            FrameLayout mly_tab_nav_son_fl = new FrameLayout(c);
            mly_tab_nav_son_fl.setId(FL_ID);
            threeLines = new View(c);
            threeLines.setId(LINE_ID);
            //1,fl
            {
                // The FrameLayout fills the space from the top down to the line; -1 is
                // MATCH_PARENT.
                LayoutParams rlParams = new LayoutParams(-1, -1);
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                rlParams.addRule(RelativeLayout.ABOVE, LINE_ID);
                threeLines.setBackgroundColor(lineColor);
                // The line is 0.5 dp high and sits directly above the tab bar.
                LayoutParams rlParams2 = new LayoutParams(-1, DensityUtils.dip2px(c, 0.5f));
                rlParams2.addRule(RelativeLayout.ABOVE, TAB_ID);

                addView(mly_tab_nav_son_fl, rlParams);
                addView(threeLines, rlParams2);

            }

            //初始化tab start
            linearLayout = new LinearLayout(c);
            linearLayout.setBackgroundColor(tabBgColor);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setId(TAB_ID);
            // The item count comes from the unselected icon array, so tabtxts and tabSelectIcos
            // need at least as many entries.
            tabNum = tabIcos.length;

            for (int i = 0; i < tabNum; i++) {
                View view = createIndicator(tabIcos[i], tabtxts[i], tabItemTvColor, "itemTag" + i, "icoTag" + i, "txtTag" + i);
                view.setOnClickListener(OnClick);
                linearLayout.addView(view);
            }
            // The tab bar is 47 dp high and pinned to the bottom, which anchors the line and the
            // content above it.
            RelativeLayout.LayoutParams rlParams3 = new RelativeLayout.LayoutParams(-1, DensityUtils.dip2px(c, 47));
            rlParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            addView(linearLayout, rlParams3);

        }
    }

    public void changeTab(int tabIndex) {
        nowTabIndex = tabIndex;
        // lastSelectTabIcoRes is 0 until the first selection, so the first call skips restoring a
        // previous item.
        if (lastSelectTabItem != null && lastSelectTabIcoRes != 0) {
            ((ImageView) lastSelectTabItem.getChildAt(0)).setImageResource(lastSelectTabIcoRes);
            ((TextView) lastSelectTabItem.getChildAt(1)).setTextColor(tabItemTvColor);
        }

        ((ImageView) ((RelativeLayout) linearLayout.getChildAt(tabIndex)).getChildAt(0)).setImageResource(tabSelectIcos[tabIndex]);
        ((TextView) ((RelativeLayout) linearLayout.getChildAt(tabIndex)).getChildAt(1)).setTextColor(tabItemSelectTvColor);

        //改变fragment
        if (autoFragments[tabIndex].isAdded()) {

        }
        ((KJActivity) getContext()).changeFragment(FL_ID, autoFragments[tabIndex]);
        // The plain icon is stored rather than the selected one, so the next change can put this
        // item back.
        lastSelectTabIcoRes = tabIcos[tabIndex];
        lastSelectTabItem = (RelativeLayout) linearLayout.getChildAt(tabIndex);
    }

    /**
     * Works on the given item view instead of looking it up, and leaves nowTabIndex unchanged, so
     * getNowTabIndex reflects only changeTab(int).
     */
    public void changeTab(View v, int tabIndex) {

        if (lastSelectTabItem != null && lastSelectTabIcoRes != 0) {
            ((ImageView) lastSelectTabItem.getChildAt(0)).setImageResource(lastSelectTabIcoRes);
            ((TextView) lastSelectTabItem.getChildAt(1)).setTextColor(tabItemTvColor);
        }

        ((ImageView) ((RelativeLayout) v).getChildAt(0)).setImageResource(tabSelectIcos[tabIndex]);
        ((TextView) ((RelativeLayout) v).getChildAt(1)).setTextColor(tabItemSelectTvColor);

        //改变fragment
        ((KJActivity) getContext()).changeFragment(FL_ID, autoFragments[tabIndex]);
        lastSelectTabIcoRes = tabIcos[tabIndex];
        lastSelectTabItem = (RelativeLayout) v;
    }

    private View createIndicator(int iconResID, int tvResID, int tvColor, String itemTag, String iconTag, String textTag) {
        RelativeLayout view = new RelativeLayout(getContext());
        //设置第项的tag
        view.setTag(itemTag);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        // Width 0 with weight 1 shares the bar evenly among the items; -2 is WRAP_CONTENT.
        LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams(0, -2, 1);
        view.setLayoutParams(relParams);

        ImageView iconView = new ImageView(getContext());
        iconView.setTag(iconTag);
        iconView.setId(ICO_ID);
        RelativeLayout.LayoutParams rlParams5 = new RelativeLayout.LayoutParams(-2, -2);
        rlParams5.addRule(RelativeLayout.BELOW, DTO_ID);
        rlParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconView.setImageResource(iconResID);

        ImageView dotView = new ImageView(getContext());
        dotView.setId(DTO_ID);
        RelativeLayout.LayoutParams rlParams3 = new RelativeLayout.LayoutParams(-2, -2);
        rlParams3.addRule(RelativeLayout.RIGHT_OF, ICO_ID);
        // Negative margins in raw pixels pull the dot over the icon's upper right corner.
        rlParams3.leftMargin = -12;
        rlParams3.bottomMargin = -12;

        dotView.setImageResource(R.mipmap.red_dot);
        dotView.setVisibility(View.INVISIBLE);

        ImageView dotView1 = new ImageView(getContext());
        dotView1.setId(DTO_ID);
        RelativeLayout.LayoutParams rlParams7 = new RelativeLayout.LayoutParams(-2, -2);
        rlParams7.addRule(RelativeLayout.RIGHT_OF, ICO_ID);
        rlParams7.leftMargin = -12;
        rlParams7.bottomMargin = -12;

        dotView1.setImageResource(R.mipmap.red_dot);
        dotView1.setVisibility(View.INVISIBLE);

        TextView textView = new TextView(getContext());
        textView.setTag(textTag);
        textView.setTextColor(tvColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setText(tvResID);
        RelativeLayout.LayoutParams rlParams4 = new RelativeLayout.LayoutParams(-2, -2);
        rlParams4.addRule(RelativeLayout.BELOW, ICO_ID);
        rlParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The add order fixes the child indexes used elsewhere: 0 is the icon, 1 the text, 2 and 3
        // the dots.
        view.addView(iconView, rlParams5);
        view.addView(textView, rlParams4);
        view.addView(dotView, rlParams3);
        view.addView(dotView1, rlParams7);
        return view;
    }

    OnClickListener OnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tags "itemTag0" to "itemTag4" map to indexes 0 to 4; an item with a higher index
            // does nothing when tapped.
            if (v.getTag().toString().equals("itemTag0")) {
                changeTab(0);
            } else if (v.getTag().toString().equals("itemTag1")) {
                changeTab(1);
            } else if (v.getTag().toString().equals("itemTag2")) {
                changeTab(2);
            } else if (v.getTag().toString().equals("itemTag3")) {
                changeTab(3);
            } else if (v.getTag().toString().equals("itemTag4")) {
                changeTab(4);
            }
        }
    };


}
