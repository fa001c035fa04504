/*
 * Decides from a url where the app should navigate and starts that screen. A purely numeric url
 * opens product details directly. Any other url is wrapped in an H5Bean and matched by substring
 * against an ordered list of path patterns, each mapped to an entry of urlJumpClass or to a
 * MainActivity tab, with query parameters copied into the Bundle. A url matching no pattern opens
 * the H5 page, except when called from ShowH5Activity, where the method returns false and starts
 * nothing.
 */
package com.brirara.shopper.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.brirara.shopper.activity.DiceActivity;
import com.brirara.shopper.activity.DoubleJoyDetailActivity;
import com.brirara.shopper.activity.EducationSupermarketActivity;
import com.brirara.shopper.activity.GoldMallActivity;
import com.brirara.shopper.activity.GoodsListActivity;
import com.brirara.shopper.activity.MainActivity;
import com.brirara.shopper.activity.ProductDetailsActivity;
import com.brirara.shopper.activity.ShowH5Activity;
import com.brirara.shopper.activity.SignActivity;
import com.brirara.shopper.bean.DetailsBean;

import java.util.HashMap;

import lib.auto.bean.H5Bean;
import lib.auto.log.AutoLog;
import lib.auto.utils.AutoIntent;
import lib.auto.utils.StringUtils;

/**
 * 解析url处理要跳转的方向
 *
 */
public class JumpDirection {
    /**
     * The branches below pick screens by position in this array, so inserting or reordering
     * entries changes which screen each branch opens.
     */
    private static Class[] urlJumpClass;// 跳转的目标页面

    static {
        urlJumpClass = new Class[]{ShowH5Activity.class, // 0 H5
                EducationSupermarketActivity.class,// 1
                GoldMallActivity.class,// 2 相关的黄金商城
                SignActivity.class,// 3-签到
                ProductDetailsActivity.class,// 4-商品详情
                GoodsListActivity.class,// 5-商品列表
                DiceActivity.class,// 6-骰子
                DoubleJoyDetailActivity.class,// 7 双喜临门
        };
    }

    /**
     * url相关的跳转方向
     *
     * @param act
     * @param url             来源H5的地址---跳转到H5或者详情
     * @param from
     * @param transactionType
     */
    public static boolean jumpClass(Context act, String url, String from, int transactionType) {
        // 1.去掉url中的数字
        String s = url;
        // If nothing is left after removing digits and the url fits an int, it is taken as a
        // product id, e.g. "123" -> details for 123.
        String replaceAll = s.replaceAll("\\d", "");
        // fitsInt sends digit strings too long for an int, such as "99999999999", to the H5 path
        // instead of throwing. An empty url also fails fitsInt and goes that way.
        if (StringUtils.isEmpty(replaceAll) && fitsInt(url)) {
            // 2.url为纯数字，即商品id
            jumpClass(act, Integer.parseInt(url), from, transactionType);
            return true;
        } else {
            H5Bean h5Bean = new H5Bean(url, null, null, null, from);
            return jumpClass(act, h5Bean, from, transactionType);
        }
    }

    public static boolean jumpClass(Context act, H5Bean h5Bean, String from, int transactionType) {
        String url = h5Bean.getH5Url();
        AutoLog.v("解析url处理要跳转的方向：" + url);
        Bundle bundle = new Bundle();
        boolean isRules = false;// 初始为false
        Class cls = null;
        int tabIndex = -1;
        // The query is parsed before the null check. readHttpParam returns null for a null url or
        // for one without "?".
        HashMap<String, String> readHttpParam = readHttpParam(url);
        // Conditions are tested in order and the first match wins, so a url containing both
        // "/NProduct/detail" and "fflflop/index" opens product details. A null url is treated as a
        // product with id 0.
        if (url == null || url.contains("/NProduct/detail")
                || url.contains("/NProduct/Detail")  || url.contains("/Product/details") || url.contains("/NShare/Index")
                || url.contains("/NShare/ShareDetail")
                || (!url.contains("http") && url.contains("resourceId"))) {
            // 1.-跳转到商品详情
            isRules = true;
            // The id defaults to 0 when no id parameter is present. If several are given, did wins
            // over dId, and dId over id, so "?id=5&did=7" gives 7. A non-numeric value throws
            // NumberFormatException.
            int shopId = 0;
            if (readHttpParam != null) {
                String did = readHttpParam.get("did");
                String dId = readHttpParam.get("dId");
                String id = readHttpParam.get("id");
                if (did != null) {
                    shopId = Integer.parseInt(did);
                } else if (dId != null) {
                    shopId = Integer.parseInt(dId);
                } else if (id != null) {
                    shopId = Integer.parseInt(id);
                }
                DetailsBean detailsBean = new DetailsBean(shopId, from, transactionType);
                bundle.putSerializable("detailsBean", detailsBean);
            }else{
                DetailsBean detailsBean = new DetailsBean(shopId, from, transactionType);
                bundle.putSerializable("detailsBean", detailsBean);
            }
            bundle.putString("url",url);
            cls = urlJumpClass[4];
        } else if (url.contains("/NProduct/ProductListIndex")) {
            isRules = true;
            if (readHttpParam != null) {
                // 0--所有商品
                String mpostionSt = readHttpParam.get("mposition");
                int mposition = Integer.parseInt((mpostionSt == null ? "0" : mpostionSt));
                bundle.putInt("mposition", mposition);
                String cName = readHttpParam.get("cName");
                bundle.putString("categname", cName);
            }
            cls = urlJumpClass[5];
        } else if (url.contains("/Product/edu")) {
            isRules = true;
            // "商品列表"
            cls = urlJumpClass[5];
        } else if (url.contains("/Product/gold")) {// 相关的黄金商城
            isRules = true;
            cls = urlJumpClass[2];
        } else if (url.contains("/Discovery/conIndex")) {// 主页的第4个tab
            isRules = true;
            // No class is set here, so navigation goes through MainActivity with this tab index.
            tabIndex = 3;
        }else if (url.contains("local://happy")){
            isRules = true;
            // 骰子游戏
            cls = urlJumpClass[6];
        }else if (url.contains("fflflop/index")){//双喜临门的详情
            isRules = true;
            cls = urlJumpClass[7];

            // Takes parameters by position after splitting on "&". The text after the last "=" in
            // the third piece is fflid, and in the second piece is unioid. For example,
            // "...?a=1&u=9&f=4" gives unioid 9 and fflid 4.
            String[] split = url.split("&");
            String fflid = split[2].substring(split[2].lastIndexOf("=")+1);
            String unioid = split[1].substring(split[1].lastIndexOf("=")+1);
            AutoLog.d("数组测试",fflid+"  "+unioid);
            bundle.putString("fflid",fflid);
            bundle.putString("unioid",unioid);
        }  else {
            isRules = false;
            // 除了上面的-跳转到H5
            bundle.putSerializable("H5Bean", h5Bean);
            if (from != null && from.equals("StartActivity")) {
                bundle.putString("backJump", "main");
            }
            cls = urlJumpClass[0];
        }
        // Matched rules navigate even when called from ShowH5Activity. Only unmatched urls there
        // return false without starting anything.
        if (from.equals("ShowH5Activity") && !isRules) {
            return false;
        } else {
            if (cls != null) {
                AutoIntent.bundleIntent(act, cls, bundle);
            } else if (tabIndex != -1) {
                bundle.putInt("tabIndex", tabIndex);
                // Calls from JPushReceiver use AutoIntent.broadbundleIntent, and every other
                // caller uses bundleIntent.
                if (from.equals("JPushReceiver")) {
                    AutoIntent.broadbundleIntent(act, MainActivity.class, bundle);
                } else {
                    AutoIntent.bundleIntent(act, MainActivity.class, bundle);
                }
            }
            return true;
        }
    }

    /**
     * True only when Integer.parseInt accepts the string, which means an optionally signed decimal
     * within int range.
     */
    private static boolean fitsInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 获取http参数，得到键值对
     *
     * @param url
     * @return
     */
    @Nullable
    private static HashMap<String, String> readHttpParam(String url) {
        // Only the text after the first "?" is read, so "a?x=1&y=2" gives {x=1, y=2} and a
        // repeated key keeps its last value. Pieces without "=" or ending in "=" are skipped, so
        // "?x=&y=2" gives {y=2}. A url with "?" but no usable pair yields an empty map, not null.
        if (url != null && url.contains("?")) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            String allPra = url.split("\\?")[1];
            if (allPra.contains("&")) {
                String[] pras = allPra.split("&");
                for (String item : pras) {
                    if (item.contains("=") && item.indexOf("=") != item.length() - 1) {
                        String[] kv = item.split("=");
                        hashMap.put(kv[0], kv[1]);
                    }
                }
            } else {
                String[] kv = allPra.split("=");
                if (kv.length > 1)
                    hashMap.put(kv[0], kv[1]);
            }
            return hashMap;
        }
        return null;
    }

    /**
     * 普通商品的商品详情
     *
     * @param act
     * @param shopId
     * @param from
     */
    public static void jumpClass(Context act, int shopId, String from, int transactionType) {
        // The product id and caller go into a DetailsBean stored under "detailsBean", the same key
        // the url-based branch uses.
        DetailsBean detailsBean = new DetailsBean(shopId, from, transactionType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailsBean", detailsBean);
        AutoIntent.bundleIntent(act, urlJumpClass[4], bundle);
    }

    /**
     * 普通商品的商品详情
     *
     * @param act
     * @param shopId
     * @param from
     */
    public static void jumpClass(Context act, int shopId, int couponInfoId, String from, int transactionType) {
        DetailsBean detailsBean = new DetailsBean(shopId, from, transactionType);
        Bundle bundle = new Bundle();
        // Same as the method above, with the coupon id added as a separate int extra.
        bundle.putInt("couponInfoId", couponInfoId);
        bundle.putSerializable("detailsBean", detailsBean);
        AutoIntent.bundleIntent(act, urlJumpClass[4], bundle);
    }
}
