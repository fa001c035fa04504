package com.brirara.shopper.bean;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 保存到通讯录的群
 */
public class MySaveTeamBean {
    @Id
    private int indexId;
    private String tid;
    private String title;

    public String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getIndexId() {
        return indexId;
    }

    public void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
