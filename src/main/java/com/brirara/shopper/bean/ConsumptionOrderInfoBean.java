package com.brirara.shopper.bean;

import java.util.List;

/**
 * 订单列表
 */
public class ConsumptionOrderInfoBean {
    private int code;
    private String message;
    private int count;
    private int page;
    private int size;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private int OrderID;
        private String OrderNumber;
        private int UserID;
        private int Status;
        private int DeliveryStatus;
        private int Classification;
        private String BuyTime;
        private int IsEvaluate;
        private String EvaluateId;
        private double TotalPrice;
        private double RealPrice;
        private int Gold;
        private int GiveGold;
        private String DeliveryContent;
        private List<DetailListBean> DetailList;

        public int getOrderID() {
            return OrderID;
        }

        public void setOrderID(int OrderID) {
            this.OrderID = OrderID;
        }

        public String getOrderNumber() {
            return OrderNumber;
        }

        public void setOrderNumber(String OrderNumber) {
            this.OrderNumber = OrderNumber;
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

        public String getBuyTime() {
            return BuyTime;
        }

        public void setBuyTime(String BuyTime) {
            this.BuyTime = BuyTime;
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

        public int getGiveGold() {
            return GiveGold;
        }

        public void setGiveGold(int GiveGold) {
            this.GiveGold = GiveGold;
        }

        public String getDeliveryContent() {
            return DeliveryContent;
        }

        public void setDeliveryContent(String DeliveryContent) {
            this.DeliveryContent = DeliveryContent;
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
            private String AttrContent;
            private int BuyCount;
            private double Price;
            private String Gold;
            private String GoldPrice;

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

            public String getGold() {
                return Gold;
            }

            public void setGold(String Gold) {
                this.Gold = Gold;
            }

            public String getGoldPrice() {
                return GoldPrice;
            }

            public void setGoldPrice(String GoldPrice) {
                this.GoldPrice = GoldPrice;
            }
        }
    }
}
