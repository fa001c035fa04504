package com.brirara.shopper.bean;

import java.util.List;

/**
 * 启动评价引导的配置
 */
public class JumpEvaluateAppBean {
    private String startupCommentInterval;
    private List<HbSettingCommentListBean> hbSettingCommentList;

    public String getStartupCommentInterval() {
        return startupCommentInterval;
    }

    public void setStartupCommentInterval(String startupCommentInterval) {
        this.startupCommentInterval = startupCommentInterval;
    }

    public List<HbSettingCommentListBean> getHbSettingCommentList() {
        return hbSettingCommentList;
    }

    public void setHbSettingCommentList(List<HbSettingCommentListBean> hbSettingCommentList) {
        this.hbSettingCommentList = hbSettingCommentList;
    }

    public static class HbSettingCommentListBean {
        private int displayFlag;
        private String buttonText;
        private String jumpUrl;

        public int getDisplayFlag() {
            return displayFlag;
        }

        public void setDisplayFlag(int displayFlag) {
            this.displayFlag = displayFlag;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
