package com.brirara.shopper.configer;

/**
 * 配置
 */
public class SaveConfig {

    /**
     * 小保姆页面请求code
     */
    public static final int INTENT_REQ_CODE = 100;

    /**
     * 小保姆页面响应code
     */
    public static final int INTENT_RESP_CODE = 200;

    /**
     * 从小保姆跳到拍摄页面
     */
    public static final int INTENT_CAMERA_REQ_CODE = 101;

    /**
     * 拍摄页面响应小保姆页面的code
     */
    public static final int INTENT_CAMERA_RESP_CODE = 201;

    /**
     * 从小保姆跳到图片页面
     */
    public static final int INTENT_PICTURE_REQ_CODE = 102;

    /**
     * 图片页面响应小保姆页面的code
     */
    public static final int INTENT_PICTURE_RESP_CODE = 202;

    /**
     * 从小保姆跳到预览页面
     */
    public static final int INTENT_PREVIEW_REQ_CODE = 103;

    /**
     * 预览页响应code
     */
    public static final int INTENT_PREVIEW_RESP_CODE = 203;

    /**
     * 从录课跳转到评分页面
     **/
    public static final int INTENT_CLASS_EVAL_REQ_CODE = 104;
    /**
     * 评分页面响应录课页面的code
     */
    public static final int INTENT_CLASS_EVAL_RESP_CODE = 204;
}
