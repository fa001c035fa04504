package com.brirara.shopper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 红心评分：5颗心，点亮前 rating 颗。
 * 设置了 onRatingChange 后可点击：点第 n 颗心评为 n 颗，再点已评的最后一颗则取消为 0，并回调关联的标签控件
 */
public class MyRatingBar extends LinearLayout {

    private static final int MAX = 5;
    private static final int COLOR_ON = 0xFFFF5555;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private int rating;
    private onRatingChange onRatingChange;
    private int index;
    private FlowTagLayout relationLabel;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int pad = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < MAX; i++) {
            final int count = i + 1;
            TextView heart = new TextView(context);
            heart.setText("\u2665");
            heart.setTextSize(20);
            heart.setGravity(Gravity.CENTER);
            heart.setPadding(pad, 0, pad, 0);
            heart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHeartClick(count);
                }
            });
            heart.setClickable(false);
            addView(heart);
        }
        setRating(0);
    }

    /**
     * 显示的心数
     */
    public void setRating(int rating) {
        this.rating = Math.max(0, Math.min(rating, MAX));
        for (int i = 0; i < MAX; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < this.rating ? COLOR_ON : COLOR_OFF);
        }
    }

    /**
     * 可点击评分，心数改变时回调
     *
     * @param index 本控件在所属列表中的位置，回调时原样带回
     */
    public void setOnRatingChange(onRatingChange onRatingChange, int index) {
        this.onRatingChange = onRatingChange;
        this.index = index;
        for (int i = 0; i < MAX; i++) {
            getChildAt(i).setClickable(onRatingChange != null);
        }
    }

    /**
     * 同 setOnRatingChange，并关联随心数变化的标签控件
     */
    public void setRelationLabel(onRatingChange onRatingChange, int index, FlowTagLayout relationLabel) {
        this.relationLabel = relationLabel;
        setOnRatingChange(onRatingChange, index);
    }

    private void onHeartClick(int count) {
        if (onRatingChange == null) {
            return;
        }
        setRating(count == rating ? 0 : count);
        onRatingChange.getRatingCount(rating, index, relationLabel);
    }

    /**
     * 心数改变回调
     */
    public interface onRatingChange {
        void getRatingCount(float mRating, int index, FlowTagLayout view);
    }
}
