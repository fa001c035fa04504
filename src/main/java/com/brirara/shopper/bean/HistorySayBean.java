package com.brirara.shopper.bean;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 历史评语 (本地数据库)
 */
public class HistorySayBean {
    @Id
    private int id;
    private String content;
    private String time;
    private String from1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFrom1() {
        return from1;
    }

    public void setFrom1(String from1) {
        this.from1 = from1;
    }
}
