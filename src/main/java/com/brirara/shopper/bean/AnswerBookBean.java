package com.brirara.shopper.bean;

/**
 * 答题秘籍
 */
public class AnswerBookBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String brandIntroduce;
        private String activityRule;

        public String getBrandIntroduce() {
            return brandIntroduce;
        }

        public void setBrandIntroduce(String brandIntroduce) {
            this.brandIntroduce = brandIntroduce;
        }

        public String getActivityRule() {
            return activityRule;
        }

        public void setActivityRule(String activityRule) {
            this.activityRule = activityRule;
        }
    }
}
