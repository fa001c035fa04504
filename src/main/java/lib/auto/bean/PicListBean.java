package lib.auto.bean;

import java.util.List;

/**
 * 机构店铺头部：机构名、类型、地址和轮播图
 */
public class PicListBean {

    private String agentName;
    private String agentType;
    private String address;
    private List<SmallAdBean> banners;

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentType() {
        return agentType;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<SmallAdBean> getBanners() {
        return banners;
    }

    /**
     * 接口返回的是 SmallAdBean，默认图片用的是 PicItemBean，两者都可以设置。
     */
    @SuppressWarnings("unchecked")
    public void setBanners(List<? extends SmallAdBean> banners) {
        this.banners = (List<SmallAdBean>) banners;
    }
}
