package com.brirara.shopper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class ReceivingAddressBean {
    private String code;
    private List<ListBean> list;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private int deliveryId;
        private String receiverName;
        private String receiverMobile;
        private String province;
        private String city;
        private String district;
        private int areaCode1;
        private int areaCode2;
        private int areaCode3;
        private String address;
        private int defaultFlag;

        @Override
        public String toString() {
            return "ListBean{" +
                    "deliveryId=" + deliveryId +
                    ", receiverName='" + receiverName + '\'' +
                    ", receiverMobile='" + receiverMobile + '\'' +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", district='" + district + '\'' +
                    ", areaCode1=" + areaCode1 +
                    ", areaCode2=" + areaCode2 +
                    ", areaCode3=" + areaCode3 +
                    ", address='" + address + '\'' +
                    ", defaultFlag=" + defaultFlag +
                    '}';
        }

        public int getDeliveryId() {
            return deliveryId;
        }

        public void setDeliveryId(int deliveryId) {
            this.deliveryId = deliveryId;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverMobile() {
            return receiverMobile;
        }

        public void setReceiverMobile(String receiverMobile) {
            this.receiverMobile = receiverMobile;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public int getAreaCode1() {
            return areaCode1;
        }

        public void setAreaCode1(int areaCode1) {
            this.areaCode1 = areaCode1;
        }

        public int getAreaCode2() {
            return areaCode2;
        }

        public void setAreaCode2(int areaCode2) {
            this.areaCode2 = areaCode2;
        }

        public int getAreaCode3() {
            return areaCode3;
        }

        public void setAreaCode3(int areaCode3) {
            this.areaCode3 = areaCode3;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getDefaultFlag() {
            return defaultFlag;
        }

        public void setDefaultFlag(int defaultFlag) {
            this.defaultFlag = defaultFlag;
        }
    }
}
