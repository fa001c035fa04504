/*
 * Takes a response holding a list of DiceHomeBean entries and splits it by type into two lists.
 * Entries of type "matching" go to beansTop and entries of type "autonomyPlay" go to beansBottom.
 * Each list is sorted by gold number in ascending order and handed to its own adapter. The body is
 * only parsed when it contains "code" and "data" and the code is "success". Both lists are fields
 * that are never cleared, so each successful response adds to what earlier responses put there,
 * and the getters return those same lists.
 */
package com.brirara.shopper.callback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.adapter.DiceHomeAdapter;
import com.brirara.shopper.adapter.DiceHomeBottomAdapter;
import com.brirara.shopper.bean.DiceHomeBean;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

public class DiceHomePicCallBack extends HttpCallBack {
    private Context context;
    private DiceHomeAdapter adapter;
    private List<DiceHomeBean> beans;//对象
    private List<DiceHomeBean> beansTop = new ArrayList<>();//高手榜列表
    private List<DiceHomeBean> beansBottom= new ArrayList<>();//自善为乐列表

    private DiceHomeBottomAdapter mDiceHomeBottomAdapter;


    public DiceHomePicCallBack(Context context, DiceHomeAdapter adapter, DiceHomeBottomAdapter mDiceHomeBottomAdapter) {
        this.context = context;
        this.adapter = adapter;
        this.mDiceHomeBottomAdapter = mDiceHomeBottomAdapter;
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        if (t.contains("code") && t.contains("data")) {
            String code = JSON.parseObject(t).getString("code");
            if (code.equals("success")) {
                String bodyVal = JSON.parseObject(t).getString("data");
                if (bodyVal != null) {
                    // beans is replaced on each response; entries whose type is neither of the two
                    // checked below are kept here but reach neither adapter.
                    beans = JSON.parseArray(bodyVal,DiceHomeBean.class);
                    //取高手榜的小猪
                    for (int i = 0; i < beans.size(); i++) {
                        if (beans.get(i).getType().equals("matching")) {
                            beansTop.add(beans.get(i));
                        }
                    }
                    //取自善为乐的小猪
                    for (int i = 0; i < beans.size(); i++) {
                        if (beans.get(i).getType().equals("autonomyPlay")) {
                            beansBottom.add(beans.get(i));
                        }
                    }

                    // sortList reorders the list in place and returns the same instance, so
                    // beansTop itself ends up sorted and the adapter receives that list, not a
                    // copy.
                    adapter.updateData(sortList(beansTop));//刷新数据
                    mDiceHomeBottomAdapter.updateData(sortList(beansBottom));
                    AutoLog.e("beansTop: " + beansTop);
                    AutoLog.e("beansBottom: " + beansBottom);
                }
            }
        }
    }

    public List<DiceHomeBean> getBeansTop() {
        return beansTop;
    }

    public List<DiceHomeBean> getBeansBottom() {
        return beansBottom;
    }
    //排序
    private List<DiceHomeBean> sortList(List<DiceHomeBean> beans){
        // Bubble sort by getGoldNum parsed as an int; after pass i, the i+1 largest values sit at
        // the end. Example: 5,2,9 becomes 2,5,9 after pass 0 (5 and 2 swap, 5 and 9 stay), and
        // pass 1 swaps nothing. Equal values are never swapped, so ties keep their order.
        for (int i = 0; i < beans.size() - 1; i++) {
            //每一轮确定一个最大值，要已经确定的最大值不需要再进行对比，所以内部循环每次减一
            for (int j = 0; j < beans.size() - i - 1; j++) {
                //分别进行数值比较
                if (Integer.parseInt(beans.get(j).getGoldNum()) > Integer.parseInt(beans.get(j + 1).getGoldNum())) {
                    // 如果左位置上的数值大于右位置的数值，进行交换
                    DiceHomeBean temp = beans.get(j);
                    beans.set(j,beans.get(j + 1)); //交换完成，左位置的值已经小于右位置
                    beans.set(j + 1,temp);
                }
            }
        }
    return beans;
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);

        // Only the class name is logged; the error number and message are passed on to the
        // superclass alone.
        AutoLog.e("DiceHomePicCallBack");
    }
}
