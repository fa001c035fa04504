package com.brirara.shopper.pickview.model;

/**
 * 滚动选择器 实体类 需实现这个接口
 */

public interface IPickerViewData {

    /**
     * 返回此条目的名称
     * @return
     */
    String getPickerViewText();

}
