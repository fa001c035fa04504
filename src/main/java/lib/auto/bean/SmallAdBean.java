package lib.auto.bean;

/**
 * 小广告（轮播图、启动图、签到页广告等）
 */
public class SmallAdBean {

    private String url;// 图片地址（默认轮播图时为图片资源id）
    private String link;// 点击跳转的地址
    private int isOut;// 0 应用内跳转，其他用外部浏览器打开
    private int isShowIco;// 0 显示广告标识
    private String token;
    private String orderId;
    private String contentId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public int getIsShowIco() {
        return isShowIco;
    }

    public void setIsShowIco(int isShowIco) {
        this.isShowIco = isShowIco;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
