/*
 * Fills each agency row with the agent's name and user count. A tap on the row area passes the
 * agent id and name to the listener given to the constructor.
 */
package com.brirara.shopper.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.AgencyListBean;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 代理商列表适配器
 */

public class AgencyListAdapter extends KJAdapter<AgencyListBean>{

    OnItemListener mlistener;
    private int casecadeWidth;
    private int mitype;
    public AgencyListAdapter(AbsListView view, Collection<AgencyListBean> mDatas,int itemLayoutId,OnItemListener listener) {
        super(view, mDatas, itemLayoutId);
        this.mlistener = listener;
    }

    /**
     * The three-argument form does nothing; rows are filled by the overload that also takes the
     * position.
     */
    @Override
    public void convert(AdapterHolder adapterHolder, AgencyListBean findBean, boolean isScrolling){}



    @Override
    public void convert(AdapterHolder helper, final AgencyListBean item, boolean isScrolling,final int position) {

        helper.setText(R.id.agency_name_tv,item.getAgentName());    //名称
        // A negative count skips setting agency_num_tv, so it keeps its earlier text.
        if (item.getAgentUserCount() >= 0) {
            helper.setText(R.id.agency_num_tv, String.valueOf(item.getAgentUserCount()));   // 户数
        }
        // Set on every bind so the click carries the item now in this row; with a null listener
        // the tap does nothing.
        helper.getView(R.id.rl_agency).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mlistener != null){
                    mlistener.OnTouchItemEvent(item.getAgentId(),item.getAgentName());
                }
            }
        });
    }


    public interface OnItemListener {
        public void OnTouchItemEvent(String agentId, String agentName);
    }
}
