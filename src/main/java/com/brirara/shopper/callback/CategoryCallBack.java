/*
 * Parses the channel list from the reply's data field into CategoryBean objects, copies the public
 * isShowRed flag onto each bean whose jump type is 5, and refreshes the ColumnAdapter. The parsed
 * list stays available through getCategoryBeans.
 */
package com.brirara.shopper.callback;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.adapter.ColumnAdapter;
import com.brirara.shopper.bean.CategoryBean;

import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

public class CategoryCallBack extends HttpCallBack {

    private ColumnAdapter columnAdapter;
    private List<CategoryBean> categoryBeans;

    /**
     * This must be set before the reply arrives, because it is read only inside onSuccess.
     */
    public boolean isShowRed = false;

    public CategoryCallBack (ColumnAdapter columnAdapter) {
        this.columnAdapter = columnAdapter;
    }

    public List<CategoryBean> getCategoryBeans() {
        return categoryBeans;
    }

    @Override
    public void onSuccess(String t) {
        AutoLog.v("频道：" + t);

        String bodyVal = JSON.parseObject(t).getString("data");
        // Without a data field nothing changes, and getCategoryBeans keeps returning the previous
        // list or null.
        if (bodyVal != null) {
            categoryBeans = JSON.parseArray(bodyVal, CategoryBean.class);

            for (CategoryBean categoryBean : categoryBeans) {
                if (categoryBean.getJumpType() == 5) {
                    categoryBean.setShowRed(isShowRed);
                }
            }

            columnAdapter.refresh(categoryBeans);
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        AutoLog.v("频道错误：" + errorNo + " , " + strMsg);
    }
}
