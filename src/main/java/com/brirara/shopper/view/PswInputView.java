package com.brirara.shopper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 6位支付密码输入框：6个方格，每输入一位显示一个圆点；输满6位回调 onInputFinish，删除时回调 onInputDel
 */
public class PswInputView extends View {

    private static final int LENGTH = 6;

    private final StringBuilder password = new StringBuilder();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private InputCallBack inputCallBack;
    private TextView errorView;

    public PswInputView(Context context) {
        this(context, null);
    }

    public PswInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        borderPaint.setColor(0xFFCCCCCC);
        dotPaint.setColor(0xFF333333);
    }

    /**
     * @param inputCallBack 输入回调
     * @param errorView     密码错误提示，输满时随 onInputFinish(String, TextView) 交给回调
     */
    public void setInputCallBack(InputCallBack inputCallBack, TextView errorView) {
        this.inputCallBack = inputCallBack;
        this.errorView = errorView;
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 高度默认等于一个方格的宽度
        int height = resolveSize((width - getPaddingLeft() - getPaddingRight()) / LENGTH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float cell = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / LENGTH;
        float bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < LENGTH; i++) {
            rect.set(left + cell * i, top, left + cell * (i + 1), bottom);
            canvas.drawRect(rect, borderPaint);
            if (i < password.length()) {
                canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(cell, bottom - top) / 8, dotPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
            }
        }
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // 非完整编辑器：软键盘输入的字符以按键事件送到 onKeyDown
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (password.length() < LENGTH) {
                password.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
                invalidate();
                if (password.length() == LENGTH && inputCallBack != null) {
                    String result = password.toString();
                    inputCallBack.onInputFinish(result);
                    inputCallBack.onInputFinish(result, errorView);
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
                invalidate();
                if (inputCallBack != null) {
                    inputCallBack.onInputDel();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 输入回调
     */
    public interface InputCallBack {
        /** 输满6位 */
        void onInputFinish(String result);

        /** 输满6位，带密码错误提示控件 */
        void onInputFinish(String result, TextView mTvPwdError);

        /** 删除了一位 */
        void onInputDel();
    }
}
