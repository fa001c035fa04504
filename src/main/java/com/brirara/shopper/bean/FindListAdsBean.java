package com.brirara.shopper.bean;

/**
 * 发现列表里的广告
 */
public class FindListAdsBean {
    private String Url;
    private String Link;
    private String Title;
    private int IsShowIco;
    private String InfoSource;
    private int ShowType;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String Link) {
        this.Link = Link;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getIsShowIco() {
        return IsShowIco;
    }

    public void setIsShowIco(int IsShowIco) {
        this.IsShowIco = IsShowIco;
    }

    public String getInfoSource() {
        return InfoSource;
    }

    public void setInfoSource(String InfoSource) {
        this.InfoSource = InfoSource;
    }

    public int getShowType() {
        return ShowType;
    }

    public void setShowType(int ShowType) {
        this.ShowType = ShowType;
    }
}
