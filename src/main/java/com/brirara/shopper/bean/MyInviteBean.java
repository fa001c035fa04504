/*
 * Holds one invitation entry (group id, title, account id, two int codes and the pinyin initial
 * used for sorting) as private fields with accessors.
 */
package com.brirara.shopper.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and any field change
 * makes objects serialized earlier unreadable.
 */
public class MyInviteBean implements Serializable {
    private String tid; // 团Id
    private String title;
    private String accid;
    private int ifrom;
    private int itype;
    private String sortLetters; // 显示数据拼音的首字母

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
    public String getAccid() {
        return accid;
    }
    public void setAccid(String accid) {
        this.accid = accid;
    }
    public int getIfrom() {
        return ifrom;
    }
    public void setIfrom(int ifrom) {
        this.ifrom = ifrom;
    }
    public int getItype() {
        return itype;
    }
    public void setItype(int itype) {
        this.itype = itype;
    }
    public String getSortLetters() {
        return sortLetters;
    }
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
