/*
 * Serializable pairing of a resource id with its attribute value and a status, used as the element
 * type of ProductDetailsBean.attributeValues. The id is a long here, while ProductDetailsBean
 * keeps its own resourceId as an int.
 */
package com.brirara.shopper.bean;

import java.io.Serializable;

public class ProductDetailsAttributeBean implements Serializable {
    private long resourceId;
    private String attributeValue;

    public int getResourceStatus() {
        return resourceStatus;
    }

    public void setResourceStatus(int resourceStatus) {
        this.resourceStatus = resourceStatus;
    }

    private int resourceStatus;

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

}
