package com.brirara.shopper.view.NodeProgress;

/**
 * 物流节点：时间和说明，setter 可链式调用
 */
public class LogisticsData {

    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public LogisticsData setTime(String time) {
        this.time = time;
        return this;
    }

    public String getContext() {
        return context;
    }

    public LogisticsData setContext(String context) {
        this.context = context;
        return this;
    }
}
