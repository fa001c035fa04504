package com.brirara.shopper.bean;

import java.util.List;

/**
 * 商品可领的优惠券
 */
public class CouponListBean {
    private int code;
    private String message;
    private int count;
    private int page;
    private List<ResultBean> result;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private int couponInfoId;
        private String couponName;
        private String couponDateType;
        private String stratTime;
        private String endTime;

        public int getCouponInfoId() {
            return couponInfoId;
        }

        public void setCouponInfoId(int couponInfoId) {
            this.couponInfoId = couponInfoId;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getCouponDateType() {
            return couponDateType;
        }

        public void setCouponDateType(String couponDateType) {
            this.couponDateType = couponDateType;
        }

        public String getStratTime() {
            return stratTime;
        }

        public void setStratTime(String stratTime) {
            this.stratTime = stratTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
