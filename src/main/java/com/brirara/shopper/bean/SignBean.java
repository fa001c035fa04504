/*
 * Holds a sign-in snapshot as plain serializable data: two flags, a gold balance, a list of
 * configuration entries and one user record. The top-level class owns the list and the record. The
 * record owns one configuration object, and each list entry owns one nested object of its own.
 * Every getter returns exactly what its setter stored, and unset fields keep Java defaults (false,
 * 0 or null). The nested classes are static, so callers can build them without an outer SignBean
 * instance.
 */
package com.brirara.shopper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * java.io serialization of this bean also needs every stored object to be serializable, which is
 * why each nested class implements Serializable too. The List given to setSignConfigureList must
 * likewise be a serializable implementation such as ArrayList.
 */
public class SignBean implements Serializable {

    private boolean isActivity;
    private boolean isSignToday;
    private int goldBalance;
    /**
     * The field name starts with a capital letter, while its accessors are getSignConfigureList
     * and setSignConfigureList. Reflection on fields therefore sees SignConfigureList, but
     * JavaBeans introspection of the accessors yields the property signConfigureList.
     */
    private List<SignConfigureListBean> SignConfigureList;
    /**
     * Null until setUserSignRecord is called, because nothing here creates a default record; check
     * it before reading its fields.
     */
    private UserSignRecordBean userSignRecord;



    public UserSignRecordBean getUserSignRecord() {
        return userSignRecord;
    }

    public void setUserSignRecord(UserSignRecordBean userSignRecord) {
        this.userSignRecord = userSignRecord;
    }

    /**
     * Named isIsActivity, like isIsSignToday below, so JavaBeans naming derives the property names
     * isActivity and isSignToday, matching the fields.
     */
    public boolean isIsActivity() {
        return isActivity;
    }

    public void setIsActivity(boolean isActivity) {
        this.isActivity = isActivity;
    }

    public boolean isIsSignToday() {
        return isSignToday;
    }

    public void setIsSignToday(boolean isSignToday) {
        this.isSignToday = isSignToday;
    }

    public int getGoldBalance() {
        return goldBalance;
    }

    public void setGoldBalance(int goldBalance) {
        this.goldBalance = goldBalance;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result alter this
     * bean's state.
     */
    public List<SignConfigureListBean> getSignConfigureList() {
        return SignConfigureList;
    }

    public void setSignConfigureList(List<SignConfigureListBean> SignConfigureList) {
        this.SignConfigureList = SignConfigureList;
    }

    /**
     * One user's sign record: ids and times kept as strings exactly as supplied, counters kept as
     * ints, plus one nested configuration entry. Neither consecutive counter is checked or derived
     * here; each holds whatever value was set.
     */
    public static class UserSignRecordBean implements Serializable {

        private String userId;
        private String signDate;
        private int amount;
        private String createTime;
        private int numConsecutive;
        private int cycleConsecutive;
        /**
         * Typed as SignConfigureBeanBean, whose smashingEggsMaxBean is a String rather than the
         * object held by list entries.
         */
        private SignConfigureBeanBean signConfigureBean;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSignDate() {
            return signDate;
        }

        public void setSignDate(String signDate) {
            this.signDate = signDate;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getNumConsecutive() {
            return numConsecutive;
        }

        public void setNumConsecutive(int numConsecutive) {
            this.numConsecutive = numConsecutive;
        }

        public int getCycleConsecutive() {
            return cycleConsecutive;
        }

        public void setCycleConsecutive(int cycleConsecutive) {
            this.cycleConsecutive = cycleConsecutive;
        }

        public SignConfigureBeanBean getSignConfigureBean() {
            return signConfigureBean;
        }

        public void setSignConfigureBean(SignConfigureBeanBean signConfigureBean) {
            this.signConfigureBean = signConfigureBean;
        }

        /**
         * Repeats the six int fields of SignConfigureListBean but has no shared supertype with it.
         * A record's configuration therefore cannot be put into the list, or compared with its
         * entries, without copying fields one by one.
         */
        public static class SignConfigureBeanBean implements Serializable {

            private int signConfigureId;
            private int consecutiveDays;
            private int rewardType;
            private int rewardNum;
            private int postPlayType;
            private int postPlayId;
            /**
             * A plain String; this class neither parses nor checks its contents.
             */
            private String smashingEggsMaxBean;

            public int getSignConfigureId() {
                return signConfigureId;
            }

            public void setSignConfigureId(int signConfigureId) {
                this.signConfigureId = signConfigureId;
            }

            public int getConsecutiveDays() {
                return consecutiveDays;
            }

            public void setConsecutiveDays(int consecutiveDays) {
                this.consecutiveDays = consecutiveDays;
            }

            public int getRewardType() {
                return rewardType;
            }

            public void setRewardType(int rewardType) {
                this.rewardType = rewardType;
            }

            public int getRewardNum() {
                return rewardNum;
            }

            public void setRewardNum(int rewardNum) {
                this.rewardNum = rewardNum;
            }

            public int getPostPlayType() {
                return postPlayType;
            }

            public void setPostPlayType(int postPlayType) {
                this.postPlayType = postPlayType;
            }

            public int getPostPlayId() {
                return postPlayId;
            }

            public void setPostPlayId(int postPlayId) {
                this.postPlayId = postPlayId;
            }

            public String getSmashingEggsMaxBean() {
                return smashingEggsMaxBean;
            }

            public void setSmashingEggsMaxBean(String smashingEggsMaxBean) {
                this.smashingEggsMaxBean = smashingEggsMaxBean;
            }
        }
    }

    /**
     * One entry of the top-level list. Entries stay in whatever order the list was given, and
     * nothing checks consecutiveDays or signConfigureId for order or uniqueness.
     */
    public static class SignConfigureListBean implements Serializable {

        private int signConfigureId;
        private int consecutiveDays;
        private int rewardType;
        private int rewardNum;
        private int postPlayType;
        private int postPlayId;
        /**
         * Null until set; unlike the record's configuration, this entry holds a full
         * SmashingEggsMaxBeanBean object.
         */
        private SmashingEggsMaxBeanBean smashingEggsMaxBean;

        public int getSignConfigureId() {
            return signConfigureId;
        }

        public void setSignConfigureId(int signConfigureId) {
            this.signConfigureId = signConfigureId;
        }

        public int getConsecutiveDays() {
            return consecutiveDays;
        }

        public void setConsecutiveDays(int consecutiveDays) {
            this.consecutiveDays = consecutiveDays;
        }

        public int getRewardType() {
            return rewardType;
        }

        public void setRewardType(int rewardType) {
            this.rewardType = rewardType;
        }

        public int getRewardNum() {
            return rewardNum;
        }

        public void setRewardNum(int rewardNum) {
            this.rewardNum = rewardNum;
        }

        public int getPostPlayType() {
            return postPlayType;
        }

        public void setPostPlayType(int postPlayType) {
            this.postPlayType = postPlayType;
        }

        public int getPostPlayId() {
            return postPlayId;
        }

        public void setPostPlayId(int postPlayId) {
            this.postPlayId = postPlayId;
        }

        public SmashingEggsMaxBeanBean getSmashingEggsMaxBean() {
            return smashingEggsMaxBean;
        }

        public void setSmashingEggsMaxBean(SmashingEggsMaxBeanBean smashingEggsMaxBean) {
            this.smashingEggsMaxBean = smashingEggsMaxBean;
        }

        /**
         * Nested data for one list entry. It repeats rewardType and signConfigureId from the
         * enclosing entry, and nothing keeps the two copies equal.
         */
        public static class SmashingEggsMaxBeanBean implements Serializable {

            private int smashingEggsId;
            private int smashingEggsMax;
            private int smashingEggsAfterNum;
            /**
             * Held as a single String, not as a list; this class does no parsing of its contents.
             */
            private String smashingEggsInfoList;
            /**
             * Separate image strings for each platform; the class stores both and never chooses
             * between them.
             */
            private String smashingImageAndroid;
            private String smashingImageIOS;
            private int rewardType;
            private int signConfigureId;

            public int getSmashingEggsId() {
                return smashingEggsId;
            }

            public void setSmashingEggsId(int smashingEggsId) {
                this.smashingEggsId = smashingEggsId;
            }

            public int getSmashingEggsMax() {
                return smashingEggsMax;
            }

            public void setSmashingEggsMax(int smashingEggsMax) {
                this.smashingEggsMax = smashingEggsMax;
            }

            public int getSmashingEggsAfterNum() {
                return smashingEggsAfterNum;
            }

            public void setSmashingEggsAfterNum(int smashingEggsAfterNum) {
                this.smashingEggsAfterNum = smashingEggsAfterNum;
            }

            public String getSmashingImageAndroid() {
                return smashingImageAndroid;
            }

            public void setSmashingImageAndroid(String smashingImageAndroid) {
                this.smashingImageAndroid = smashingImageAndroid;
            }

            public String getSmashingImageIOS() {
                return smashingImageIOS;
            }

            public void setSmashingImageIOS(String smashingImageIOS) {
                this.smashingImageIOS = smashingImageIOS;
            }

            public int getRewardType() {
                return rewardType;
            }

            public void setRewardType(int rewardType) {
                this.rewardType = rewardType;
            }

            public int getSignConfigureId() {
                return signConfigureId;
            }

            public void setSignConfigureId(int signConfigureId) {
                this.signConfigureId = signConfigureId;
            }

            public String getSmashingEggsInfoList() {
                return smashingEggsInfoList;
            }

            public void setSmashingEggsInfoList(String smashingEggsInfoList) {
                this.smashingEggsInfoList = smashingEggsInfoList;
            }
        }
    }
}
