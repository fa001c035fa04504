/*
 * Shows a purchase sheet for one product: prices, stock, a limit notice, a tag list of attributes
 * and a quantity counter, and from there opens the payment screen. The constructor stores the
 * product bean and builds the views, then dataToView filters the attributes and fills the views.
 * Picking a tag requests that attribute's details, and the callback replaces bean and reruns
 * updataViewSuccess, which also resets the quantity to 1. Buying needs a login, a selected tag and
 * a nonzero quantity; when type is 4 with a positive sales quota, the server is first asked for
 * the remaining quota. Showing dims the host window and dismissing restores it, so the context
 * must be an Activity.
 */
package com.brirara.shopper.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.LoginActivity;
import com.brirara.shopper.activity.PaymentOrderActivity;
import com.brirara.shopper.adapter.TagFlowAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.DetailsBean;
import com.brirara.shopper.bean.ProductDetailsAttributeBean;
import com.brirara.shopper.bean.ProductDetailsBean;
import com.brirara.shopper.utils.ImageLoderOption;
import com.brirara.shopper.utils.KJHttpUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import lib.auto.utils.AutoDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

public class DetailsBuyPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Current product. The attribute callback replaces it, and it drives the add limits, the buy
     * button state and the payment intent.
     */
    private ProductDetailsBean bean;
    /**
     * Buy mode set by the caller: 4 switches to exchange pricing and quota checks, and 2 shows the
     * see-more button.
     */
    private int type;
    private Context mContext;
    /**
     * 图片
     */
    private ImageView iv_image;
    private TextView tv_mall_price;
    /**
     * 商城价格
     */
    private TextView tv_mall_price_content;
    /**
     * 市场价
     */
    private TextView tv_market_price_content;
    /**
     * 立即购买
     */
    private Button btn_buy_now;
    private TextView tv_last_name;
    private TextView tv_attr_name;
    private Button btn_see_more;
    private Button btn_add;
    private Button btn_reduce;
    private TextView tv_num;
    private TagFlowLayout flowLayout;

    private MyTagAdapter adapter;
    // 限购
    private TextView tv_limited_buy;
    private ProgressDialog progressDialog;
    private int couponInfoId;
    /**
     * Only its transaction type is forwarded to payment, and only when it is non-null.
     */
    private DetailsBean fromBean;

    /**
     * Attributes with resource status 1; its indexes match the tag positions in flowLayout.
     */
    private List<ProductDetailsAttributeBean> currentAttrList;

    public DetailsBuyPopup(Context context, ProductDetailsBean bean, int type, DetailsBean fromBean, int couponInfoId) {
        mContext = context;
        this.bean = bean;
        this.type = type;
        this.fromBean = fromBean;
        this.couponInfoId = couponInfoId;
        init(context);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        View contentView = View.inflate(context, R.layout.details_buy_pop, null);

        iv_image = (ImageView) contentView.findViewById(R.id.iv_image);

        tv_mall_price_content = (TextView) contentView.findViewById(R.id.tv_mall_price_content);
        tv_market_price_content = (TextView) contentView.findViewById(R.id.tv_market_price_content);
        tv_market_price_content.getPaint().setAntiAlias(true);
        // setFlags replaces every paint flag with strike-through plus anti-alias, so the market
        // price is drawn crossed out.
        tv_market_price_content.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        btn_buy_now = (Button) contentView.findViewById(R.id.btn_buy_now);
        btn_buy_now.setOnClickListener(this);
        tv_last_name = (TextView) contentView.findViewById(R.id.tv_last_name);
        tv_attr_name = (TextView) contentView.findViewById(R.id.tv_attr_name);

        ImageButton ib_dismiss = (ImageButton) contentView.findViewById(R.id.ib_dismiss);
        ib_dismiss.setOnClickListener(this);

        btn_see_more = (Button) contentView.findViewById(R.id.btn_see_more);
        btn_see_more.setOnClickListener(this);

        // add
        btn_add = (Button) contentView.findViewById(R.id.btn_add);
        btn_reduce = (Button) contentView.findViewById(R.id.btn_reduce);
        tv_num = (TextView) contentView.findViewById(R.id.tv_num);
        flowLayout = (TagFlowLayout) contentView.findViewById(R.id.flowLayout);

        btn_add.setOnClickListener(this);
        btn_reduce.setOnClickListener(this);

        tv_mall_price = (TextView) contentView.findViewById(R.id.tv_mall_price);

        tv_limited_buy = (TextView) contentView.findViewById(R.id.tv_limited_buy);

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable());

        this.setAnimationStyle(R.style.popup_anim);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Must run after every view above is found, because it writes into them.
        dataToView(bean);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The cast needs an Activity context; alpha 0.5 dims the whole host window while the popup
        // shows.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = 0.5f;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every close path, including the one after launching payment, comes through here and
        // restores full opacity.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_dismiss:
                dismiss();
                break;
            case R.id.btn_see_more:
                if (listener != null) {
                    Set<Integer> seeMore = flowLayout.getSelectedList();
                    if (null != seeMore && seeMore.size() == 0) {
                        ViewInject.toast("选择一个属性");
                        return;
                    }
                    int attrPos = 0;
                    // Only the first position from the set's iterator is used; if the set is empty
                    // of values, 0 is sent.
                    Iterator<Integer> iterator = seeMore.iterator();
                    if (iterator.hasNext()) {
                        attrPos = iterator.next();
                    }
                    // After a tag switch, bean holds the switched attribute's details, so this id
                    // follows the latest selection.
                    listener.seeDetails(this.bean.getResourceId(), attrPos);
                    dismiss();
                }
                break;
            case R.id.btn_add:
                if (bean != null) {
                    // updataViewSuccess always writes "1" here, so the text starts as a number.
                    int currentNum = Integer.parseInt(tv_num.getText().toString());
                    // For resource type 300 the count cannot go past 1, and the tap is silently
                    // ignored.
                    if (!(bean.getResourceType() == 300 && currentNum >= 1)) {
                        // With a quota, the cap is the smaller of quota and stock. Example: quota
                        // 3, stock 10 stops at 3 with the quota toast; quota 5, stock 2 stops at 2
                        // with the stock toast.
                        if (type == 4 && bean.getSalesquotas() > 0) {//限购
                            if (bean.getSalesquotas() <= bean.getStockCount()) {
                                if (currentNum >= bean.getSalesquotas()) {
                                    ViewInject.toast(String.format("此商品限购%d份/人/天,请不要贪多哦~", bean.getSalesquotas()));
                                } else {
                                    add();
                                }
                            } else {
                                if (currentNum >= bean.getStockCount()) {
                                    ViewInject.toast("已达到最大库存");
                                } else {
                                    add();
                                }
                            }
                        } else {
                            // Without a quota, only stock caps the count.
                            if (currentNum >= bean.getStockCount()) {
                                ViewInject.toast("已达到最大库存");
                            } else {
                                add();
                            }
                        }
                    }
                } else {
                    // With no bean there is no upper bound.
                    add();
                }
                break;
            case R.id.btn_reduce:
                reduce();
                break;
            case R.id.btn_buy_now:
                // When not logged in, opens login with request code 666 and stops; the user must
                // tap buy again.
                if (AppLication.isLogin == 0) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    ((Activity) mContext).startActivityForResult(intent, 666);
                    return;
                }
                // Stored in fields because enterPayMentActivity and the quota callback read them
                // later.
                list = flowLayout.getSelectedList();
                if (null != list && list.size() == 0) {
                    ViewInject.toast("选择一个属性");
                    return;
                }
                productNum = tv_num.getText().toString();
                if (TextUtils.isEmpty(productNum) || Integer.parseInt(productNum) == 0) {
                    ViewInject.toast("至少选择一件");
                    return;
                }
                // 限购的判断
                if (type == 4 && bean.getSalesquotas() > 0) {
                    // The check is asynchronous; payment opens only from its callback when the
                    // quota allows it.
                    queryLimitedBuyQuotas();
                } else {
                    enterPayMentActivity();
                }
                break;
        }

    }

    /**
     * Empty text becomes 1; otherwise the count goes up by one, with limits applied by the caller
     * in onClick.
     */
    private void add() {
        String numString2 = tv_num.getText().toString();
        int num1;
        if (!"".equals(numString2)) {
            num1 = Integer.parseInt(numString2) + 1;
            tv_num.setText(num1 + "");
        } else {
            num1 = 1;
            tv_num.setText(num1 + "");
        }
    }

    /**
     * The count never drops below 1, and empty text is left as it is.
     */
    private void reduce() {
        String numString = tv_num.getText().toString();
        if (!"".equals(numString)) {
            int num = Integer.parseInt(numString);
            if (num > 1) {
                num = num - 1;
                tv_num.setText(num + "");
            }
        }
    }

    /**
     * Re-renders with the new mode, which also re-evaluates the buy button and resets the quantity
     * to 1.
     */
    public void setDetailsType(int type) {
        this.type = type;
        updataViewSuccess(bean);
    }

    private void dataToView(final ProductDetailsBean detailsBean) {

        updataViewSuccess(detailsBean);

        tv_attr_name.setText(detailsBean.getAttributeName());

        List<ProductDetailsAttributeBean> attributeBeen = detailsBean.getAttributeValues();
        if (attributeBeen != null && attributeBeen.size() > 0) {
            currentAttrList = new ArrayList<>();
            for (ProductDetailsAttributeBean bean : attributeBeen) {
                // 判断是不是能用
                if (bean.getResourceStatus() == 1) {
                    currentAttrList.add(bean);
                }
            }
            // Writes the filtered list back, so the passed bean keeps only the usable attributes.
            detailsBean.setAttributeValues(currentAttrList);
            if (currentAttrList.size() > 0) {
                adapter = new MyTagAdapter(currentAttrList);
                flowLayout.setAdapter(adapter);

                //加载属性
                Set<Integer> defaultSelect = new HashSet<Integer>();
                for (int i = 0; i < currentAttrList.size(); i++) {
                    if (detailsBean.getResourceId() == currentAttrList.get(i).getResourceId()) {
                        defaultSelect.add(i);
                        break;
                    }
                }
                adapter.setSelectedList(defaultSelect);
                flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet, int position) {
                        Log.e("chen", "position:" + position + "xxxs:" + currentAttrList.get(position).getResourceId());
                        // Each selection requests that attribute's details by its resource id,
                        // cast to int; the result arrives in callBack.
                        KJHttpUtil.getDetailsAttrInfo(mContext, (int) currentAttrList.get(position).getResourceId(), callBack);
                    }
                });
            }
        }
        // The see-more button is shown only in mode 2.
        if (type == 2) {
            btn_see_more.setVisibility(View.VISIBLE);
        } else {
            btn_see_more.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the attribute-details response by swapping bean and re-rendering.
     */
    private HttpCallBack callBack = new HttpCallBack() {

        public void onPreStart() {
            super.onPreStart();
            // Closes any dialog still showing before opening a new one, so this popup shows at
            // most one at a time.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            progressDialog = AutoDialog.progressDialog(mContext, "加载中……");
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("数据获取失败," + strMsg);
        }

        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            Log.e("chen", "属性切换：" + data);
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject;
                // Defaults to -1, so unparsable data falls into the failure toast.
                int code = -1;
                String result = null;
                try {
                    jsonObject = new JSONObject(data);
                    code = jsonObject.optInt("code");
                    result = jsonObject.optString("result");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (code == 0) {
                    if (!TextUtils.isEmpty(result)) {
                        ProductDetailsBean detailsBean1 = null;
                        try {
                            detailsBean1 = JSON.parseObject(result, ProductDetailsBean.class);
                        } catch (Exception e) {
                            ViewInject.toast("数据格式错误");
                        }
                        if (detailsBean1 != null) {
                            // Tells the payment screen that an attribute was switched; once set,
                            // it stays true for this popup.
                            clickAttr = true;
                            // Carries the previous bean's non-delivery list over to the new bean.
                            detailsBean1.setResourceNonDeliveryList(bean.getResourceNonDeliveryList());
                            // Assigned before rendering, because updataViewSuccess reads the field
                            // for gold, buy status and quota.
                            bean = detailsBean1;
                            updataViewSuccess(detailsBean1);
                        } else {
                            ViewInject.toast("数据获取失败");
                        }
                    } else {
                        ViewInject.toast("数据获取失败");
                    }
                } else {
                    ViewInject.toast("数据获取失败");
                }
            } else {
                ViewInject.toast("数据获取失败");
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * Every caller passes the current bean, so detailsBean and the bean field are the same object
     * here.
     */
    private void updataViewSuccess(ProductDetailsBean detailsBean) {
        float mallPrice = detailsBean.getMallPrice(); // 设置商城价
        if (type == 4) {
            tv_mall_price.setText(R.string.exchange_price);
            tv_mall_price_content.setTextColor(Color.parseColor("#666666"));
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            String currentPrice;
            // The cash part and " + " are added only when the gold price is positive. Example:
            // gold price 9.9 and gold 200 render as ¥9.90 + 200 金; gold price 0 renders only 200
            // 金.
            if (detailsBean.getGoldPrice() > 0) {
                currentPrice = String.format("¥%s", getPriceDecimal(detailsBean.getGoldPrice()));
                SpannableString spannablePrice = new SpannableString(currentPrice);
                spannablePrice.setSpan(new ForegroundColorSpan(Color.parseColor("#F23030")), 0, currentPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannablePrice.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, currentPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append(spannablePrice);
                stringBuilder.append(" + ");
            }
            currentPrice = bean.getGold() + " 金";
            SpannableString spannablePrice = new SpannableString(currentPrice);
            spannablePrice.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8400")), 0, currentPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannablePrice.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, currentPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannablePrice);
            tv_mall_price_content.setText(stringBuilder);
        } else {
            tv_mall_price.setText(R.string.mall_price);
            tv_mall_price_content.setTextColor(Color.parseColor("#F23030"));
            tv_mall_price_content.setText(String.format("¥%s", getPriceDecimal(mallPrice)));
        }

        // The market price is shown without a currency sign.
        tv_market_price_content.setText(getPriceDecimal(detailsBean.getMarketPrice())); // 设置市场价
        ImageLoader.getInstance().displayImage(detailsBean.getConverImg(), iv_image, ImageLoderOption.roundImage(DensityUtils.dip2px(mContext, 5)));
        // 设置立即购买按钮是否可用
        if (bean.getResourceStatus() == 1 && bean.getStockCount() > 0) {
            btn_buy_now.setBackgroundResource(R.drawable.buy_now_btn_bg);
            btn_buy_now.setClickable(true);
        } else {
            btn_buy_now.setClickable(false);
            btn_buy_now.setBackgroundResource(R.drawable.buy_expired_btn_bg);
        }

        int stockCount = detailsBean.getStockCount();
        // Stock 0 shows the sold-out text; any other count is shown as the remaining number.
        tv_last_name.setText(stockCount == 0 ? "已抢光,请明天再来" : "剩余" + stockCount + "件");
        //限购
        if (type == 4 && bean.getSalesquotas() > 0) {
            tv_limited_buy.setText(String.format("此商品每人每天仅能购买%d份", bean.getSalesquotas()));
        } else {
            tv_limited_buy.setText("");
        }

        // Each render resets the quantity, so switching an attribute or the mode discards the
        // chosen count.
        tv_num.setText("1");
    }

    private DetailsListener listener;
    /**
     * Set by the buy click and parsed again in the quota callback and enterPayMentActivity.
     */
    private String productNum;
    private boolean clickAttr;
    /**
     * Selected tag positions captured at the buy click; enterPayMentActivity reads its first
     * entry.
     */
    private Set<Integer> list;

    public void setDetailsListener(DetailsListener listener) {
        this.listener = listener;
    }

    public interface DetailsListener {
        /**
         * Receives the product resource id and the chosen tag position.
         */
        void seeDetails(int productId, int attrIndex);
    }

    /**
     * Each tag is a new TextView showing the attribute value, inflated against flowLayout without
     * attaching, so it gets that parent's layout params.
     */
    class MyTagAdapter extends TagFlowAdapter<ProductDetailsAttributeBean> {

        public MyTagAdapter(List<ProductDetailsAttributeBean> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, ProductDetailsAttributeBean s) {
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flow_layout_item_view, flowLayout, false);
            tv.setText(s.getAttributeValue());
            return tv;
        }
    }

    /**
     * 保留2位小数
     *
     * @param num
     */
    public String getPriceDecimal(float num) {
        // Always gives two decimals. Example: 5f becomes 5.00.
        DecimalFormat dt = new DecimalFormat("0.00");
        return dt.format(num);
    }

    /**
     * Answers the quota query started by queryLimitedBuyQuotas. When code is not 0, nothing
     * happens beyond closing the dialog.
     */
    HttpCallBack limitedBuyQuotasCallBack = new HttpCallBack() {

        public void onPreStart() {
            super.onPreStart();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            progressDialog = AutoDialog.progressDialog(mContext, "加载中……");
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            Log.e("chen", "t:" + t);
            if (JSON.parseObject(t).getIntValue("code") == 0) {
                String result = JSON.parseObject(t).getString("result");
                // An empty result goes straight to payment.
                if (TextUtils.isEmpty(result)) {
                    // 无有效订单
                    enterPayMentActivity();
                } else {
                    int havedSalesQuotas = JSON.parseObject(result).getIntValue("havedSalesQuotas");
                    int remainingSalesQuotas = JSON.parseObject(result).getIntValue("remainingSalesQuotas");
                    // Zero remaining disables the buy button for this popup.
                    if (remainingSalesQuotas == 0) {
                        ViewInject.toast(String.format("此商品限购%d份/人/天，请明天再来~", bean.getSalesquotas()));
                        btn_buy_now.setClickable(false);
                        btn_buy_now.setBackgroundResource(R.drawable.buy_expired_btn_bg);
                    } else {
                        // Example: quota 5, bought 3, remaining 2, requested 4 lowers the counter
                        // to 2 without paying; the user must tap buy again.
                        if (Integer.parseInt(productNum) > remainingSalesQuotas) {
                            ViewInject.toast(String.format("此商品限购%d份/人/天，已购买过%d份，本次只能再购买%d份哦~", bean.getSalesquotas(), havedSalesQuotas, remainingSalesQuotas));
                            tv_num.setText(String.valueOf(remainingSalesQuotas));
                        } else {
                            enterPayMentActivity();
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("数据获取失败," + strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };

    private void queryLimitedBuyQuotas() {
        // Uses the logged-in user's id; the buy click has already checked the login.
        KJHttpUtil.getLimitedBuyQuotas(mContext, AppLication.userInfoBean.getSpUserId(), bean.getResourceId(),
                limitedBuyQuotasCallBack);
    }

    /**
     * Needs productNum and list to have been set by the buy click.
     */
    private void enterPayMentActivity() {
        Intent intent = new Intent(mContext, PaymentOrderActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("couponInfoId", couponInfoId);
        intent.putExtra("num", Integer.parseInt(productNum));
        // pos is added only when a tag is selected, using the first position from the iterator.
        Iterator<Integer> iterator = list.iterator();
        if (iterator.hasNext()) {
            int pos = iterator.next();
            intent.putExtra("pos", pos);
        }
        intent.putExtra("clickAttr", clickAttr);
        if (null != fromBean) {
            int transactionType = fromBean.getTransactionType();
            intent.putExtra("transactionType", transactionType);
        }
        intent.putExtra("buyType", type);
        intent.putExtra("source_type", "ProductDetailsActivity");
        ((Activity) mContext).startActivityForResult(intent, 1002);
        dismiss();
    }

    public void setCouponInfoId(int couponInfoId) {
        // Affects only payment intents built after this call.
        this.couponInfoId = couponInfoId;
    }
}
