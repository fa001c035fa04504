package lib.auto.bean;

/**
 * 机构店铺轮播图的一张图片，图片地址即轮播显示用的 url。
 */
public class PicItemBean extends SmallAdBean {

    public void setImgUrl(String imgUrl) {
        setUrl(imgUrl);
    }
}
