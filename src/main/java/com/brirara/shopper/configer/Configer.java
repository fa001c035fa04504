package com.brirara.shopper.configer;

import android.os.Environment;

/**
 * 全局配置：服务器地址、应用标识、签名密钥、本地存储目录。
 * Every server address below is built from ONE setting, the Java system property
 * "shopper.host" (default http://127.0.0.1:8080, the backend stand-in on this machine). It is read
 * once, when this class is first loaded, so a test sets it before the app starts.
 */
public class Configer {

    /** 服务器根地址（唯一的设置） */
    private static final String HOST = System.getProperty("shopper.host", "http://127.0.0.1:8080");

    // ---------------- 接口主机 ----------------
    /** 用户/账户服务（JSON 接口与 H5 页面） */
    public static final String HTTP_HOST_HAOBAN = HOST + "/app";
    /** 扩展服务（H5 页面、学校/机构接口） */
    public static final String HTTP_HOST_HAOBAN_HBAPI = HOST + "/api";
    /** 报名/客户中心 H5 */
    public static final String HTTP_HOST_SIGN_UP = HOST + "/signup";
    /** 游戏（骰子、答题）接口与分享/规则 H5 */
    public static final String HTTP_HOST_SHOPCATEGORY = HOST + "/mall";
    /** 商城接口 */
    public static final String HTTP_HOST_SHOPING = HOST + "/shop";
    /** 二级商品列表接口 */
    public static final String HTTP_HOST_SECONDGOODLIST = HOST + "/goods";
    /** 教育超市接口 */
    public static final String HTTP_HOST_EDU = HOST + "/edu";
    /** 微信相关接口与 H5 */
    public static final String HTTP_HOST_WX = HOST + "/wx";
    /** 班级足迹分享 H5 */
    public static final String HTTP_HOST_WX_SHARE = HOST + "/wxshare";
    /** 即时通讯（云信代理）接口 */
    public static final String IM_HOST = HOST + "/im";
    /** 上传文件的访问前缀（上传接口返回相对路径 videoUrl） */
    public static final String HTTP_HOST_FILE = HOST + "/files/";

    // ---------------- H5 页面 ----------------
    /** 刷新/迁移应用页面 */
    public static final String HAOBAN_APPREFURSH = HOST + "/refresh";
    /** 交易（购买、晒单后）商品分享页 ?id= */
    public static final String TRANSACTION_LOCALSHAREURL = HOST + "/share/transaction";
    /** 商品详情分享页 ?id= */
    public static final String COMMODITY_LOCALSHAREURL = HOST + "/share/commodity";
    /** 晒单详情分享页 ?EvaluateId= */
    public static final String BASKORDERDETAIL_LOCALSHAREURL = HOST + "/share/baskorder";
    /** 翻翻乐详情页 */
    public static final String DOUBLE_JOYDETAIL = HOST + "/ffl/detail";
    /** 翻翻乐轮播图详情页 ?id= */
    public static final String GET_FFLBANNER_BYID = HOST + "/ffl/banner";

    // ---------------- 应用标识与密钥（占位值） ----------------
    public static final String HAOBAN_APP_ID = "10";
    public static final String HAO_BAN_OBJ_NAME = "shopper";
    /** 官方系统会话的用户 id 与云信 accid */
    public static final String IM_BASEUSERID = "10000";
    public static final String IM_BASEACCID = "sys_10000";
    /** 商城 H5 md5Value 的密钥 */
    public static final String SHOPING_KEY = "shoping_key";
    /** 取消订单签名密钥 */
    public static final String CANCELLATION_OF_ORDER_KEY = "cancel_order_key";
    /** 电子券签名密钥 */
    public static final String CARD_COUPONS_KEY = "card_coupons_key";

    // ---------------- 本地目录 ----------------
    /** 根目录，以 "/" 结尾（安装包直接拼文件名；其余拼 "/xxx" 也可） */
    public static final String FILE_MAIN_PATH = Environment.getExternalStorageDirectory().getPath() + "/shopper/";
    public static final String FILE_PIC_PATH = FILE_MAIN_PATH + "pic/";
    public static final String FILE_MSG_DB_PATH = FILE_MAIN_PATH + "MSG";
}
