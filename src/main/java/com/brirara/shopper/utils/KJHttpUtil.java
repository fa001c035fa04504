package com.brirara.shopper.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.FindListAdsBean;
import com.brirara.shopper.bean.GroupTeacherInfo;
import com.brirara.shopper.bean.SendClassFootBean;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.utils.net.NetHttpCallBack;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import lib.auto.bean.SmallAdBean;
import lib.auto.widget.RefreshLoadAndDeffult;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 所有后台接口的请求入口：每个方法把参数发到一个接口，响应原样交给调用方的回调。
 * All paths live in the table below (host from Configer + path); the backend stand-in serves
 * exactly these. Queries are GET, changes are POST (form fields; a File makes it multipart).
 * Neither verb uses the KJHttp cache, so a list read right after a change is fresh.
 */
public class KJHttpUtil {

    // ======================== 接口路径表 ========================
    private static final String APP = Configer.HTTP_HOST_HAOBAN;
    private static final String SHOP = Configer.HTTP_HOST_SHOPING;
    private static final String EXT = Configer.HTTP_HOST_HAOBAN_HBAPI;
    private static final String GAME = Configer.HTTP_HOST_SHOPCATEGORY;
    private static final String IM = Configer.IM_HOST;

    // ---- 用户 ----
    private static final String USER_INFO = APP + "/user/fetchInfo";
    private static final String USER_UPDATE = APP + "/user/update";
    private static final String USER_LOGIN = APP + "/user/login";
    private static final String USER_SEND_CODE = APP + "/user/sendCode";
    private static final String USER_WX_INFO = APP + "/user/wxInfo";
    private static final String USER_BIND_WX = APP + "/user/bindWx";
    private static final String USER_REFRESH_APP = APP + "/user/refreshApp";
    // ---- 微信授权 ----
    private static final String WX_ACCESS_TOKEN = Configer.HTTP_HOST_WX + "/sns/oauth2/access_token";
    private static final String WX_USER_INFO = Configer.HTTP_HOST_WX + "/sns/userinfo";
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    // ---- 收货地址 ----
    private static final String ADDRESS_LIST = APP + "/address/list";
    private static final String ADDRESS_ADD = APP + "/address/add";
    private static final String ADDRESS_UPDATE = APP + "/address/update";
    private static final String ADDRESS_DELETE = APP + "/address/delete";
    // ---- 支付密码 / 余额账户 / 充值 ----
    private static final String PAY_PWD_CHECK = APP + "/payPwd/check";
    private static final String PAY_PWD_SET = APP + "/payPwd/set";
    private static final String PAY_PWD_CHECK_CODE = APP + "/payPwd/checkCode";
    private static final String ACCOUNT_LOG = APP + "/account/log";
    private static final String RECHARGE_OPTIONS = APP + "/recharge/options";
    private static final String RECHARGE_ORDER = APP + "/recharge/order";
    private static final String RECHARGE_CONFIRM = APP + "/recharge/confirm";
    // ---- 订单 ----
    private static final String ORDER_DETAIL = SHOP + "/order/detail";
    private static final String ORDER_LIST = SHOP + "/order/list";
    private static final String ORDER_CANCEL = SHOP + "/order/cancel";
    private static final String ORDER_CONFIRM_RECEIPT = SHOP + "/order/confirmReceipt";
    private static final String ORDER_LOGISTICS = SHOP + "/order/logistics";
    private static final String ORDER_SUBMIT = SHOP + "/order/submit";
    private static final String ORDER_PAY = SHOP + "/order/pay";
    private static final String ORDER_COUNT = SHOP + "/order/count";
    private static final String ORDER_QUOTAS = SHOP + "/order/quotas";
    // ---- 优惠券 ----
    private static final String COUPON_COUNT = SHOP + "/coupon/count";
    private static final String COUPON_USABLE = SHOP + "/coupon/usable";
    private static final String COUPON_LIST = SHOP + "/coupon/list";
    // ---- 商品 ----
    private static final String HOME_CATEGORY = SHOP + "/home/category";
    private static final String HOME_COMMODITY = SHOP + "/home/commodity";
    private static final String GOODS_SEARCH = SHOP + "/goods/search";
    private static final String GOODS_SEARCH_COUNT = SHOP + "/goods/searchCount";
    private static final String GOODS_HOT = SHOP + "/goods/hot";
    private static final String GOODS_RECOMMEND = SHOP + "/goods/recommend";
    private static final String GOODS_LIST = SHOP + "/goods/list";
    private static final String GOODS_CATEGORY = SHOP + "/goods/category";
    private static final String GOODS_FEATURED = SHOP + "/goods/featured";
    private static final String GOODS_FEATURED_CATEGORY = SHOP + "/goods/featured/category";
    private static final String GOODS_DETAIL = SHOP + "/goods/detail";
    private static final String FAVORITE_UPDATE = SHOP + "/favorite/update";
    private static final String FAVORITE_LIST = SHOP + "/favorite/list";
    // ---- 机构店铺 ----
    private static final String AGENT_INFO = SHOP + "/agent/info";
    private static final String AGENT_GOODS_IDS = SHOP + "/agent/goodsIds";
    private static final String AGENT_CATEGORY_GOODS_IDS = SHOP + "/agent/categoryGoodsIds";
    private static final String AGENT_GOODS = SHOP + "/agent/goods";
    // ---- 评价（晒单） ----
    private static final String EVALUATION_CHECK = SHOP + "/evaluation/checkWords";
    private static final String EVALUATION_ADD = SHOP + "/evaluation/add";
    private static final String EVALUATION_DETAIL = SHOP + "/evaluation/detail";
    private static final String EVALUATION_PENDING = SHOP + "/evaluation/pending";
    private static final String EVALUATION_DONE = SHOP + "/evaluation/done";
    private static final String EVALUATION_COUNT = SHOP + "/evaluation/count";
    private static final String EVALUATION_LIST = SHOP + "/evaluation/list";
    private static final String EVALUATION_STATISTICS = SHOP + "/evaluation/statistics";
    // ---- 分享 ----
    private static final String SHARE_URL = SHOP + "/share/url";
    private static final String SHARE_CONFIG = SHOP + "/share/config";
    private static final String SHARE_REPORT = APP + "/share/report";
    // ---- 即时通讯（云信代理） ----
    private static final String IM_USER_TOKEN = IM + "/User/GetToken";
    private static final String IM_USER_UPDATE = IM + "/User/Update";
    private static final String IM_LOGIN_MSG = IM + "/User/LoginMsg";
    private static final String IM_USER_BY_ACCID = IM + "/User/GetUserByaccId";
    private static final String IM_FRIEND_ADD = IM + "/Friend/AddFriend";
    private static final String IM_FRIEND_AGREE = IM + "/Friend/Agree";
    private static final String IM_FRIEND_DEL = IM + "/Friend/DelFriend";
    private static final String IM_FRIEND_MARK = IM + "/Friend/SetMark";
    private static final String IM_TEAM_INFO = IM + "/Group/MemberInfo";
    private static final String IM_TEAM_LIST = IM + "/Group/List";
    private static final String IM_TEAM_CREATE = IM + "/Group/Creat";
    private static final String IM_TEAM_JOIN = IM + "/Group/Join";
    private static final String IM_TEAM_UPDATE = IM + "/Group/Update";
    private static final String IM_TEAM_EXIT = IM + "/Group/Exit";
    private static final String IM_TEAM_CHANGE_OWNER = IM + "/Group/ChangeOwner";
    private static final String IM_TEAM_REMOVE = IM + "/Group/Remove";
    private static final String IM_TEAM_KICK = IM + "/Group/Kick";
    private static final String IM_TEAM_SAVE = IM + "/Group/SaveOrCancel";
    private static final String IM_TEAM_IS_SAVE = IM + "/Group/IsSave";
    private static final String IM_TEAM_SAVE_LIST = IM + "/Group/SaveList";
    private static final String IM_MSG_HISTORY = IM + "/Msg/History";
    // ---- 会话置顶 / 群与机构（扩展服务） ----
    private static final String EXT_TOP_SET = EXT + "/chat/top/set";
    private static final String EXT_TOP_LIST = EXT + "/chat/top/list";
    private static final String EXT_TEAM_AGENT = EXT + "/team/agent";
    private static final String EXT_TEAM_TEACHERS_SET = EXT + "/team/teachers/set";
    private static final String EXT_TEAM_TEACHERS = EXT + "/team/teachers";
    private static final String EXT_USER_BY_MOBILE = EXT + "/user/byMobile";
    private static final String EXT_ORG_IS_USER = EXT + "/org/isOrgUser";
    private static final String EXT_ORG_GROUPS = EXT + "/org/groups";
    private static final String EXT_ORG_BY_MOBILE = EXT + "/org/byMobile";
    private static final String EXT_ORG_CHECK = EXT + "/org/check";
    private static final String EXT_ORG_GROUP_USERS = EXT + "/org/groupUsers";
    private static final String EXT_ORG_FOOTPRINTS = EXT + "/org/footprints";
    private static final String EXT_AGENCY_USERS = EXT + "/agency/users";
    private static final String EXT_AGENCY_SUB_USERS = EXT + "/agency/subUsers";
    private static final String EXT_AGENCY_BY_MOBILE = EXT + "/agency/byMobile";
    private static final String EXT_AGENCY_BY_MANAGER = EXT + "/agency/byManager";
    // ---- 班级足迹 ----
    private static final String FOOT_ADD = EXT + "/classFoot/add";
    private static final String FOOT_LIST = EXT + "/classFoot/list";
    private static final String FOOT_PERSONAL = EXT + "/classFoot/personal";
    private static final String FOOT_DETAIL = EXT + "/classFoot/detail";
    private static final String FOOT_REWARDS = EXT + "/classFoot/rewards";
    private static final String FOOT_REWARD_AMOUNTS = EXT + "/classFoot/rewardAmounts";
    private static final String FOOT_REWARD = EXT + "/classFoot/reward";
    private static final String FOOT_LABELS = EXT + "/classFoot/labels";
    private static final String FOOT_TOO_SAY = EXT + "/classFoot/tooSay";
    // ---- 金币签到 ----
    private static final String GOLD_SIGN_STATE = APP + "/gold/signState";
    private static final String GOLD_SIGN = APP + "/gold/sign";
    private static final String GOLD_SIGN_DAYS = APP + "/gold/signDays";
    private static final String GOLD_SIGN_EGG = APP + "/gold/signEgg";
    private static final String GOLD_GIFT = APP + "/gold/gift";
    // ---- 摇骰子 ----
    private static final String DICE_HOME = GAME + "/dice/home";
    private static final String DICE_MATCH = GAME + "/dice/match";
    private static final String DICE_CREATE = GAME + "/dice/createRoom";
    private static final String DICE_JOIN = GAME + "/dice/joinRoom";
    private static final String DICE_ROOM_USERS = GAME + "/dice/roomUsers";
    private static final String DICE_READY = GAME + "/dice/ready";
    private static final String DICE_BEGIN = GAME + "/dice/begin";
    private static final String DICE_RESULT = GAME + "/dice/result";
    private static final String DICE_AWAY = GAME + "/dice/away";
    private static final String DICE_RANK_WEEK = GAME + "/dice/rank/week";
    private static final String DICE_RANK_FORTUNE = GAME + "/dice/rank/fortune";
    private static final String DICE_RANK_FRIENDS = GAME + "/dice/rank/friends";
    private static final String DICE_SHARE = GAME + "/dice/shareParameter";
    // ---- 答题拿奖 ----
    private static final String ANSWER_LIST = GAME + "/answer/list";
    private static final String ANSWER_CHEATS = GAME + "/answer/cheats";
    private static final String ANSWER_JOIN = GAME + "/answer/join";
    private static final String ANSWER_SUBMIT = GAME + "/answer/submit";
    private static final String ANSWER_GET_AWARD = GAME + "/answer/getAward";
    private static final String ANSWER_AWARD = GAME + "/answer/award";
    private static final String ANSWER_RED_DOT = GAME + "/answer/redDot";
    // ---- 广告 / 活动 ----
    private static final String AD_LIST = APP + "/ad/list";
    private static final String AD_CLICK = APP + "/ad/click";
    private static final String HOT_ACTIVITY = APP + "/activity/hot";
    private static final String FFL_LIST = APP + "/ffl/list";
    private static final String FFL_BANNERS = APP + "/ffl/banners";
    private static final String FFL_SHOW_POPULAR = APP + "/ffl/showPopular";
    // ---- 头条（发现） ----
    private static final String NEWS_CHANNELS = APP + "/news/channels";
    private static final String NEWS_LIST = APP + "/news/list";
    private static final String NEWS_AD_CLICK = APP + "/news/adClick";
    private static final String NEWS_SEARCH = APP + "/news/search";
    private static final String NEWS_SEARCH_COUNT = APP + "/news/searchCount";
    private static final String NEWS_COLLECT_LIST = APP + "/news/collect/list";
    private static final String NEWS_COLLECT_DELETE = APP + "/news/collect/delete";
    // ---- 文件 / 版本 / 消息盒子 ----
    private static final String FILE_UPLOAD = APP + "/file/upload";
    private static final String VERSION_CHECK = APP + "/version/check";
    private static final String VERSION_COMMENT_SETTING = APP + "/version/commentSetting";
    private static final String INFO_BOX = APP + "/infoBox/report";
    private static final String INFO_BOX_LOGOUT = APP + "/infoBox/logout";

    // ======================== 公共方法 ========================

    private static void get(String url, HttpParams params, HttpCallBack callBack) {
        new KJHttp().get(url, params, false, callBack);
    }

    private static void post(String url, HttpParams params, HttpCallBack callBack) {
        new KJHttp().post(url, params, false, callBack);
    }

    /** 当前登录用户的 userId，另带云信 appId（云信登录后才有） */
    private static HttpParams userParams() {
        return userParams(AppLication.userInfoBean.getUserId());
    }

    private static HttpParams userParams(String userId) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        putAppId(params);
        return params;
    }

    /** 云信登录后才有的 appId */
    private static void putAppId(HttpParams p) {
        if (AppLication.userInfoBean.getImappleid() != null) {
            p.put("appId", AppLication.userInfoBean.getImappleid());
        }
    }

    /** 没有网络时关闭刷新控件并显示“网络中断”，返回 false 不再请求 */
    private static boolean checkNet(Context context, RefreshLoadAndDeffult refreshView, int len) {
        if (SystemTool.checkNet(context)) {
            return true;
        }
        if (refreshView != null) {
            refreshView.closeRefreshOrLoder(len > 0 ? len : RefreshLoadAndDeffult.REQ_NOT_NET, RefreshLoadAndDeffult.REQ_NOT_NET);
        }
        return false;
    }

    /** 没有网络时回调 noNet() */
    private static boolean checkNet(Context context, NetHttpCallBack callBack) {
        if (SystemTool.checkNet(context)) {
            return true;
        }
        callBack.noNet();
        return false;
    }

    /** 通用 GET（调用方给出完整地址） */
    public static void getHttp(Context context, String url, HttpParams params, boolean useCache, HttpCallBack callBack) {
        new KJHttp().get(url, params, useCache, callBack);
    }

    // ======================== 用户 ========================

    public static void httpgetUserInfo(Context context, String userId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        get(USER_INFO, params, callBack);
    }

    public static void httpfetchInfoReq(Context context, String userId, HttpCallBack callBack) {
        httpgetUserInfo(context, userId, callBack);
    }

    public static void httpgetIMUserInfo(Context context, String userId, HttpCallBack callBack) {
        httpgetUserInfo(context, userId, callBack);
    }

    public static void httpgetP2PInfo(Context context, String userId, HttpCallBack callBack) {
        httpgetUserInfo(context, userId, callBack);
    }

    /** 修改一项资料：key 为字段名（nickname、age、iconImg、identity、gender、mobile、payPassword） */
    public static void httpupdataUserInfo(Context context, String userId, String key, String value, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put(key, value);
        post(USER_UPDATE, params, callBack);
    }

    /** 修改所在地区（区号） */
    public static void httpUpdataUserInfopcd(Context context, String userId, int largeAreaCode, String areaCode1, String areaCode2, String areaCode3, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("largeAreaCode", largeAreaCode);
        params.put("areaCode1", areaCode1);
        params.put("areaCode2", areaCode2);
        params.put("areaCode3", areaCode3);
        post(USER_UPDATE, params, callBack);
    }

    /** 手机号 + 验证码登录；userId 不为空时为该用户绑定（更换）手机号 */
    public static void networkRequest(Context context, String userId, String mobile, String code, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        if (userId != null) {
            params.put("userId", userId);
        }
        params.put("mobile", mobile);
        params.put("code", code);
        post(USER_LOGIN, params, callBack);
    }

    /** 获取验证码 type：1短信 2语音；status：场景 */
    public static void phoneCodeRequest(Context context, String mobile, int type, int status, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("status", status);
        post(USER_SEND_CODE, params, callBack);
    }

    /** 上传头像与昵称（微信资料或默认值） */
    public static void httpupFromWXNoInfo(Context context, String userId, String iconImg, String nickname, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("iconImg", iconImg);
        params.put("nickname", nickname);
        post(USER_WX_INFO, params, callBack);
    }

    /** 绑定微信 unionId */
    public static void saveUserInfo(Context context, String userId, String iconImg, String nickname, String unionId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("iconImg", iconImg);
        params.put("nickname", nickname);
        params.put("unionId", unionId);
        post(USER_BIND_WX, params, callBack);
    }

    public static void httpGetRefershApp(Context context, String mobile, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        get(USER_REFRESH_APP, params, callBack);
    }

    /** 微信授权：code 换 access_token（secret 由本应用的服务器加上，不在客户端） */
    public static void httpWXSendCode(Context context, String code, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("appid", WX_APP_ID);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        get(WX_ACCESS_TOKEN, params, callBack);
    }

    /** 微信授权：获取微信用户资料 */
    public static void httpWXUserInfo(Context context, String accessToken, String openid, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("access_token", accessToken);
        params.put("openid", openid);
        get(WX_USER_INFO, params, callBack);
    }

    // ======================== 收货地址 ========================

    public static void getReceiveList(Context context, String userId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        get(ADDRESS_LIST, params, callBack);
    }

    public static void getAddReceive(String userId, String receiverName, String receiverMobile, String areaCode1, String areaCode2, String areaCode3, String address, int defaultFlag, HttpCallBack callBack) {
        post(ADDRESS_ADD, addressParams(userId, receiverName, receiverMobile, areaCode1, areaCode2, areaCode3, address, defaultFlag), callBack);
    }

    public static void getUpDateReceive(String userId, String receiverName, String receiverMobile, String areaCode1, String areaCode2, String areaCode3, String address, int defaultFlag, int deliveryId, HttpCallBack callBack) {
        HttpParams params = addressParams(userId, receiverName, receiverMobile, areaCode1, areaCode2, areaCode3, address, defaultFlag);
        params.put("deliveryId", deliveryId);
        post(ADDRESS_UPDATE, params, callBack);
    }

    private static HttpParams addressParams(String userId, String receiverName, String receiverMobile, String areaCode1, String areaCode2, String areaCode3, String address, int defaultFlag) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("receiverName", receiverName);
        params.put("receiverMobile", receiverMobile);
        params.put("areaCode1", areaCode1);
        params.put("areaCode2", areaCode2);
        params.put("areaCode3", areaCode3);
        params.put("address", address);
        params.put("defaultFlag", defaultFlag);
        return params;
    }

    public static void getDeleteReceive(int deliveryId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("deliveryId", deliveryId);
        post(ADDRESS_DELETE, params, callBack);
    }

    public static void getDeleteReceive(Context context, int deliveryId, HttpCallBack callBack) {
        getDeleteReceive(deliveryId, callBack);
    }

    // ======================== 支付密码 / 余额账户 / 充值 ========================

    /** payPwd：支付密码 MD5 大写（调用方已加密） */
    public static void checkOldPayPwd(Context context, String userId, String payPwd, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("payPwd", payPwd);
        post(PAY_PWD_CHECK, params, callBack);
    }

    public static void setPayPsw(Context context, String userId, String payPwd, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("payPwd", payPwd);
        post(PAY_PWD_SET, params, callBack);
    }

    /** 校验找回支付密码的短信验证码 */
    public static void checkPayPwdCode(Context context, String mobile, String code, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("code", code);
        post(PAY_PWD_CHECK_CODE, params, callBack);
    }

    /** 余额收支明细 */
    public static void httpAccountLogReq(Context context, int pageIndex, int pageSize, String userId, HttpCallBack callBack, RefreshLoadAndDeffult refreshView, int len) {
        if (!checkNet(context, refreshView, len)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        get(ACCOUNT_LOG, params, callBack);
    }

    public static void settingRechargeList(Context context, HttpCallBack callBack) {
        get(RECHARGE_OPTIONS, new HttpParams(), callBack);
    }

    /** 生成充值订单 payType：1微信 2支付宝 */
    public static void rechargeGenerateOrder(Context context, String userId, int payAmount, int payType, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("payAmount", payAmount);
        params.put("payType", payType);
        post(RECHARGE_ORDER, params, callBack);
    }

    /** 充值支付完成后确认 */
    public static void confirmOrder(Context context, String orderId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("orderId", orderId);
        post(RECHARGE_CONFIRM, params, callBack);
    }

    // ======================== 订单 ========================

    public static void getOrderInfo(Context context, String orderNumber, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("orderNumber", orderNumber);
        get(ORDER_DETAIL, params, callBack);
    }

    /** 支付成功后查询订单详情 */
    public static void getOrderInfoPaySuccess(Context context, String orderNumber, boolean isPaySuccess, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("orderNumber", orderNumber);
        params.put("isPaySuccess", String.valueOf(isPaySuccess));
        get(ORDER_DETAIL, params, callBack);
    }

    /** 取消订单 sign = MD5("orderId=" + orderId + "&key=" + CANCELLATION_OF_ORDER_KEY) 大写（调用方已签名） */
    public static void deleOrder(Context context, int orderId, String sign, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("orderId", orderId);
        params.put("sign", sign);
        post(ORDER_CANCEL, params, callBack);
    }

    /** 订单列表 */
    public static void getListDetail(Context context, String spUserId, String appId, int status, int deliveryStatus, int page, int pageSize, int transactionType, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        if (spUserId != null) {
            params.put("spUserId", spUserId);
        }
        params.put("appId", appId);
        params.put("status", status);
        params.put("deliveryStatus", deliveryStatus);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("transactionType", transactionType);
        get(ORDER_LIST, params, callBack);
    }

    /** 订单列表（当前用户，每页10条） */
    public static void getListDetail(Context context, int status, int deliveryStatus, int page, int transactionType, HttpCallBack callBack) {
        getListDetail(context, AppLication.userInfoBean.getSpUserId(), Configer.HAOBAN_APP_ID, status, deliveryStatus, page, 10, transactionType, callBack);
    }

    /** 确认收货 */
    public static void sureGetOrder(Context context, int orderId, int spUserId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("orderId", orderId);
        params.put("spUserId", spUserId);
        post(ORDER_CONFIRM_RECEIPT, params, callBack);
    }

    public static void getLogistInfo(String orderNumber, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("orderNumber", orderNumber);
        get(ORDER_LOGISTICS, params, callBack);
    }

    /** 提交订单并支付：data 为 SubmitFinalBean 的 JSON */
    public static void getSubmitPaymentInfo(String submitFinalJson, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("data", submitFinalJson);
        post(ORDER_SUBMIT, params, callBack);
    }

    /** 待支付订单重新支付 */
    public static void getTwoSubmitPaymentInfo(Context context, String orderNumber, int payment, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("orderNumber", orderNumber);
        params.put("payment", payment);
        post(ORDER_PAY, params, callBack);
    }

    /** 待付款/待发货/待收货数量 */
    public static void httpGetUserOrderNumber(Context context, String spUserId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("spUserId", spUserId);
        get(ORDER_COUNT, params, callBack);
    }

    /** 商品每日限购数量 */
    public static void getLimitedBuyQuotas(Context context, String spUserId, int resourceId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("spUserId", spUserId);
        params.put("resourceId", resourceId);
        get(ORDER_QUOTAS, params, callBack);
    }

    // ======================== 优惠券 ========================

    public static void getUserCouponStatic(String spUserId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("spUserId", spUserId);
        get(COUPON_COUNT, params, callBack);
    }

    /** 当前用户在某商品可用的优惠券 */
    public static void getUserResourceCoupons(Context context, int resourceId, int page, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("spUserId", AppLication.userInfoBean.getSpUserId());
        params.put("resourceId", resourceId);
        params.put("page", page);
        get(COUPON_USABLE, params, callBack);
    }

    /** 当前用户的优惠券 status：2未使用 3已使用 4已过期 */
    public static void getUserCoupons(Context context, int status, int page, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("spUserId", AppLication.userInfoBean.getSpUserId());
        params.put("status", status);
        params.put("page", page);
        get(COUPON_LIST, params, callBack);
    }

    // ======================== 商品 ========================

    /** 首页栏目 */
    public static void httpCategoryReq(Context context, String version, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("version", version);
        get(HOME_CATEGORY, params, callBack);
    }

    /** 首页商品楼层 */
    public static void httpHomeCommodity(Context context, HttpCallBack callBack, RefreshLoadAndDeffult refreshView, int len) {
        if (!checkNet(context, refreshView, len)) {
            return;
        }
        get(HOME_COMMODITY, new HttpParams(), callBack);
    }

    /** 商品搜索 type："1"教育超市 "2"首页搜索 */
    public static void httpHotShopReq(Context context, int pageIndex, int pageSize, String keyword, String type, HttpCallBack callBack, RefreshLoadAndDeffult refreshView, int len) {
        if (!checkNet(context, refreshView, len)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("keyword", keyword);
        params.put("type", type);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        get(GOODS_SEARCH, params, callBack);
    }

    /** 搜索结果数量 */
    public static void httpSearchNumReq(Context context, String keyword, String type, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("keyword", keyword);
        params.put("type", type);
        get(GOODS_SEARCH_COUNT, params, callBack);
    }

    /** 商城热销商品 */
    public static void httpShopHotProducts(Context context, int pageIndex, int pageSize, int type, HttpCallBack callBack, RefreshLoadAndDeffult refreshView, int len) {
        if (!checkNet(context, refreshView, len)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        get(GOODS_HOT, params, callBack);
    }

    /** 搜索页的热销商品 */
    public static void httpHotProducts(Context context, int pageIndex, int pageSize, String keyword, HttpCallBack callBack, RefreshLoadAndDeffult refreshView, int len) {
        if (!checkNet(context, refreshView, len)) {
            return;
        }
        HttpParams params = new HttpParams();
        if (keyword != null) {
            params.put("keyword", keyword);
        }
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        get(GOODS_HOT, params, callBack);
    }

    /** 精选商品分类 */
    public static void httpCommTypeReq(Context context, HttpCallBack callBack) {
        get(GOODS_FEATURED_CATEGORY, new HttpParams(), callBack);
    }

    /** 精选商品 */
    public static void httpCommReq(Context context, int pageIndex, int pageSize, int bigType, int categoryId, HttpCallBack callBack, RefreshLoadAndDeffult refreshView, int len) {
        if (!checkNet(context, refreshView, len)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("bigType", bigType);
        params.put("categoryId", categoryId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        get(GOODS_FEATURED, params, callBack);
    }

    /** 分类商品 type：1教育超市/二级列表 2金币商城 */
    public static void httpEduCategoryIndexData(Context context, int type, int categoryId, int pageNum, int pageSize, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("categoryId", categoryId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        get(GOODS_LIST, params, callBack);
    }

    public static void httpGoldGoods(Context context, int type, int categoryId, int pageNum, int pageSize, HttpCallBack callBack) {
        httpEduCategoryIndexData(context, type, categoryId, pageNum, pageSize, callBack);
    }

    public static void httpSecondGoodListReq(Context context, int pageNum, int pageSize, int type, int categoryId, HttpCallBack callBack) {
        httpEduCategoryIndexData(context, type, categoryId, pageNum, pageSize, callBack);
    }

    /** 教育超市热门推荐 */
    public static void httpHotRecommend(Context context, int type, int pageNum, int pageSize, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        get(GOODS_RECOMMEND, params, callBack);
    }

    /** 商品分类标签 */
    public static void httpGoldListCategoryReq(Context context, int level, int type, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("level", level);
        params.put("type", type);
        get(GOODS_CATEGORY, params, callBack);
    }

    /** 二级商品列表分类标签 */
    public static void httpSecondGoodListCategoryReq(Context context, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("type", 1);
        get(GOODS_CATEGORY, params, callBack);
    }

    /** 商品详情（登录时带 spUserId，返回是否已收藏） */
    public static void getDetailsInfo(Context context, int resourceId, int width, String time, NetHttpCallBack callBack) {
        if (!checkNet(context, callBack)) {
            return;
        }
        HttpParams params = detailsParams(resourceId);
        params.put("width", width);
        params.put("time", time);
        get(GOODS_DETAIL, params, callBack);
    }

    /** 切换规格后的商品详情 */
    public static void getDetailsAttrInfo(Context context, int resourceId, HttpCallBack callBack) {
        get(GOODS_DETAIL, detailsParams(resourceId), callBack);
    }

    private static HttpParams detailsParams(int resourceId) {
        HttpParams params = new HttpParams();
        params.put("resourceId", resourceId);
        if (AppLication.userInfoBean != null) {
            params.put("spUserId", AppLication.userInfoBean.getSpUserId());
        }
        return params;
    }

    /** 收藏 flag：1收藏 2取消收藏 */
    public static void cancleFavorite(Context context, int resourceId, String spUserId, String mobile, int groupId, int flag, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("resourceId", resourceId);
        params.put("spUserId", spUserId);
        params.put("mobile", mobile);
        params.put("groupId", groupId);
        params.put("flag", flag);
        post(FAVORITE_UPDATE, params, callBack);
    }

    public static void httpMyCollect(Context context, String spUserId, HttpCallBack callBack, int pageNum, int pageSize) {
        HttpParams params = new HttpParams();
        params.put("spUserId", spUserId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        get(FAVORITE_LIST, params, callBack);
    }

    // ======================== 机构店铺 ========================

    /** 机构名称、地址与轮播图 */
    public static void httpShopPicsReq(Context context, String agentId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("agentId", agentId);
        get(AGENT_INFO, params, callBack);
    }

    /** 机构店铺全部商品 id（lastUpdate 未变时不返回 id） */
    public static void getShopSearch(Context context, String agentId, String lastUpdate, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("agentId", agentId);
        params.put("lastUpdate", lastUpdate);
        get(AGENT_GOODS_IDS, params, callBack);
    }

    /** 机构店铺某分类的商品 id */
    public static void getShopCateGoryListId(Context context, String agentId, int pageIndex, int pageSize, int categoryId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("agentId", agentId);
        params.put("categoryId", categoryId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        get(AGENT_CATEGORY_GOODS_IDS, params, callBack);
    }

    /** 在给定商品 id（逗号分隔）中按关键字搜索 */
    public static void getShopSearchList(Context context, String resourceIds, String keyword, int pageIndex, int pageSize, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("resourceIds", resourceIds);
        params.put("keyword", keyword);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        get(AGENT_GOODS, params, callBack);
    }

    /** 给定商品 id（逗号分隔）的商品卡片 */
    public static void getShopResourseList(Context context, String resourceIds, int pageIndex, int pageSize, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("resourceIds", resourceIds);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        get(AGENT_GOODS, params, callBack);
    }

    // ======================== 评价（晒单） ========================

    /** 敏感词检查，result 为可得金币 */
    public static void httpSensitiveWords(Context context, String content, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("content", content);
        post(EVALUATION_CHECK, params, callBack);
    }

    /** 发表评价 images：图片地址逗号分隔，可为 null */
    public static void httpEvaluation(Context context, int resourceId, String resourceName, String resourceImg, int orderId, String orderNumber,
                                      String userName, String userImg, String userPhone, int satisfaction, String content, String giveGold,
                                      int senwordIndex, int groupId, String images, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("resourceId", resourceId);
        params.put("resourceName", resourceName);
        params.put("resourceImg", resourceImg);
        params.put("orderId", orderId);
        params.put("orderNumber", orderNumber);
        params.put("baskOrderUser", userName);
        params.put("baskOrderUserImg", userImg);
        params.put("baskOrderUserPhone", userPhone);
        params.put("baskOrderSatisfaction", satisfaction);
        params.put("baskOrderContent", content);
        params.put("giveGold", giveGold);
        params.put("senwordIndex", senwordIndex);
        params.put("groupId", groupId);
        if (images != null) {
            params.put("baskOrderImage", images);
        }
        post(EVALUATION_ADD, params, callBack);
    }

    public static void httpEvaluationshow(Context context, String id, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        get(EVALUATION_DETAIL, params, callBack);
    }

    /** 待评价 */
    public static void httpGetEvaluaList(Context context, String spUserId, int pageIndex, int pageSize, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("spUserId", spUserId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        get(EVALUATION_PENDING, params, callBack);
    }

    /** 已评价 */
    public static void httpGetEvaluaYesList(Context context, String mobile, int pageIndex, int pageSize, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        get(EVALUATION_DONE, params, callBack);
    }

    /** 已评价/待评价数量 */
    public static void httpGetUserEvalauaNumber(Context context, String spUserId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("spUserId", spUserId);
        get(EVALUATION_COUNT, params, callBack);
    }

    /** 商品评价列表：clickHasImg 时只看有图，否则按满意度（0全部 1好评 2中评 3差评） */
    public static void getEvaluationList(Context context, int resourceId, int satisfaction, int isHasImg, int pageIndex, int pageSize, boolean clickHasImg, NetHttpCallBack callBack) {
        if (!checkNet(context, callBack)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("resourceId", resourceId);
        if (clickHasImg) {
            params.put("isHasImg", isHasImg);
        } else {
            params.put("baskOrderSatisfaction", satisfaction);
        }
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        get(EVALUATION_LIST, params, callBack);
    }

    /** 商品评价统计 */
    public static void getEvaluationStatistics(Context context, int resourceId, NetHttpCallBack callBack) {
        if (!checkNet(context, callBack)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("resourceId", resourceId);
        get(EVALUATION_STATISTICS, params, callBack);
    }

    // ======================== 分享 ========================

    /** 生成分享链接（参数拼在地址上，UTF-8 编码） */
    public static void getDetailsShareUrl(Context context, String userId, String appId, String appName, String groupId, String resourceId,
                                          String shareType, String localShareUrl, String resourceName, String resourceAttr, String userName,
                                          String phone, int orderId, int shareMode, String evaluateId, HttpCallBack callBack) throws UnsupportedEncodingException {
        String url = SHARE_URL + "?userId=" + encode(userId)
                + "&appId=" + encode(appId)
                + "&appName=" + encode(appName)
                + "&groupId=" + encode(groupId)
                + "&resourceId=" + encode(resourceId)
                + "&shareType=" + encode(shareType)
                + "&localShareUrl=" + encode(localShareUrl)
                + "&resourceName=" + encode(resourceName)
                + "&resourceAttr=" + encode(resourceAttr)
                + "&userName=" + encode(userName)
                + "&phone=" + encode(phone)
                + "&orderId=" + orderId
                + "&shareMode=" + shareMode
                + "&evaluateId=" + encode(evaluateId);
        get(url, new HttpParams(), callBack);
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    /** 微信分享的标题与描述 */
    public static void getShareConfiguration(Context context, String shareType, String evaluateId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("shareType", shareType);
        if (evaluateId != null) {
            params.put("evaluateId", evaluateId);
        }
        get(SHARE_CONFIG, params, callBack);
    }

    /** 分享成功上报 */
    public static void getShareCallBack(Context context, int type, int count, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        if (AppLication.userInfoBean != null) {
            params.put("userId", AppLication.userInfoBean.getUserId());
        }
        params.put("type", type);
        params.put("count", count);
        post(SHARE_REPORT, params, callBack);
    }

    // ======================== 即时通讯 ========================

    /** 获取（没有则创建）用户的云信 token */
    public static void httpgetUserToken(Context context, String userId, String name, String icon, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("name", name);
        params.put("icon", icon);
        post(IM_USER_TOKEN, params, callBack);
    }

    /** 更新当前用户的云信昵称、头像 */
    public static void httpsetUpdateIMInfo(Context context, String name, String icon, HttpCallBack callBack) {
        HttpParams params = userParams();
        params.put("name", name);
        params.put("icon", icon);
        post(IM_USER_UPDATE, params, callBack);
    }

    /** 云信登录后通知 */
    public static void httpgetLoingMSG(Context context, HttpCallBack callBack) {
        post(IM_LOGIN_MSG, userParams(), callBack);
    }

    public static void httpGetUserIdByAccid(Context context, String accid, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("Accid", accid);
        post(IM_USER_BY_ACCID, params, callBack);
    }

    /** 加好友（msg 为验证消息） */
    public static void httpsetAddFriend(Context context, String friendUserId, String msg, HttpCallBack callBack) {
        HttpParams params = userParams();
        params.put("friendUserIds", friendUserId);
        params.put("msg", msg);
        post(IM_FRIEND_ADD, params, callBack);
    }

    /** 同意好友申请 */
    public static void httpSetAgreeForFriend(Context context, String friendUserId, HttpCallBack callBack) {
        HttpParams params = userParams();
        params.put("friendUserId", friendUserId);
        post(IM_FRIEND_AGREE, params, callBack);
    }

    public static void httpsetFriendDel(Context context, String friendUserId, HttpCallBack callBack) {
        HttpParams params = userParams();
        params.put("friendUserId", friendUserId);
        post(IM_FRIEND_DEL, params, callBack);
    }

    /** 好友备注（参数名同 Friend/SetMark 的直接调用） */
    public static void httpsetFriendMark(Context context, String friendUserId, String mark, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userid", AppLication.userInfoBean.getUserId());
        params.put("friendUserId", friendUserId);
        putAppId(params);
        params.put("mark", mark);
        post(IM_FRIEND_MARK, params, callBack);
    }

    /** 群资料与成员 */
    public static void httpGetTeamMembers(Context context, String tid, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("ope", 1);
        params.put("tid", tid);
        post(IM_TEAM_INFO, params, callBack);
    }

    /** 用户所在的全部群 */
    public static void httpGetGroupList(Context context, String userId, HttpCallBack callBack) {
        post(IM_TEAM_LIST, userParams(userId), callBack);
    }

    /** 建群 tname：群名；members：成员 userId 逗号分隔；info：群的老师/机构信息（custom） */
    public static void httpSetchangeP2PToTeamChat(Context context, String tname, String members, GroupTeacherInfo info, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("tname", tname);
        params.put("owner", AppLication.userInfoBean.getUserId());
        params.put("members", members);
        putAppId(params);
        params.put("msg", "欢迎加入群");
        params.put("use-agent", "Android");
        params.put("magree", 0);
        params.put("joinmode", 1);
        params.put("custom", JSON.toJSONString(info));
        post(IM_TEAM_CREATE, params, callBack);
    }

    /** 拉人进群 / 通过入群申请 */
    public static void httpSetjoinToTheTeamChat(Context context, String tid, String members, HttpCallBack callBack) {
        HttpParams params = userParams();
        params.put("tid", tid);
        params.put("members", members);
        post(IM_TEAM_JOIN, params, callBack);
    }

    public static void httpsetChangeTeamName(Context context, String tid, String tname, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("tid", tid);
        params.put("tname", tname);
        post(IM_TEAM_UPDATE, params, callBack);
    }

    /** 退群（userId 为退出的成员） */
    public static void httpSetExitTeam(Context context, String userId, String tid, HttpCallBack callBack) {
        HttpParams params = userParams(userId);
        params.put("tid", tid);
        post(IM_TEAM_EXIT, params, callBack);
    }

    /** 转让群主 leave：1转让并退群 2只转让 */
    public static void httpSetChangeOwnerChat(Context context, String tid, String newowner, int leave, HttpCallBack callBack) {
        HttpParams params = userParams();
        params.put("tid", tid);
        params.put("owner", AppLication.userInfoBean.getUserId());
        params.put("newowner", newowner);
        params.put("leave", leave);
        post(IM_TEAM_CHANGE_OWNER, params, callBack);
    }

    /** 解散群 */
    public static void httpSetDissmissTeam(Context context, String tid, HttpCallBack callBack) {
        HttpParams params = userParams();
        params.put("tid", tid);
        params.put("owner", AppLication.userInfoBean.getUserId());
        post(IM_TEAM_REMOVE, params, callBack);
    }

    /** 踢出成员 owner：操作者 accid；members：被踢成员 accid */
    public static void httpSetGroupDelUser(Context context, String owner, String members, String tid, HttpCallBack callBack) {
        HttpParams params = userParams();
        params.put("tid", tid);
        params.put("owner", owner);
        params.put("members", members);
        post(IM_TEAM_KICK, params, callBack);
    }

    /** 保存群到通讯录 / 取消保存 */
    public static void httpSetTeamSaveOrCancel(Context context, String tid, HttpCallBack callBack) {
        HttpParams params = userParams();
        params.put("tid", tid);
        post(IM_TEAM_SAVE, params, callBack);
    }

    public static void httpGetTeamIsSave(Context context, String tid, HttpCallBack callBack) {
        HttpParams params = userParams();
        params.put("tid", tid);
        post(IM_TEAM_IS_SAVE, params, callBack);
    }

    /** 已保存的群 */
    public static void httpGetSaveTeamList(Context context, int pageIndex, int pageSize, HttpCallBack callBack) {
        HttpParams params = userParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        post(IM_TEAM_SAVE_LIST, params, callBack);
    }

    /** 群聊天记录（时间为毫秒） */
    public static void httpgetSession(Context context, String tid, String appId, String endTime, String beginTime, int pageIndex, int pageSize, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("tid", tid);
        params.put("appId", appId);
        params.put("endTime", endTime);
        params.put("beginTime", beginTime);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        post(IM_MSG_HISTORY, params, callBack);
    }

    // ======================== 会话置顶 / 群与机构 ========================

    /** 会话置顶 flag：1置顶 0取消 */
    public static void httpSetGroupOnTop(Context context, String chatId, int flag, HttpCallBack callBack) {
        HttpParams params = userParams();
        params.put("chatId", chatId);
        params.put("flag", flag);
        post(EXT_TOP_SET, params, callBack);
    }

    /** 置顶的会话 id（逗号分隔） */
    public static void httpGetGroupOnTop(Context context, HttpCallBack callBack) {
        get(EXT_TOP_LIST, userParams(), callBack);
    }

    /** 群绑定机构 */
    public static void httpSetGroupToAgent(Context context, String agentId, String tid, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("agentId", agentId);
        params.put("tid", tid);
        post(EXT_TEAM_AGENT, params, callBack);
    }

    /** 设置群老师（userId 逗号分隔，空串为清除） */
    public static void httpSetGroupUserRole(Context context, String teacherIds, String tid, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("teacherIds", teacherIds);
        params.put("tid", tid);
        post(EXT_TEAM_TEACHERS_SET, params, callBack);
    }

    /** 群的老师/管理员信息 */
    public static void httpGetGroupTeachers(Context context, String tid, String userId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("tid", tid);
        params.put("userId", userId);
        get(EXT_TEAM_TEACHERS, params, callBack);
    }

    /** 按手机号（逗号分隔或关键字）查注册用户 */
    public static void httpGetWXTelphones(Context context, String mobile, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        post(EXT_USER_BY_MOBILE, params, callBack);
    }

    /** 是否机构用户 */
    public static void httpIsSmSchool(Context context, String userId, String accid, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("accid", accid);
        get(EXT_ORG_IS_USER, params, callBack);
    }

    /** 我的微校班级 agentId 可为 null */
    public static void gethttpMySmSchoool(Context context, String userId, String agentId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        if (agentId != null) {
            params.put("agentId", agentId);
        }
        get(EXT_ORG_GROUPS, params, callBack);
    }

    /** 手机号所属机构 */
    public static void getInstionsForMob(Context context, String mobile, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        get(EXT_ORG_BY_MOBILE, params, callBack);
    }

    /** 校验机构密码 */
    public static void checkOrg(Context context, String orgId, String password, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("orgId", orgId);
        params.put("password", password);
        post(EXT_ORG_CHECK, params, callBack);
    }

    /** 班级成员角色 */
    public static void httpgetOrgUserInfo(Context context, String orgId, String orgGroupId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("orgId", orgId);
        params.put("orgGroupId", orgGroupId);
        get(EXT_ORG_GROUP_USERS, params, callBack);
    }

    /** 班级的课堂足迹 */
    public static void httpgetFootSession(Context context, String orgId, String orgGroupId, int pageIndex, int pageSize, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("orgId", orgId);
        params.put("orgGroupId", orgGroupId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        get(EXT_ORG_FOOTPRINTS, params, callBack);
    }

    /** 我（手机号）所在机构的全部用户 */
    public static void httpGetAgencyAllUser(Context context, String mobile, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        get(EXT_AGENCY_USERS, params, callBack);
    }

    /** 下级机构的用户 */
    public static void httpGetSubAgencyUser(Context context, String agentId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("agentId", agentId);
        get(EXT_AGENCY_SUB_USERS, params, callBack);
    }

    public static void httpgetAgencyInfoByMobile(Context context, String mobile, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        get(EXT_AGENCY_BY_MOBILE, params, callBack);
    }

    public static void httpgetAgencyInfoByUserId(Context context, String userId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        get(EXT_AGENCY_BY_MANAGER, params, callBack);
    }

    // ======================== 班级足迹 ========================

    /** 发布班级足迹：data 为足迹的 JSON */
    public static void sendClssFoot(Context context, SendClassFootBean bean, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("data", JSON.toJSONString(bean));
        post(FOOT_ADD, params, callBack);
    }

    /** 群的班级足迹 */
    public static void selectClassFoot(Context context, String orgId, String orgGroupId, int pageIndex, int pageSize, RefreshLoadAndDeffult refreshView, int len, HttpCallBack callBack) {
        if (!checkNet(context, refreshView, len)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("orgId", orgId);
        params.put("orgGroupId", orgGroupId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        get(FOOT_LIST, params, callBack);
    }

    /** 个人足迹 */
    public static void selectPerFoot(Context context, String userId, int type, int pageIndex, int pageSize, RefreshLoadAndDeffult refreshView, int len, HttpCallBack callBack) {
        if (!checkNet(context, refreshView, len)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("type", type);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        get(FOOT_PERSONAL, params, callBack);
    }

    public static void selectClassFootShow(Context context, String classId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("classId", classId);
        get(FOOT_DETAIL, params, callBack);
    }

    /** 打赏记录 */
    public static void rewardRecord(Context context, String classId, int pageIndex, int pageSize, HttpCallBack callBack, RefreshLoadAndDeffult refreshView, int len) {
        if (!checkNet(context, refreshView, len)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("classId", classId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        get(FOOT_REWARDS, params, callBack);
    }

    /** 可选的打赏金额 */
    public static void rewardHandOver(Context context, HttpCallBack callBack) {
        get(FOOT_REWARD_AMOUNTS, new HttpParams(), callBack);
    }

    /** 打赏 userId：足迹作者；payUserId：打赏人 */
    public static void toReward(Context context, String classId, String userId, String payUserId, String goldNum, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("classId", classId);
        params.put("userId", userId);
        params.put("payUserId", payUserId);
        params.put("goldNum", goldNum);
        post(FOOT_REWARD, params, callBack);
    }

    /** 个性评价标签模板 */
    public static void getStuLabel(Context context, HttpCallBack callBack) {
        get(FOOT_LABELS, new HttpParams(), callBack);
    }

    public static void getTooSay(Context context, HttpCallBack callBack) {
        get(FOOT_TOO_SAY, new HttpParams(), callBack);
    }

    // ======================== 金币签到 ========================

    /** 今日是否签到与金币余额 */
    public static void httpIsSign(Context context, String userId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        get(GOLD_SIGN_STATE, params, callBack);
    }

    /** 签到领金币 */
    public static void httpSigned(Context context, String userId, int gold, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("gold", gold);
        post(GOLD_SIGN, params, callBack);
    }

    /** 七日签到状态 */
    public static void httpSignDayNum(Context context, String userId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        get(GOLD_SIGN_DAYS, params, callBack);
    }

    /** 砸金蛋 */
    public static void httpSignedEgg(Context context, String userId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        post(GOLD_SIGN_EGG, params, callBack);
    }

    /** 金币礼包 */
    public static void httpGoldGift(Context context, String userId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        post(GOLD_GIFT, params, callBack);
    }

    // ======================== 摇骰子 ========================

    public static void getHomePic(Context context, HttpCallBack callBack) {
        get(DICE_HOME, new HttpParams(), callBack);
    }

    /** 随机匹配房间 */
    public static void MatchRoom(Context context, String userId, int goldNum, HttpCallBack callBack) {
        post(DICE_MATCH, diceParams(userId, "goldNum", goldNum), callBack);
    }

    /** 创建好友房 */
    public static void CreateRoom(Context context, String userId, int goldNum, HttpCallBack callBack) {
        post(DICE_CREATE, diceParams(userId, "goldNum", goldNum), callBack);
    }

    public static void JoinRoom(Context context, String userId, int roomId, HttpCallBack callBack) {
        post(DICE_JOIN, diceParams(userId, "roomId", roomId), callBack);
    }

    /** 房间成员 */
    public static void GetUserInfo(Context context, String userId, int roomId, HttpCallBack callBack) {
        get(DICE_ROOM_USERS, diceParams(userId, "roomId", roomId), callBack);
    }

    public static void Ready(Context context, String userId, int roomId, HttpCallBack callBack) {
        post(DICE_READY, diceParams(userId, "roomId", roomId), callBack);
    }

    /** 房主开始游戏 */
    public static void BeginGame(Context context, String userId, int roomId, HttpCallBack callBack) {
        post(DICE_BEGIN, diceParams(userId, "roomId", roomId), callBack);
    }

    /** 离开房间 type：0自己离开 1房主踢人（userId 为被踢者） */
    public static void Away(Context context, String userId, int roomId, int type, HttpCallBack callBack) {
        HttpParams params = diceParams(userId, "roomId", roomId);
        params.put("type", type);
        post(DICE_AWAY, params, callBack);
    }

    private static HttpParams diceParams(String userId, String key, int value) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put(key, value);
        return params;
    }

    /** 摇骰结果 type：0好友房（id 为 playId） 1匹配房（id 为 roomId） */
    public static void getResult(Context context, int id, int type, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put(type == 0 ? "playId" : "roomId", id);
        params.put("type", type);
        get(DICE_RESULT, params, callBack);
    }

    public static void WeekRanking(Context context, HttpCallBack callBack) {
        get(DICE_RANK_WEEK, new HttpParams(), callBack);
    }

    public static void FortuneRanking(Context context, HttpCallBack callBack) {
        get(DICE_RANK_FORTUNE, new HttpParams(), callBack);
    }

    public static void FriendsRankList(Context context, String userId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        get(DICE_RANK_FRIENDS, params, callBack);
    }

    /** 分享参数 */
    public static void getShakeShareParameter(Context context, String userId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        get(DICE_SHARE, params, callBack);
    }

    // ======================== 答题拿奖 ========================

    public static void getAnswerActivityList(Context context, int activityStatus, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("activityStatus", activityStatus);
        get(ANSWER_LIST, params, callBack);
    }

    /** 品牌介绍与活动规则 */
    public static void getAnswerCheats(Context context, int activityId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("activityId", activityId);
        get(ANSWER_CHEATS, params, callBack);
    }

    /** 参加活动（题目与已答记录） */
    public static void getAnswerJoinActivity(Context context, String userId, int activityId, HttpCallBack callBack) {
        post(ANSWER_JOIN, diceParams(userId, "activityId", activityId), callBack);
    }

    public static void getAnswerSubmit(Context context, String userId, int activityId, int questionId, String answerOption, HttpCallBack callBack) {
        HttpParams params = diceParams(userId, "activityId", activityId);
        params.put("questionId", questionId);
        params.put("answerOption", answerOption);
        post(ANSWER_SUBMIT, params, callBack);
    }

    /** 领奖 */
    public static void getAnswerGetAward(Context context, String userId, int activityId, HttpCallBack callBack) {
        post(ANSWER_GET_AWARD, diceParams(userId, "activityId", activityId), callBack);
    }

    /** 查看已领奖励 */
    public static void getAnswerExamineAward(Context context, String userId, int activityId, HttpCallBack callBack) {
        get(ANSWER_AWARD, diceParams(userId, "activityId", activityId), callBack);
    }

    /** 首页答题栏目红点 */
    public static void httpHomeRedpic(Context context, String recordScore, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("recordScore", recordScore);
        get(ANSWER_RED_DOT, params, callBack);
    }

    // ======================== 广告 / 活动 ========================

    /** 广告 position：3启动页 4首页轮播 5首页专题左 6签到页 7首页专题右 */
    public static void httpSmAd(Context context, int position, UserInfoBean userInfoBean, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("position", position);
        if (userInfoBean != null) {
            params.put("userId", userInfoBean.getUserId());
        }
        get(AD_LIST, params, callBack);
    }

    /** 广告点击/曝光上报 */
    public static void httpSmAdClick(Context context, SmallAdBean bean, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("token", bean.getToken());
        params.put("orderId", bean.getOrderId());
        params.put("contentId", bean.getContentId());
        post(AD_CLICK, params, callBack);
    }

    public static void httpSmAdClick(Context context, int position, String token, String orderId, String contentId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("position", position);
        params.put("token", token);
        params.put("orderId", orderId);
        params.put("contentId", contentId);
        post(AD_CLICK, params, callBack);
    }

    /** 热门活动 */
    public static void httpHotActReq(Context context, String pageIndex, HttpCallBack callBack, RefreshLoadAndDeffult refreshView, int len) {
        if (!checkNet(context, refreshView, len)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("pageIndex", pageIndex);
        get(HOT_ACTIVITY, params, callBack);
    }

    /** 翻翻乐活动列表 */
    public static void getDoubleJoyList(Context context, int pageIndex, int pageSize, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        get(FFL_LIST, params, callBack);
    }

    public static void getFFLBannerData(Context context, HttpCallBack callBack) {
        get(FFL_BANNERS, new HttpParams(), callBack);
    }

    /** 是否显示人气标题 */
    public static void getShowPopular(Context context, HttpCallBack callBack) {
        get(FFL_SHOW_POPULAR, new HttpParams(), callBack);
    }

    // ======================== 头条（发现） ========================

    public static void httpFindCategory(Context context, HttpCallBack callBack) {
        get(NEWS_CHANNELS, new HttpParams(), callBack);
    }

    public static void httpFindList(int channelId, String positionFlag, int pageNum, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("channelId", channelId);
        params.put("positionFlag", positionFlag);
        params.put("pageNum", pageNum);
        get(NEWS_LIST, params, callBack);
    }

    /** 头条信息流广告点击上报 */
    public static void findClickAds(Context context, FindListAdsBean bean, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("title", bean.getTitle());
        params.put("link", bean.getLink());
        params.put("infoSource", bean.getInfoSource());
        post(NEWS_AD_CLICK, params, callBack);
    }

    /** 头条搜索结果数量 */
    public static void httpInfomationSearchReq1(Context context, String keyword, String appId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("keyword", keyword);
        params.put("appId", appId);
        get(NEWS_SEARCH_COUNT, params, callBack);
    }

    /** 头条搜索 */
    public static void httpInfomationSearchReq2(Context context, String keyword, int pageIndex, int pageSize, String appId, HttpCallBack callBack, RefreshLoadAndDeffult refreshView, int len) {
        if (!checkNet(context, refreshView, len)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("keyword", keyword);
        params.put("appId", appId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        get(NEWS_SEARCH, params, callBack);
    }

    /** 收藏的头条 */
    public static void httpGetNewsCollect(Context context, String userId, int pageNumber, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("pageNumber", pageNumber);
        get(NEWS_COLLECT_LIST, params, callBack);
    }

    public static void httpDeleteNewsCollect(Context context, String contentId, String appId, String userId, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("contentId", contentId);
        params.put("appId", appId);
        params.put("userId", userId);
        post(NEWS_COLLECT_DELETE, params, callBack);
    }

    // ======================== 文件 / 版本 / 消息盒子 ========================

    /** 上传图片，返回 {"videoUrl":相对路径}，访问地址为 Configer.HTTP_HOST_FILE + videoUrl */
    public static void httpFilesend(Context context, File file, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("file", file);
        post(FILE_UPLOAD, params, callBack);
    }

    /** 最新版本 */
    public static void postUpdataVersion(Context context, String version, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        if (version != null) {
            params.put("version", version);
        }
        post(VERSION_CHECK, params, callBack);
    }

    /** 应用评分提示的配置 */
    public static void getSelectHbSettingComment(Context context, HttpCallBack callBack) {
        get(VERSION_COMMENT_SETTING, new HttpParams(), callBack);
    }

    /** 下载安装包到 storePath */
    public static void upAPK(String storePath, String url, HttpCallBack callBack) {
        new KJHttp().download(storePath, url, callBack);
    }

    /** 启动/登录上报 */
    public static void getInfoBox(Context context, String userId, String versionName, String lastUpdateTime, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("versionName", versionName);
        params.put("lastUpdateTime", lastUpdateTime);
        post(INFO_BOX, params, callBack);
    }

    /** 未登录时的启动上报 */
    public static void getInfoBoxNoId(Context context, String versionName, String lastUpdateTime, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("versionName", versionName);
        params.put("lastUpdateTime", lastUpdateTime);
        post(INFO_BOX, params, callBack);
    }

    /** 退出登录上报 */
    public static void infoBoxContact(Context context, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        if (AppLication.userInfoBean != null) {
            params.put("userId", AppLication.userInfoBean.getUserId());
        }
        post(INFO_BOX_LOGOUT, params, callBack);
    }
}
