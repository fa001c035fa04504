/*
 * Lists stored phrases, each shortened to fit the message view's width, and returns the tapped
 * phrase to the previous screen. The first bind measures the message TextView once layout is done.
 * Until then showWidth is 0 and no text is set; after measuring, notifyDataSetChanged rebinds
 * every row with the shortened text. Tapping the user label sets result code 200 with the phrase
 * under "tooSay" and finishes the hosting activity.
 */
package com.brirara.shopper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.TooSayBean;
import com.brirara.shopper.utils.ShortTextUtil;

import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;

/**
 * 常用语列表，点击后将内容返回给上一页
 *
 */

public class TooSayAdapter extends AutoAdapter<TooSayBean> {
    /**
     * Makes the width measurement run only once, on the first row bound.
     */
    private boolean hasTvSize = false;
    private TextPaint tp;
    private int showWidth;

    public TooSayAdapter(AbsListView view, Collection<TooSayBean> mDatas) {
        super(view, mDatas, R.layout.ada_too_say_item);
    }

    @Override
    public void convert(AdapterHolder helper, final TooSayBean item,
            boolean isScrolling, final int position) {
        TextView msgTv = helper.getView(R.id.message_tv);
        if (!hasTvSize) {
            hasTvSize = true;
            calculationControl(msgTv);
        }

        if (showWidth != 0) {
            CharSequence collapsedCs = ShortTextUtil.getShowText(mCxt, tp,
                    showWidth, item.getContent());
            msgTv.setText(collapsedCs);
            msgTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        TextView fromTv = helper.getView(R.id.form_tv);

        if (item.getFrom() != null) {
            helper.setText(R.id.form_tv, item.getFrom());
            fromTv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not a source
            // is shown.
            fromTv.setVisibility(View.INVISIBLE);
        }

        TextView userTv = helper.getView(R.id.user_tv);

        userTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent();

                it.putExtra("tooSay", item.getContent());

                ((Activity) mCxt).setResult(200, it);
                ((Activity) mCxt).finish();
            }
        });

    }

    private void calculationControl(final TextView tv) {
        ViewTreeObserver vto = tv.getViewTreeObserver();
        // The width is known only after layout, so it is read in a one-shot global layout
        // listener. The listener removes itself on its first call, using the removal method
        // available on the running API level.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = tv.getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }

                tp = tv.getPaint();

                int tvWidth = tv.getWidth();
                int pRight = tv.getPaddingRight();
                int pLeft = tv.getPaddingLeft();
                // Usable text width; a 400 px view with 16 px padding on each side gives 368.
                showWidth = tvWidth - (pRight + pLeft);

                notifyDataSetChanged();
            }
        });
    }

}
