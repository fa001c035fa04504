/*
 * Lists earlier messages, each shortened to fit its text view, with time and source, and lets the
 * user pick one to send back to the hosting activity. The first convert call registers a one-shot
 * layout listener on that row's message view. Once laid out, the listener stores the paint and
 * inner width and calls notifyDataSetChanged, so rows bind again with text that ShortTextUtil
 * shortens to that width.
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
import com.brirara.shopper.bean.HistorySayBean;
import com.brirara.shopper.utils.ShortTextUtil;

import java.util.Collection;

import lib.auto.adapter.AdapterHolder;
import lib.auto.adapter.AutoAdapter;

public class HistorySayAdapter extends AutoAdapter<HistorySayBean> {
    /**
     * Inner width of the message view, measured once; it stays 0 until the first layout pass, and
     * while it is 0 no message text is set.
     */
    private int showWidth;
    private TextPaint tp;
    /**
     * Ensures the layout listener is registered once; all rows then reuse the width measured on
     * the first bound row.
     */
    private boolean hasTvSize = false;

    public HistorySayAdapter(AbsListView view, Collection<HistorySayBean> mDatas) {
        super(view, mDatas , R.layout.ada_too_say_item);
    }

    @Override
    public void convert(AdapterHolder helper, final HistorySayBean item, boolean isScrolling, int position) {
        final TextView msgTv = (TextView) helper.getView(R.id.message_tv);
        if(!hasTvSize) {
            hasTvSize = true;
            calculationControl(msgTv);
        }
        if (showWidth != 0) {
            CharSequence collapsedCs = ShortTextUtil.getShowText(mCxt,tp,
                    showWidth,item.getContent());
            msgTv.setText(collapsedCs);
            msgTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        TextView fromTv = (TextView) helper.getView(R.id.form_tv);
        // INVISIBLE rather than GONE keeps the line's space when there is no source.
        if(item.getFrom1() != null){
            helper.setText(R.id.form_tv, item.getTime() + "  " + item.getFrom1());
            fromTv.setVisibility(View.VISIBLE);
        }else{
            fromTv.setVisibility(View.INVISIBLE);
        }


        //查询
        final TextView userTv = (TextView) helper.getView(R.id.user_tv);
        // Returns the message content under extra "tooSay" with result code 200 and finishes the
        // host, so the adapter's context must be an Activity.
        userTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.putExtra("tooSay", item.getContent());
                ((Activity)mCxt).setResult(200, it);
                ((Activity)mCxt).finish();
            }
        });


    }

    private void calculationControl(final TextView tv) {
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = tv.getViewTreeObserver();
                // Before API 16 only the older removal method exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
                tp = tv.getPaint();
                int tvWidth = tv.getWidth();
                int pRight = tv.getPaddingRight();
                int pLeft = tv.getPaddingLeft();
                // Inner width excludes left and right padding, e.g. a 600 px view with 16 px
                // padding on each side gives 568.
                showWidth = (tvWidth - (pRight + pLeft));

                notifyDataSetChanged();
            }
        });
    }

}
