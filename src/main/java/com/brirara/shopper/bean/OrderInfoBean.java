package com.brirara.shopper.bean;

import java.util.List;

/**
 * 订单详情
 */
public class OrderInfoBean {
    private int OrderID;
    private int UserID;
    private int Status;
    private int DeliveryStatus;
    private int Classification;
    private int IsEvaluate;
    private String EvaluateId;
    private String BuyTime;
    private int PayType;
    private String PayInfo;
    private double TotalPrice;
    private double RealPrice;
    private int Gold;
    private double RedpacketPrice;
    private long SurplusTime;
    private String TakeName;
    private String Mobile;
    private String RProvince;
    private String RCity;
    private String RArea;
    private String Address;
    private String ExpressName;
    private String LogisticsName;
    private String LogisticsNum;
    private String DeliveryContent;
    private String InvoiceTitle;
    private int InvoiceTitleType;
    private String CouponName;
    private int CouponCount;
    private int EnrollCount;
    private String BatchId;
    private DonfirmationBean Donfirmation;
    private List<DetailListBean> DetailList;

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int OrderID) {
        this.OrderID = OrderID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getDeliveryStatus() {
        return DeliveryStatus;
    }

    public void setDeliveryStatus(int DeliveryStatus) {
        this.DeliveryStatus = DeliveryStatus;
    }

    public int getClassification() {
        return Classification;
    }

    public void setClassification(int Classification) {
        this.Classification = Classification;
    }

    public int getIsEvaluate() {
        return IsEvaluate;
    }

    public void setIsEvaluate(int IsEvaluate) {
        this.IsEvaluate = IsEvaluate;
    }

    public String getEvaluateId() {
        return EvaluateId;
    }

    public void setEvaluateId(String EvaluateId) {
        this.EvaluateId = EvaluateId;
    }

    public String getBuyTime() {
        return BuyTime;
    }

    public void setBuyTime(String BuyTime) {
        this.BuyTime = BuyTime;
    }

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int PayType) {
        this.PayType = PayType;
    }

    public String getPayInfo() {
        return PayInfo;
    }

    public void setPayInfo(String PayInfo) {
        this.PayInfo = PayInfo;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double TotalPrice) {
        this.TotalPrice = TotalPrice;
    }

    public double getRealPrice() {
        return RealPrice;
    }

    public void setRealPrice(double RealPrice) {
        this.RealPrice = RealPrice;
    }

    public int getGold() {
        return Gold;
    }

    public void setGold(int Gold) {
        this.Gold = Gold;
    }

    public double getRedpacketPrice() {
        return RedpacketPrice;
    }

    public void setRedpacketPrice(double RedpacketPrice) {
        this.RedpacketPrice = RedpacketPrice;
    }

    public long getSurplusTime() {
        return SurplusTime;
    }

    public void setSurplusTime(long SurplusTime) {
        this.SurplusTime = SurplusTime;
    }

    public String getTakeName() {
        return TakeName;
    }

    public void setTakeName(String TakeName) {
        this.TakeName = TakeName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getRProvince() {
        return RProvince;
    }

    public void setRProvince(String RProvince) {
        this.RProvince = RProvince;
    }

    public String getRCity() {
        return RCity;
    }

    public void setRCity(String RCity) {
        this.RCity = RCity;
    }

    public String getRArea() {
        return RArea;
    }

    public void setRArea(String RArea) {
        this.RArea = RArea;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getExpressName() {
        return ExpressName;
    }

    public void setExpressName(String ExpressName) {
        this.ExpressName = ExpressName;
    }

    public String getLogisticsName() {
        return LogisticsName;
    }

    public void setLogisticsName(String LogisticsName) {
        this.LogisticsName = LogisticsName;
    }

    public String getLogisticsNum() {
        return LogisticsNum;
    }

    public void setLogisticsNum(String LogisticsNum) {
        this.LogisticsNum = LogisticsNum;
    }

    public String getDeliveryContent() {
        return DeliveryContent;
    }

    public void setDeliveryContent(String DeliveryContent) {
        this.DeliveryContent = DeliveryContent;
    }

    public String getInvoiceTitle() {
        return InvoiceTitle;
    }

    public void setInvoiceTitle(String InvoiceTitle) {
        this.InvoiceTitle = InvoiceTitle;
    }

    public int getInvoiceTitleType() {
        return InvoiceTitleType;
    }

    public void setInvoiceTitleType(int InvoiceTitleType) {
        this.InvoiceTitleType = InvoiceTitleType;
    }

    public String getCouponName() {
        return CouponName;
    }

    public void setCouponName(String CouponName) {
        this.CouponName = CouponName;
    }

    public int getCouponCount() {
        return CouponCount;
    }

    public void setCouponCount(int CouponCount) {
        this.CouponCount = CouponCount;
    }

    public int getEnrollCount() {
        return EnrollCount;
    }

    public void setEnrollCount(int EnrollCount) {
        this.EnrollCount = EnrollCount;
    }

    public String getBatchId() {
        return BatchId;
    }

    public void setBatchId(String BatchId) {
        this.BatchId = BatchId;
    }

    public DonfirmationBean getDonfirmation() {
        return Donfirmation;
    }

    public void setDonfirmation(DonfirmationBean Donfirmation) {
        this.Donfirmation = Donfirmation;
    }

    public List<DetailListBean> getDetailList() {
        return DetailList;
    }

    public void setDetailList(List<DetailListBean> DetailList) {
        this.DetailList = DetailList;
    }

    public static class DetailListBean {
        private int ResrouceID;
        private int GroupId;
        private String Name;
        private String Img;
        private String AttrName;
        private String AttrContent;
        private int BuyCount;
        private double Price;
        private int Gold;
        private double GoldPrice;

        public int getResrouceID() {
            return ResrouceID;
        }

        public void setResrouceID(int ResrouceID) {
            this.ResrouceID = ResrouceID;
        }

        public int getGroupId() {
            return GroupId;
        }

        public void setGroupId(int GroupId) {
            this.GroupId = GroupId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public String getAttrName() {
            return AttrName;
        }

        public void setAttrName(String AttrName) {
            this.AttrName = AttrName;
        }

        public String getAttrContent() {
            return AttrContent;
        }

        public void setAttrContent(String AttrContent) {
            this.AttrContent = AttrContent;
        }

        public int getBuyCount() {
            return BuyCount;
        }

        public void setBuyCount(int BuyCount) {
            this.BuyCount = BuyCount;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public int getGold() {
            return Gold;
        }

        public void setGold(int Gold) {
            this.Gold = Gold;
        }

        public double getGoldPrice() {
            return GoldPrice;
        }

        public void setGoldPrice(double GoldPrice) {
            this.GoldPrice = GoldPrice;
        }
    }

    public static class DonfirmationBean {
        private String Content;

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }
    }
}
