package com.brirara.shopper.bean;

/**
 * 优惠券数量统计
 */
public class UserCouponStaticBean {
    private int code;
    private String message;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private int notUsed;
        private int used;
        private int expired;

        public int getNotUsed() {
            return notUsed;
        }

        public void setNotUsed(int notUsed) {
            this.notUsed = notUsed;
        }

        public int getUsed() {
            return used;
        }

        public void setUsed(int used) {
            this.used = used;
        }

        public int getExpired() {
            return expired;
        }

        public void setExpired(int expired) {
            this.expired = expired;
        }
    }
}
