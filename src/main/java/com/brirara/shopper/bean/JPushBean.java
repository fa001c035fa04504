/*
 * Stores one push message record as a serializable row of the local table named by @Table. Every
 * field is a private String except the int id, and each field is reached only through a plain
 * getter and setter with no checks or defaults. The fields sit in two blocks, with id, jpushid,
 * title, contect, h5bean, day and time declared after the methods; this placement has no effect on
 * behavior.
 */
package com.brirara.shopper.bean;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Table;

/**
 * @describe:极光推送  保存数据库
 */
@Table(name = "infobox_sql")
public class JPushBean implements Serializable {
    /**
     * userid
     */
    private String userid;
    /**
     * 公告图片，用于展示
     */
    private String img;
    /**
     * 跳转url
     */
    private String url;
    /**
     * 发送时间
     */
    private String SengTime;
    /**
     * 推送类型
     */
    private String type;
    /**
     * noticeid, groupname and groupsubname are plain text, and this class enforces no format on
     * them.
     */
    private String noticeid;
    private String groupname;
    private String groupsubname;



    /**
     * Prints id without quotes and each string in single quotes, starting with id and jpushid; a
     * null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "JPushBean{" +
                "id=" + id +
                ", jpushid='" + jpushid + '\'' +
                ", title='" + title + '\'' +
                ", contect='" + contect + '\'' +
                ", h5bean='" + h5bean + '\'' +
                ", day='" + day + '\'' +
                ", time='" + time + '\'' +
                ", img='" + img + '\'' +
                ", url='" + url + '\'' +
                ", SengTime='" + SengTime + '\'' +
                ", noticeid='" + noticeid + '\'' +
                ", type='" + type + '\'' +
                ", groupname='" + groupname + '\'' +
                ", groupsubname='" + groupsubname + '\'' +
                '}';
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSengTime() {
        return SengTime;
    }

    public void setSengTime(String sengTime) {
        SengTime = sengTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }


    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGroupsubname() {
        return groupsubname;
    }

    public void setGroupsubname(String groupsubname) {
        this.groupsubname = groupsubname;
    }

    /**
     * id is an int, so it reads 0 until setId is called.
     */
    private int id;
    private String jpushid;
    private String title;
    private String contect;
    /**
     * h5bean is held as a single string, and this class does not parse whatever structure it
     * carries.
     */
    private String h5bean;
    /**
     * day and time are strings separate from SengTime and from each other, and nothing here keeps
     * them consistent.
     */
    private String day;
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJpushid() {
        return jpushid;
    }

    public void setJpushid(String jpushid) {
        this.jpushid = jpushid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContect() {
        return contect;
    }

    public void setContect(String contect) {
        this.contect = contect;
    }

    public String getH5bean() {
        return h5bean;
    }

    public void setH5bean(String h5bean) {
        this.h5bean = h5bean;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


}
