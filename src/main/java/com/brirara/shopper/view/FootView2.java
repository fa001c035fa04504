/*
 * Load-more footer that inflates item_rl_iv_tv2 and switches its icon and caption for the states
 * reset, loading, complete, no-more and error. isLoading and isonReset are kept for callers to
 * poll. onReset clears both, onLoading sets both, and the other three state methods change only
 * the icon and text, so the flags keep their last values.
 */
package com.brirara.shopper.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirara.shopper.R;

public class FootView2 {

    private TextView loadStateTv;

    private ImageView loadIv;
    public View view;
    private Boolean isLoading;
    private Boolean isonReset;

    public FootView2(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.item_rl_iv_tv2, null, false);
        loadIv = (ImageView) view.findViewById(R.id.iv);
        loadStateTv = (TextView) view.findViewById(R.id.tv);
        // Caption text is 12sp and grey, set once here and kept through every state change.
        loadStateTv.setTextSize(12.0f);
        loadStateTv.setTextColor(Color.parseColor("#999999"));
        // The flags start as isonReset true and isLoading false, and the row shows the layout's
        // own content until a state method is called.
        setIsonReset(true);
        setLoading(false);
    }

    public Boolean getLoading() {
        return isLoading;
    }

    public void setLoading(Boolean loading) {
        isLoading = loading;
    }

    public Boolean getIsonReset() {
        return isonReset;
    }

    public void setIsonReset(Boolean isonReset) {
        this.isonReset = isonReset;
    }

    public void onReset() {
        loadIv.setBackgroundResource(R.mipmap.load_show_more);
        loadStateTv.setText("上划显示更多");
        setIsonReset(false);
        // Leaves both flags false, marking the footer as idle with the "pull up for more" prompt.
        setLoading(false);
    }

    public void onLoading() {
        loadIv.setBackgroundResource(R.mipmap.load_loading);
        loadStateTv.setText("加载中……");
        setIsonReset(true);
        // Sets both flags true for as long as the load runs; the caller can read getLoading to
        // skip duplicate requests.
        setLoading(true);
    }

    public void onComplete() {
        // Shares its icon with onNoMore; the two differ only in caption.
        loadIv.setBackgroundResource(R.mipmap.load_not_more);
        loadStateTv.setText("没有更多了");
    }

    public void onNoMore() {
        loadIv.setBackgroundResource(R.mipmap.load_not_more);
        loadStateTv.setText("加载完成");
    }

    public void onErrors() {
        loadIv.setBackgroundResource(R.mipmap.load_net_error);
        // Shows the network-error icon but leaves the flags untouched, so isLoading stays true if
        // onLoading came last.
        loadStateTv.setText("服务器错误");
    }

    public View getFootView() {
        return view;
    }
}
