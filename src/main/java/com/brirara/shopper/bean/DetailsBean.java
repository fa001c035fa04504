package com.brirara.shopper.bean;

import java.io.Serializable;

/**
 * 进入商品详情的参数
 */
public class DetailsBean implements Serializable {
    private int id;
    private String from;
    private int transactionType;

    public DetailsBean(int id, String from, int transactionType) {
        this.id = id;
        this.from = from;
        this.transactionType = transactionType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }
}
