package com.brirara.shopper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的设置菜单（游戏规则、分享），默认收起；展开时带下拉动画
 */
public class ExpandView extends LinearLayout {

    private static final long DURATION = 200;

    private final TextView ruleTv;
    private final TextView shareTv;
    private boolean isExpand = false;

    public ExpandView(Context context) {
        this(context, null);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xCC000000);
        ruleTv = createItem(context, "游戏规则");
        shareTv = createItem(context, "分享");
        addView(ruleTv);
        addView(shareTv);
        setVisibility(GONE);
    }

    private TextView createItem(Context context, String text) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(15);
        tv.setTextColor(0xFFFFFFFF);
        tv.setText(text);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 展开
     */
    public void expand() {
        isExpand = true;
        clearAnimation();
        setVisibility(VISIBLE);
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(DURATION);
        startAnimation(anim);
    }

    /**
     * 收起
     */
    public void collapse() {
        isExpand = false;
        clearAnimation();
        setVisibility(GONE);
    }

    /**
     * 点击“游戏规则”
     */
    public void setRuleListener(View.OnClickListener listener) {
        ruleTv.setOnClickListener(listener);
    }

    /**
     * 点击“分享”
     */
    public void setShareListener(View.OnClickListener listener) {
        shareTv.setOnClickListener(listener);
    }
}
