package com.brirara.shopper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：A-Z 和 #，按下或滑动到某个字母时回调，并在 TextView 里显示该字母
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView mTextDialog;
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 触摸时显示当前字母的提示框
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        float singleHeight = (float) height / LETTERS.length;
        paint.setTextSize(Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? 0xFF3399FF : 0xFF666666);
            paint.setFakeBoldText(i == choose);
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2;
            float yPos = singleHeight * i + singleHeight / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(0x00000000);
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.GONE);
                }
                break;
            default:
                setBackgroundColor(0x22000000);
                if (c != choose && c >= 0 && c < LETTERS.length) {
                    choose = c;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }

    /**
     * 触摸的字母改变时回调
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
