package com.brirara.shopper.bean;

/**
 * 评价标签
 */
public class EvaLabelBean {
    private String label;
    private boolean select;

    public EvaLabelBean() {
    }

    public EvaLabelBean(String label, boolean select) {
        this.label = label;
        this.select = select;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
