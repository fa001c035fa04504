/*
 * Fills each reward-record row in the fixed ada_reward_item layout. A row shows the giver's avatar
 * through ImageLoader, the user name, and a line such as "打赏5个金币" built from the gold count.
 */
package com.brirara.shopper.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirara.shopper.R;
import com.brirara.shopper.bean.RewardRecordBean;
import com.brirara.shopper.utils.ImageLoderOption;

import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;

public class RewardAdapter extends AutoAdapter<RewardRecordBean> {

    public RewardAdapter(AbsListView view, Collection<RewardRecordBean> mDatas) {
        super(view, mDatas, R.layout.ada_reward_item);

    }

    @Override
    public void convert(AdapterHolder helper, RewardRecordBean item, boolean isScrolling, int position) {
        ImageView HeadIv=(ImageView)helper.getView(R.id.user_iv);
        ImageLoader.getInstance().displayImage(item.getHeadImg(),HeadIv, ImageLoderOption.roundImage(360));
        helper.setText(R.id.user_tv,item.getUserName());
        helper.setText(R.id.hand_tv,"打赏"+item.getGoldNum()+"个金币");
    }
}
