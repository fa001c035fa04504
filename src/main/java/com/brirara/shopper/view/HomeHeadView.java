/*
 * Builds the home screen header: an image carousel, a grid of column shortcuts and two special-ad
 * images, and keeps a red-dot hint on the answer-for-prizes column up to date. creatHeadView
 * inflates the layout, binds views, fills the grid with local default columns, creates the HTTP
 * callbacks and then fires the requests that fill each area. Grid clicks go to onItemClick, which
 * prefers the server column list once CategoryCallBack holds one. The red dot comes from a poll
 * loop: redPic sends the stored score, redpicCallBack reads the reply, and the handler re-runs
 * redPic after pointStep seconds while the dot is hidden and the page is visible.
 */
package com.brirara.shopper.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.AMomentOfFunActivity;
import com.brirara.shopper.activity.GoldMallActivity;
import com.brirara.shopper.activity.GoodsListActivity;
import com.brirara.shopper.activity.LoginActivity;
import com.brirara.shopper.activity.MainActivity;
import com.brirara.shopper.activity.ShowH5Activity;
import com.brirara.shopper.activity.SignActivity;
import com.brirara.shopper.adapter.ColumnAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AnswerUpDateBean;
import com.brirara.shopper.bean.CategoryBean;
import com.brirara.shopper.callback.CategoryCallBack;
import com.brirara.shopper.callback.PicsCallBack;
import com.brirara.shopper.callback.SpecialCallBack;
import com.brirara.shopper.utils.JumpDirection;
import com.brirara.shopper.utils.KJHttpUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lib.auto.bean.H5Bean;
import lib.auto.bean.SmallAdBean;
import lib.auto.log.AutoLog;
import lib.auto.utils.AutoIntent;
import lib.auto.utils.ImageUtils;
import lib.auto.widget.cycle.IndianaCycleView;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 类描述：<首页头部信息类> <br>
 */
public class HomeHeadView implements View.OnClickListener {

    private static final String TAG = "HomeHeadView";

    /**
     * Holds the server column list and the isShowRed flag that the red-dot logic reads and writes.
     */
    private CategoryCallBack categoryCallBack;
    private PicsCallBack picsCallBack;
    private SpecialCallBack specialLeftCallBack;
    private SpecialCallBack specialRightCallBack;

    /**
     * Grid data used for clicks; starts as the defaults from defColumn and is replaced by the
     * server list whenever one is present.
     */
    private List<CategoryBean> categoryBeans;

    // 红点轮询间隔（秒）
    private int pointStep = 5;

    /**
     * Latest score from the red-dot poll, normalized to plain decimal text; recordScore is the
     * value last written to preferences and sent on each poll.
     */
    private String callBackScore;
    private String recordScore;

    /**
     * When false the poll stops rescheduling itself, but a message already queued on the handler
     * still fires once.
     */
    private boolean isThisPage = true;

    /**
     * 首页图片轮播
     */
    private IndianaCycleView imageCycleView;

    /**
     * 首页专题信息
     */
    private RelativeLayout special1Rl;
    private RelativeLayout special2Rl;
    private ImageView specialIv1;
    private ImageView specialIv2;
    private ImageView avTagIv;
    /**
     * 活动标签左
     */
    private ImageView avTagLeftIv;
    /**
     * 活动标签右
     */
    private ImageView avTagRightIv;

    /**
     * 首页栏目信息
     */
    public GridView columnGv;
    private ColumnAdapter columnAdapter;

    private Context context;
    private RelativeLayout imageCycleRl;
    /**
     * Indexed by a column's jump type: 0 opens nothing, 1 is routed through JumpDirection instead,
     * 2 to 5 open the listed activities; type 100 is handled apart as a tab switch.
     */
    @SuppressWarnings("rawtypes")
    private Class[] gvClass = new Class[] {null, ShowH5Activity.class, GoodsListActivity.class,
            GoldMallActivity.class, SignActivity.class, AMomentOfFunActivity.class};
    /**
     * Only four icons, so defColumn builds four default columns.
     */
    private int[] columnPics = new int[] {R.mipmap.home_jinbi, R.mipmap.home_jingxuanshangpin,
            R.mipmap.home_kaixinyike, R.mipmap.home_qiandao};

    /**
     * Jump types for the default columns by position; only the first four entries are read, e.g.
     * column 0 gets type 3 and opens GoldMallActivity.
     */
    int[] gvType = new int[] {3, 2, 5, 4, 1, 1, 1, 1};
    /**
     * Only logs the result of reporting a special-ad click.
     */
    HttpCallBack adCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            AutoLog.v(TAG, "专题广告曝光成功：" + t);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AutoLog.v(TAG, "专题广告曝光失败：" + errorNo + " -=- " + strMsg);
        }
    };

    /**
     * The context is cast to Activity in several places and to MainActivity for tab switching, so
     * it must be that activity.
     */
    public HomeHeadView(Context context) {
        super();
        this.context = context;
    }

    public IndianaCycleView getImageCycleView() {
        return imageCycleView;

    }

    /**
     * The call order matters: views are bound before defColumn uses columnGv, defColumn creates
     * columnAdapter before initCallBack hands it to CategoryCallBack, and the callbacks exist
     * before httpRequest passes them on.
     */
    public View creatHeadView() {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headView = layoutInflater.inflate(R.layout.include_home_head, null);
        // Poll interval in seconds, 5 unless a stored value exists; it is multiplied by 1000 when
        // scheduling.
        pointStep = PreferenceHelper.readInt(context, "UserInfo", "pointStep", 5);
        AutoLog.v("答题拿奖提示recordScore间隔时间", pointStep);

        headFindViewById(headView);

        // Resizes the carousel container with ImageUtils.scaleDiagram, which needs the context as
        // an Activity.
        ImageUtils.scaleDiagram(((Activity) context), imageCycleRl, 0, 0.40, 1, 0, 0, 0);
        headOnclick();
        categoryBeans = defColumn();
        initCallBack();
        httpRequest();

        return headView;
    }

    /**
     * 设置首页是否可见，不可见时停止红点轮询
     */
    public void setThisPage(boolean isThisPage) {
        this.isThisPage = isThisPage;
    }

    private void headFindViewById(View headView) {
        imageCycleRl = (RelativeLayout) headView.findViewById(R.id.img_cycle_rl);
        imageCycleView = (IndianaCycleView) headView.findViewById(R.id.home_img_cycle_cv);
        imageCycleView.setShowBg(false);
        imageCycleView.setIndianaMargin(0, 30, 10, 0);
        imageCycleView.setiOnIndianaChange(iOnIndianaChange);
        avTagIv = (ImageView) headView.findViewById(R.id.av_tag_iv);
        // 栏目
        columnGv = (GridView) headView.findViewById(R.id.column_gv);
        // 专题
        special1Rl = (RelativeLayout) headView.findViewById(R.id.special1_rl);
        specialIv1 = (ImageView) headView.findViewById(R.id.special_iv1);
        avTagLeftIv = (ImageView) headView.findViewById(R.id.av_tag_letf_iv);
        ImageUtils.scaleDiagram(((Activity) context), special1Rl, 0, 0.58, 2, 10, 10, 10);

        special2Rl = (RelativeLayout) headView.findViewById(R.id.special2_rl);
        specialIv2 = (ImageView) headView.findViewById(R.id.special_iv2);
        avTagRightIv = (ImageView) headView.findViewById(R.id.av_tag_right_iv);
        ImageUtils.scaleDiagram(((Activity) context), special2Rl, 2, 0.58, 2, 10, 10, 10);
    }

    private void headOnclick() {
        specialIv1.setOnClickListener(this);
        specialIv2.setOnClickListener(this);
    }

    /**
     * Public so the header can be reloaded; each request is handed the callback that fills its own
     * area, the codes 4, 5 and 7 selecting the ad slot.
     */
    public void httpRequest() {
        // 首页图片轮播
        KJHttpUtil.httpSmAd(context, 4, AppLication.userInfoBean, picsCallBack);
        String appVersion = SystemTool.getAppVersionName(context);
        // 首页栏目信息
        KJHttpUtil.httpCategoryReq(context, appVersion, categoryCallBack);
        // 首页专题广告
        KJHttpUtil.httpSmAd(context, 5, AppLication.userInfoBean, specialLeftCallBack);
        KJHttpUtil.httpSmAd(context, 7, AppLication.userInfoBean, specialRightCallBack);
    }

    /**
     * Resolves a grid click. Type 100 switches MainActivity to tab 2; type 1 opens the URL through
     * JumpDirection; other types open gvClass[type], with type 4 sent to login first when the user
     * is not logged in, and type 5 also clearing the red dot before opening.
     */
    AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int indextTab = -1;
            // Positions must match what the adapter shows, so the server list is used as soon as
            // it exists.
            List<CategoryBean> categoryCallBackBeans = categoryCallBack.getCategoryBeans();
            if (categoryCallBackBeans != null) {
                categoryBeans = categoryCallBackBeans;
            }
            CategoryBean bean = categoryBeans.get(position);

            Bundle bundle = null;
            String jumpUrl = bean.getJumpUrl();
            // The H5Bean is attached only when the column has a URL; otherwise the activity starts
            // with no extras.
            if (jumpUrl != null) {
                bundle = new Bundle();
                H5Bean h5Bean = new H5Bean(jumpUrl, bean.getName(), null, bean.getImgUrl(), TAG);
                bundle.putSerializable("H5Bean", h5Bean);
            }

            @SuppressWarnings("rawtypes")
            Class cls = null;
            if (bean.getJumpType() != 100) {
                cls = gvClass[bean.getJumpType()];
                if (bean.getJumpType() == 1) {// H5
                    JumpDirection.jumpClass((Activity) context, bean.getJumpUrl(), TAG, 1);
                    cls = null;
                }
                if (bean.getJumpType() == 5) {// 5为答题拿奖
                    // Marks the latest polled score as seen, so the next poll sends it and the dot
                    // stays off until the score changes.
                    if (callBackScore != null) {
                        recordScore = callBackScore;
                    }
                    PreferenceHelper.write(context, "UserInfo", "recordScore", recordScore);
                    showHideRedRefrch(false);
                    // Restarts the poll, which had stopped while the dot was showing.
                    redPic();
                }

            } else {
                indextTab = 2;
            }

            if (cls != null) {
                if (bean.getJumpType() == 4 && AppLication.isLogin != 1) {
                    AutoIntent.bundleIntent(context, LoginActivity.class, null);
                } else {
                    AutoIntent.bundleIntent(context, cls, bundle);
                }
            } else {
                if (indextTab != -1) {
                    ((MainActivity) context).getMoreTabMenu().changeTab(indextTab);
                }
            }

        }
    };

    @Override
    public void onClick(View v) {
        // Both lists are read up front; either may still be null if its request has not finished.
        List<SmallAdBean> smallAdLeftBeans = specialLeftCallBack.getSmallAdBeens();
        List<SmallAdBean> smallAdRightBeans = specialRightCallBack.getSmallAdBeens();
        switch (v.getId()) {
            case R.id.special_iv1:
                if (smallAdLeftBeans != null && smallAdLeftBeans.size() > 0) {
                    // Only the first ad of each slot is ever opened.
                    openSmallAd(0, smallAdLeftBeans);
                }
                break;
            case R.id.special_iv2:
                if (smallAdRightBeans != null && smallAdRightBeans.size() > 0) {
                    openSmallAd(0, smallAdRightBeans);
                }
                break;
        }
    }

    /**
     * The type argument is the list index. An isOut of 0 opens the link inside the app, any other
     * value hands it to the system browser; the click is reported only when the link is non-empty.
     */
    private void openSmallAd(int type, List<SmallAdBean> smallAdBeans) {
        SmallAdBean smallAdBean = smallAdBeans.get(type);
        String link = smallAdBean.getLink();
        if (link != null && link.length() > 0) {
            if (smallAdBean.getIsOut() == 0) {
                JumpDirection.jumpClass(context, link, "SpecialTitle", 1);
            } else {
                otherOpen(link);
            }
            KJHttpUtil.httpSmAdClick(context, smallAdBean, adCallBack);
        }
    }

    /**
     * An ACTION_VIEW intent in the browsable category lets any installed app that can view the URI
     * handle it.
     */
    private void otherOpen(String link) {
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Reads the first entry of the reply's data array. A score means the dot is shown; no entries
     * or a null score hides it. Polling continues only while the dot is hidden and the page is
     * visible, e.g. with pointStep 5 the next poll runs 5000 ms later.
     */
    HttpCallBack redpicCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            AutoLog.v("答题拿奖提示1：" + t);
            // A cheap text check on the raw reply before any JSON parsing.
            if (t.contains("data")) {

                String bodyVal = JSON.parseObject(t).getString("data");
                if (bodyVal != null) {
                    List<AnswerUpDateBean> redPic = JSON.parseArray(bodyVal, AnswerUpDateBean.class);
                    if (redPic != null && redPic.size() > 0) {
                        AnswerUpDateBean resultBean = redPic.get(0);

                        callBackScore = resultBean.getScore();
                        AutoLog.v("Tag", "答题拿奖提示callBackScore:" + callBackScore);
                        if (callBackScore != null) {
                            BigDecimal bd = new BigDecimal(callBackScore);
                            // Gives a stable text form for storing and comparing, e.g. "1E+3"
                            // becomes "1000".
                            callBackScore = bd.toPlainString();
                        }
                        if (callBackScore != null) {
                            categoryCallBack.isShowRed = true;
                        } else {
                            categoryCallBack.isShowRed = false;
                        }

                    } else {
                        categoryCallBack.isShowRed = false;
                    }
                    showHideRedRefrch(categoryCallBack.isShowRed);

                }
            }
            if (!categoryCallBack.isShowRed && isThisPage) {
                // Clearing queued messages first keeps at most one pending poll.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(123, pointStep * 1000);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            AutoLog.v("答题拿奖提示失败：" + errorNo + " -=- " + strMsg);
            // On failure the poll is rescheduled only while the page is visible.
            if (isThisPage) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(123, pointStep * 1000);
            }
        }
    };

    /**
     * Sends the last stored score so the server can answer whether anything newer exists; called
     * at each poll tick and after the answer-for-prizes column is clicked.
     */
    public void redPic() {
        // 答题拿奖
        recordScore = PreferenceHelper.readString(context, "UserInfo", "recordScore");
        KJHttpUtil.httpHomeRedpic(context, recordScore, redpicCallBack);
    }

    /**
     * Sets the flag only on items with jump type 5 and refreshes the grid; does nothing while no
     * server list has arrived.
     */
    private void showHideRedRefrch(boolean isShow) {
        List<CategoryBean> categoryCallBackBeans = categoryCallBack.getCategoryBeans();
        if (categoryCallBackBeans != null) {
            for (CategoryBean item : categoryCallBackBeans) {
                if (item.getJumpType() == 5) {
                    item.setShowRed(isShow);
                }
            }
            columnAdapter.refresh(categoryCallBackBeans);
        }
    }

    /**
     * The column_list string array must hold at least as many names as columnPics has icons. Also
     * installs the adapter and click listener on the grid.
     */
    private List<CategoryBean> defColumn() {
        List<CategoryBean> categoryBeans = new ArrayList<CategoryBean>();
        String[] columnNames = context.getResources().getStringArray(R.array.column_list);
        int len = columnPics.length;
        for (int i = 0; i < len; i++) {
            CategoryBean bean = new CategoryBean();
            bean.setHcId(columnPics[i]);
            bean.setName(columnNames[i]);
            bean.setJumpType(gvType[i]);
            categoryBeans.add(bean);
        }
        columnAdapter = new ColumnAdapter(columnGv, categoryBeans, R.layout.ada_home_column);
        columnGv.setAdapter(columnAdapter);
        columnGv.setOnItemClickListener(onItemClick);
        return categoryBeans;
    }

    /**
     * Created with the constructor, so it posts to the thread that built this view; message 123 is
     * the poll tick.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 123) {
                redPic();
            }
        }
    };

    /**
     * Both special callbacks receive both image views and their tags; only the boolean tells the
     * left slot from the right.
     */
    private void initCallBack() {
        categoryCallBack = new CategoryCallBack(columnAdapter);
        specialLeftCallBack =
                new SpecialCallBack(specialIv1, avTagLeftIv, specialIv2, avTagRightIv, true);
        specialRightCallBack =
                new SpecialCallBack(specialIv1, avTagLeftIv, specialIv2, avTagRightIv, false);
        picsCallBack = new PicsCallBack(imageCycleView, (Activity) context);
    }

    /**
     * The carousel index appears offset by one with an extra slot at each end: indices 0 and size
     * + 1 are skipped, and index i maps to ad i - 1, e.g. with three ads, indices 1 to 3 read ads
     * 0 to 2. An isShowIco of 0 shows the tag icon; other values hide it.
     */
    IndianaCycleView.IOnIndianaChange iOnIndianaChange = new IndianaCycleView.IOnIndianaChange() {
        @Override
        public void change(int index) {
            if (index != 0) {
                if (picsCallBack.getSmallAdBeens() != null
                        && index != (picsCallBack.getSmallAdBeens().size() + 1)) {
                    int isShowIco = picsCallBack.getSmallAdBeens().get(index - 1).getIsShowIco();
                    if (isShowIco == 0) {
                        avTagIv.setVisibility(View.VISIBLE);
                    } else {
                        avTagIv.setVisibility(View.GONE);
                    }
                }
            }
        }
    };
}
