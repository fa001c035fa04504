/*
 * Maps numeric result codes to Chinese user-facing messages by comparing the code against each
 * MessageCode constant in turn. The codes fall into three groups: 7001 to 7003 for file handling,
 * 8001 to 8004 for users and verification, and 9000 to 9005 for signatures, parameters and server
 * errors.
 */
package com.brirara.shopper.utils.net;

/**
 * 封装的code码方法
 */

public class ResultCode {

    /**
     *  根据code码  返回相应的提示文字
     * @param code code码
     * @return Message
     */
    public static String getMessage(int code) {
        // Stays null for any code with no matching constant, such as 0 or 7004, so callers must
        // handle a null message.
        String message = null;
        // Each constant has a distinct code, so branch order does not change the result; for
        // example, getMessage(8004) matches PHONEGET_CODE_ERROR and returns "手机号已被绑定".
        if (code == MessageCode.FILE_SERVER_UNKNOWN_ERROR.getCode()) {
            // 文件服务器未知错误
            message = "文件服务器未知错误";
        } else if (code == MessageCode.MAXIMUM_SUPPORT_LIMIT_FOR_FILE_SIZE.getCode()) {
            // 文件大小超出最大支持限制
            message = "文件大小超出最大支持限制";
        } else if (code == MessageCode.FILE_FORMAT_NOT_SUPPORTED.getCode()) {
            // 文件格式不支持
            message = "文件格式不支持";
        } else if (code == MessageCode.USER_DOES_NOT_EXIST.getCode()) {
            // 用户不存在
            message = "用户不存在";
        } else if (code == MessageCode.VERIFICATION_CODE_ERROR.getCode()) {
            // 验证码不正确
            message = "验证码不正确";
        } else if (code == MessageCode.INCORRECT_PASSWORD.getCode()) {
            // 密码不正确
            message = "密码不正确";
        } else if (code == MessageCode.SIGNATURE_VERIFICATION_FAILED.getCode()) {
            // 签名校验失败
            message = "签名校验失败";
        } else if (code == MessageCode.UNKNOWN_CONFIGURATION_INFORMATION.getCode()) {
            // 未知的配置信息
            message = "未知的配置信息";
        } else if (code == MessageCode.SIGNATURE_EXPIRED.getCode()) {
            // 签名过期
            message = "签名过期";
        } else if (code == MessageCode.AUTHENTICATION_FAILURE.getCode()) {
            // 身份校验失败
            message = "身份校验失败";
        } else if (code == MessageCode.PARAMETER_IS_INCORRECT.getCode()) {
            // 参数不正确
            message = "参数不正确";
        } else if (code == MessageCode.SERVER_ERROR.getCode()) {
            // 服务器出错
            message = "服务器出错";
        } else if (code == MessageCode.PHONEGET_CODE_ERROR.getCode()) {
            // 手机号已被绑定
            message = "手机号已被绑定";
        }
        return message;
    }


    // code码枚举
    public enum MessageCode {
        // 文件服务器未知错误
        FILE_SERVER_UNKNOWN_ERROR(7003),
        // 文件大小超出最大支持限制
        MAXIMUM_SUPPORT_LIMIT_FOR_FILE_SIZE(7002),
        // 文件格式不支持
        FILE_FORMAT_NOT_SUPPORTED(7001),
        // 验证码不正确
        VERIFICATION_CODE_ERROR(8003),
        // 手机号已被绑定
        PHONEGET_CODE_ERROR(8004),
        // 用户不存在
        USER_DOES_NOT_EXIST(8002),
        // 密码不正确
        INCORRECT_PASSWORD(8001),
        // 签名校验失败
        SIGNATURE_VERIFICATION_FAILED(9005),
        // 未知的配置信息
        UNKNOWN_CONFIGURATION_INFORMATION(9004),
        // 签名过期
        SIGNATURE_EXPIRED(9003),
        // 身份校验失败
        AUTHENTICATION_FAILURE(9002),
        // 参数不正确
        PARAMETER_IS_INCORRECT(9001),
        // 服务器出错
        SERVER_ERROR(9000);

        /**
         * Public and final, so its value can be read directly or through getCode, and both give
         * the same result.
         */
        public final int code;

        /**
         * Each constant passes its numeric code here once, when the enum is initialised.
         */
        private MessageCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
