/*
 * Shows one product's details from a ProductDetailsBean passed in as a serialized argument.
 * newInstance stores the bean and onCreate reads it back. onViewCreated finds and sets up the
 * views, then calls setDataToView only if the bean is present. setDataToView fills the texts,
 * prices, gold offers, the square image pager and the details list. setCurrentPoint keeps the
 * "n/total" page label in step with the pager through onPageSelected. While the fragment is
 * resumed, an app bar listener shows the back-to-top button only when the bar is collapsed, and
 * the adapter field lets isFullScreen and onDestroy reach the list's current video.
 */
package com.brirara.shopper.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.ProductDetailsAdapter;
import com.brirara.shopper.adapter.ProductDetailsRecycleAdapter;
import com.brirara.shopper.bean.ProductDetailsAttributeBean;
import com.brirara.shopper.bean.ProductDetailsBean;
import com.brirara.shopper.bean.ProductDetailsImageBean;
import com.brirara.shopper.callback.MyAppBarStateChangeListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class ProductDetailsFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager view_pager;
    private TextView tv_market_price;
    private TextView tv_name;
    private TextView tv_recommend;
    private TextView tv_mall_price;
    private LinearLayout ll_buy_gain_gold_num;
    private TextView tv_buy_gain_gold_num;
    private TextView tv_free;
    private TextView tv_attr_name;
    private TextView tv_attr_value;
    private TextView tv_intro_course;

    private WebView web_view;
    private RelativeLayout rl_select_attr;
    private View show_gold_line;
    private TextView tv_popular_value;
    private LinearLayout ll_exchange_layout;
    private TextView tv_exchange_price;
    private TextView tv_exchange_plus;
    private TextView tv_exchange_gold;
    private View exchange_bottom_view;
    private RecyclerView recycle_view;

    private ImageButton iv_to_top;

    private TextView tv_point_view;

    private ImageView iv_activity_img;
    private ProductDetailsRecycleAdapter adapter;

    private AppBarLayout appBarLayout;
    /**
     * Argument key shared by newInstance, which writes the bean, and onCreate, which reads it
     * back; both must use the same key.
     */
    private static final String DATA = "data";
    /**
     * Stays null when the fragment has no arguments, and then setDataToView is never called, so
     * the views keep their layout defaults.
     */
    private ProductDetailsBean bean;
    /**
     * The bean goes into the Bundle as Serializable, so the system can restore it from the
     * arguments when the fragment is recreated.
     */
    public static ProductDetailsFragment newInstance(ProductDetailsBean data) {
        ProductDetailsFragment fragment = new ProductDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bean = ((ProductDetailsBean) getArguments().getSerializable(DATA));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_details,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view_pager = (ViewPager) view.findViewById(R.id.view_pager);
        tv_market_price = (TextView) view.findViewById(R.id.tv_market_price);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_recommend = (TextView) view.findViewById(R.id.tv_recommend);
        tv_mall_price = (TextView) view.findViewById(R.id.tv_mall_price);
        ll_buy_gain_gold_num = (LinearLayout) view.findViewById(R.id.ll_buy_gain_gold_num);
        tv_buy_gain_gold_num = (TextView) view.findViewById(R.id.tv_buy_gain_gold_num);

        tv_free = (TextView) view.findViewById(R.id.tv_free);
        tv_attr_name = (TextView) view.findViewById(R.id.tv_attr_name);
        tv_attr_value = (TextView) view.findViewById(R.id.tv_attr_value);
        tv_intro_course = (TextView) view.findViewById(R.id.tv_intro_course);
        web_view = (WebView) view.findViewById(R.id.web_view);
        rl_select_attr = (RelativeLayout) view.findViewById(R.id.rl_select_attr);
        show_gold_line = view.findViewById(R.id.show_gold_line);
        tv_popular_value = (TextView) view.findViewById(R.id.tv_popular_value);

        ll_exchange_layout = (LinearLayout) view.findViewById(R.id.ll_exchange_layout);
        tv_exchange_price = (TextView) view.findViewById(R.id.tv_exchange_price);
        tv_exchange_plus = (TextView) view.findViewById(R.id.tv_exchange_plus);
        tv_exchange_gold = (TextView) view.findViewById(R.id.tv_exchange_gold);
        exchange_bottom_view = view.findViewById(R.id.exchange_bottom_view);
        recycle_view = (RecyclerView) view.findViewById(R.id.recycle_view );

        iv_to_top = (ImageButton) view.findViewById(R.id.iv_to_top);
        iv_to_top.setOnClickListener(this);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);

        // setFlags replaces every paint flag, so anti-aliasing is passed again next to the
        // strike-through that marks the market price.
        tv_market_price.getPaint().setAntiAlias(true);
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The pager's height is set to the screen width, which makes the image gallery square; the
        // cast requires the pager's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)  view_pager.getLayoutParams();
        layoutParams.height = DensityUtils.getScreenW(getActivity());
        view_pager.setLayoutParams(layoutParams);
        // Page changes reach onPageSelected, which rewrites the "n/total" label.
        view_pager.addOnPageChangeListener(this);
        web_view.getSettings().setDefaultTextEncodingName("UTF-8");
        // The summary HTML loaded in setDataToView gets a UTF-8 default encoding and may run
        // scripts.
        web_view.getSettings().setJavaScriptEnabled(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_view.setHasFixedSize(true);
        recycle_view.setLayoutManager(manager);
        tv_point_view = (TextView) view.findViewById(R.id.tv_point_view);

        iv_activity_img = (ImageView) view.findViewById(R.id.iv_activity_img);
        // Every view must be found before this call, because setDataToView writes to all of them.
        if(bean != null)
        setDataToView();
    }

    private void setDataToView() {
        tv_name.setText(bean.getName());
        tv_recommend.setText(bean.getRecommend());
        int storeCount = bean.getStockCount();
        // Example: a hot count of 12345 and a stock of 3 give "1.2 万人感兴趣     剩余3件", while a stock
        // of 0 shows the sold-out text instead.
        tv_popular_value.setText(String.format("%s人感兴趣     %s", hotCountDemical(bean.getHotCount()),storeCount == 0 ? "已抢光,请明天再来" : "剩余" + storeCount + "件"));
        tv_attr_name.setText(bean.getAttributeName());
        tv_intro_course.setText(bean.getSummaryTitle());
        // The HTML has a null base URL and is decoded as UTF-8.
        web_view.loadDataWithBaseURL(null, bean.getSummaryDetail(), "text/html", "UTF-8", null);

        // The tag image is only requested for a non-empty URL; the default drawable covers
        // loading, failure and empty URIs.
        if(!TextUtils.isEmpty(bean.getActiveTagsUrl())) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.details_activity_tags_default) // 设置图片在下载期间显示的图片
                    .showImageOnFail(R.mipmap.details_activity_tags_default) // 设置图片加载/解码过程中错误时候显示的图片
                    .showImageForEmptyUri(R.mipmap.details_activity_tags_default)  // 设置图片Uri为空或是错误的时候显示的图片
                    .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true)  // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .build();
            ImageLoader.getInstance().displayImage(bean.getActiveTagsUrl(), iv_activity_img, options);
        }

        List<ProductDetailsAttributeBean> attributeBeen = bean.getAttributeValues();
        if(attributeBeen != null && attributeBeen.size() > 0) {
            // The first attribute whose resource id matches the bean's is shown; with no match,
            // the value text is left as it was.
            for(int i = 0; i < attributeBeen.size(); i++) {
                if(bean.getResourceId() == attributeBeen.get(i).getResourceId()){
                    tv_attr_value.setText(attributeBeen.get(i).getAttributeValue());
                    break;
                }
            }
        }
        float mallPrice = bean.getMallPrice();
        // A price of zero or below shows the free label and leaves the mall price text unset.
        if(mallPrice > 0.0f) {
            tv_mall_price.setText(String.format("¥%s",getPriceDecimal(mallPrice)));
            tv_free.setVisibility(View.GONE);
        }else{
            tv_free.setVisibility(View.VISIBLE);
        }
        int goldNum = bean.getGold();
        if(goldNum > 0) {
            ll_exchange_layout.setVisibility(View.VISIBLE);
            exchange_bottom_view.setVisibility(View.VISIBLE);
            // With a cash part the text reads "¥price" plus the gold amount; without one, only the
            // gold amount shows.
            if(bean.getGoldPrice() > 0) {
                tv_exchange_price.setVisibility(View.VISIBLE);
                tv_exchange_plus.setVisibility(View.VISIBLE);
                tv_exchange_price.setText("¥" + getPriceDecimal(bean.getGoldPrice()));
            }else{
                tv_exchange_price.setVisibility(View.GONE);
                tv_exchange_plus.setVisibility(View.GONE);
            }
            String strGold = String.format("%d 金",goldNum);
            SpannableString spannableGold = new SpannableString(strGold);
            // Example: 120 gold gives "120 金" (length 5), so the last character is drawn at 10dp
            // and the first four, "120 ", in bold.
            spannableGold.setSpan(new AbsoluteSizeSpan(10, true), strGold.length() - 1, strGold.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableGold.setSpan(new StyleSpan(Typeface.BOLD), 0, strGold.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_exchange_gold.setText(spannableGold);
        }else{
            ll_exchange_layout.setVisibility(View.GONE);
            exchange_bottom_view.setVisibility(View.GONE);
        }

        if(bean.getPresentGold() > 0) {
            ll_buy_gain_gold_num.setVisibility(View.VISIBLE);
            show_gold_line.setVisibility(View.VISIBLE);
        }else{
            ll_buy_gain_gold_num.setVisibility(View.GONE);
            show_gold_line.setVisibility(View.GONE);
        }
        // The text is built even when the row is hidden. "购买可获得" is five characters, so the colour
        // span starts at 5 and covers only the digits; for 30 gold it spans 5 to 7.
        String presentGold = String.format("购买可获得%s金币",bean.getPresentGold());
        SpannableString spannableString = new SpannableString(presentGold);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5555")),5,String.valueOf(bean.getPresentGold()).length() + 5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_buy_gain_gold_num.setText(spannableString);

        // The market price is always set, so zero shows as "¥0.00".
        tv_market_price.setText(String.format("¥%s",getPriceDecimal(bean.getMarketPrice())));

        List<ProductDetailsImageBean> imageList = bean.getImgList();
        if(imageList != null) {
            if(imageList.size() > 0) {
                // This local pager adapter shadows the adapter field, which holds the details list
                // adapter used by isFullScreen and onDestroy.
                ProductDetailsAdapter adapter = new ProductDetailsAdapter(getActivity(),imageList);
                view_pager.setAdapter(adapter);
                // The label for page 0 is written here instead of waiting for a page change.
                setCurrentPoint(0);
            }
        }
        if(bean.getDetailsImgs() != null && bean.getDetailsImgs().size() > 0) {
            adapter = new ProductDetailsRecycleAdapter(getActivity(),bean.getDetailsImgs());
            recycle_view.setAdapter(adapter);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurrentPoint(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only the collapsed state shows the back-to-top button; expanded and every other state hide
     * it.
     */
    private MyAppBarStateChangeListener appBarStateChangeListener = new MyAppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
            if (state == State.EXPANDED) {
                iv_to_top.setVisibility(View.GONE);
            } else if (state == State.COLLAPSED) {
                iv_to_top.setVisibility(View.VISIBLE);
            } else{
                iv_to_top.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Counts below 10000 are returned as is with a trailing space. Counts from 10000 to 100000
     * become tens of thousands with one decimal, so 12345 gives "1.2 万" and 10000 gives "1.0 万".
     * Anything above 100000 is rounded to a whole number, so 123456 gives "12 万".
     */
    private  String hotCountDemical(int count) {
        Log.e("chen","count:"+count);
        String hotCount = new String();
        if (count < 10000) {
            hotCount = String.valueOf(count)+" ";
        } else if (count >= 10000 && count <= 100000) {
            // BigDecimal.valueOf uses the double's decimal text before rounding half up, so 12345
            // becomes 1.2345 and then 1.2.
            Double d = Double.parseDouble(""+count);
            hotCount = BigDecimal.valueOf(d/10000.0).setScale(1,
                    BigDecimal.ROUND_HALF_UP)+" 万";
        } else {
            Double d = Double.parseDouble(""+count);
            // This constructor takes the double's exact binary value before rounding to whole
            // units; for example, 125000 gives 12.5 and then "13 万".
            hotCount = new BigDecimal(d/10000.0).setScale(0,
                    BigDecimal.ROUND_HALF_UP)+" 万";

        }
        return hotCount;

    }

    public String getPriceDecimal(float num) {
        // Always two decimals, e.g. 9.5f gives "9.50"; DecimalFormat rounds half-even by default.
        DecimalFormat dt=new DecimalFormat("0.00");
        return dt.format(num);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_to_top:
                // Scrolling the list and expanding the bar together brings the whole page back to
                // its top, and the collapse listener then hides this button.
                recycle_view.scrollToPosition(0);
                appBarLayout.setExpanded(true);
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The listener is added here and removed in onPause, so it only runs while the fragment is
        // visible and is never registered twice.
        appBarLayout.addOnOffsetChangedListener(appBarStateChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(appBarStateChangeListener);
    }
    /**
     * Returns true only when the list adapter's current controller was in full screen, in which
     * case it also leaves full screen; otherwise it returns false and changes nothing.
     */
    public boolean isFullScreen() {
        boolean hasFullScreen = false;

        if (adapter != null && adapter.currentController != null) {
            if (adapter.currentController.isFullScreen) {
                adapter.currentController.cancleWindowFullscreen();
                hasFullScreen = true;
            }
        }
        return hasFullScreen;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the list adapter's current video view, if there is one, when the fragment goes
        // away.
        if (adapter != null && adapter.currentVideoView != null) {
            adapter.currentVideoView.destroy();
        }
    }
    /**
     * Example: index 0 of 5 images gives "1/5", with the "1" drawn at 16dp.
     */
    private void setCurrentPoint(int currentNum) {
        String current = String.valueOf(currentNum + 1);
        // The bean's image list is read on every call, so it must be non-null whenever a page is
        // labelled.
        String result = current + "/" + bean.getImgList().size();
        SpannableString spannableString = new SpannableString(result);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, current.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_point_view.setText(spannableString);
    }

}
