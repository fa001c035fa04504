package com.brirara.shopper.bean;

import java.util.List;

/**
 * 我的优惠券
 */
public class UserCouponsBean {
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
        private String couponContent;
        private String couponDateType;
        private String stratTime;
        private String endTime;
        private int resourceId;
        private int isQuickUse;
        private boolean isOnClick;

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

        public String getCouponContent() {
            return couponContent;
        }

        public void setCouponContent(String couponContent) {
            this.couponContent = couponContent;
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

        public int getResourceId() {
            return resourceId;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

        public int getIsQuickUse() {
            return isQuickUse;
        }

        public void setIsQuickUse(int isQuickUse) {
            this.isQuickUse = isQuickUse;
        }

        public boolean getIsOnClick() {
            return isOnClick;
        }

        public void setIsOnClick(boolean isOnClick) {
            this.isOnClick = isOnClick;
        }
    }
}
