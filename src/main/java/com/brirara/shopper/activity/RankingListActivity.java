/*
 * Shows a static ranking page: initData sets the page and tab titles and makes the back icon
 * visible. A click on that icon finishes the activity.
 */
package com.brirara.shopper.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirara.shopper.R;

import org.kymjs.kjframe.ui.BindView;

public class RankingListActivity extends BaseActivity {
    /**
     * Unused in the shown code and holding another screen's name.
     */
    private final static String TAG = "DoubleJoyActivity";
    @BindView(id = R.id.title_doublejoy)
    TextView title_doublejoy;
    @BindView(id = R.id.title_middle_tv)
    TextView middle_title;
    @BindView(id = R.id.title_left_iv, click = true)
    private ImageView title_left_iv;

    @Override
    public void setRootView() {
        // Unlike the other activities, this does not call super.setRootView() before setting the
        // layout.
        setContentView(R.layout.activity_enjoymain);
    }

    @Override
    public void initData() {
        super.initData();
        title_left_iv.setVisibility(View.VISIBLE);
        title_doublejoy.setVisibility(View.VISIBLE);
        title_doublejoy.setText("人气榜");
        middle_title.setText("翻翻乐");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_left_iv: // 返回
                RankingListActivity.this.finish();
                break;
            default:
                break;
        }
    }
}
