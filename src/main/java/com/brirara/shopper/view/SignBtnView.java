/*
 * Draws a fixed-size sign-in button: a base image, a coin amount label, then an overlay picked by
 * one of three sign states. The base image, label, size and state are read from XML attributes in
 * init and can be changed later through setters. onDraw paints the layers in order, so the overlay
 * always lands on top of the base image and label. Setters that change the state or text request a
 * redraw.
 */
package com.brirara.shopper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.brirara.shopper.R;

import org.kymjs.kjframe.utils.DensityUtils;

public class SignBtnView extends View {
    /**
     * Constant Value: 0 (0x00000000)
     */
    public static final int SIGNED = 0;

    /**
     * Constant Value: 1 (0x00000001)
     */
    public static final int CANNOT_SIGN = 1;

    /**
     * Constant Value: 2 (0x00000002)
     */
    public static final int CAN_SIGN = 2;

    private static final String TAG = "SignBtnView";

    /**
     * Resource ids for the overlays; each one is decoded from resources on every draw by
     * getBitmap.
     */
    private int signedBackground = R.mipmap.signed_btn_background;
    private int signLock = R.mipmap.sign_btn_lock;
    private int signNotBackground = R.mipmap.sign_not;
    private int signedTop = R.mipmap.sign_img_reference;
    /**
     * Base image resource; 0, the default when the attribute is missing, makes getBitmap return a
     * blank bitmap the size of the view.
     */
    private int signBtn;

    private Paint mPaint;
    private Rect mRectSrc;
    private Rect mRectDst;

    private String textNum = "";
    private float textSize = 14f;

    private Context context;

    /**
     * A view without a signType attribute starts locked.
     */
    private int signType = CANNOT_SIGN;

    public SignBtnView(Context context) {
        this(context, null);
    }

    public SignBtnView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignBtnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // indices into the R.styleable.SignBtnView attribute array
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SignBtnView);
        String text = typedArray.getString(2);
        if (text != null) {
            textNum = text;
        }
        textSize = typedArray.getDimension(3, 14f);
        signBtn = typedArray.getResourceId(0,0);
        signType = typedArray.getInt(1,CANNOT_SIGN);
        typedArray.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectDst = new Rect();
        mRectSrc = new Rect();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(TAG, "onMeasure() called with: widthMeasureSpec = [" + widthMeasureSpec + "], heightMeasureSpec = [" + heightMeasureSpec + "]");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is replaced after super, so the view is always 96 by 116 dp whatever
        // the parent's measure specs ask for.
        setMeasuredDimension(DensityUtils.dip2px(context, 96), DensityUtils.dip2px(context, 116));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(TAG, "onDraw() called with: canvas = [" + canvas + "]");
        canvas.drawBitmap(getBitmap(signBtn), 0, 0, null);
        mPaint.setColor(Color.WHITE);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Founder_SemiBold.ttf");
        if (tf != null) {
            mPaint.setTypeface(tf);
        }
        mPaint.setTextSize(DensityUtils.sp2px(context, textSize));
        mPaint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The label reads the amount followed by "金". It is centered at x = 48 dp, half of 96,
        // with its baseline at 116 − 21 = 95 dp, near the bottom edge.
        canvas.drawText(textNum + "金", dp2px(96) / 2, dp2px(116) - dp2px(21), mPaint);

        // SIGNED covers the button with a 92 by 112 dp image inset 2 dp, so 2 + 112 = 114 dp stays
        // inside the 116 dp height. CANNOT_SIGN draws a 60 dp image at (17, 40) and a 30 by 33 dp
        // lock at (32, 52); both are centered near x = 47 dp. CAN_SIGN puts a small badge near the
        // top-left corner. Any other value draws no overlay.
        switch (signType) {
            case SIGNED:
                mRectSrc.set(0, 0, dp2px(92), dp2px(112));
                mRectDst.set(dp2px(2), dp2px(2),dp2px(2) + dp2px(92), dp2px(2) + dp2px(112));
                canvas.drawBitmap(getBitmap(signedBackground), mRectSrc, mRectDst, null);
                break;
            case CANNOT_SIGN:
                mRectSrc.set(0, 0, dp2px(60), dp2px(60));
                mRectDst.set(dp2px(17), dp2px(40),dp2px(17) + dp2px(60), dp2px(40) + dp2px(60));
                canvas.drawBitmap(getBitmap(signNotBackground), mRectSrc, mRectDst, null);
                mRectSrc.set(0, 0, dp2px(30), dp2px(33));
                mRectDst.set(dp2px(32), dp2px(52),dp2px(32) + dp2px(30), dp2px(52) + dp2px(33));
                canvas.drawBitmap(getBitmap(signLock), mRectSrc, mRectDst, null);
                break;
            case CAN_SIGN:
                mRectSrc.set(0, 0, dp2px(45), dp2px(43));
                mRectDst.set(dp2px(1.5f), dp2px(3),dp2px(1) + dp2px(45), dp2px(3) + dp2px(43));
                canvas.drawBitmap(getBitmap(signedTop), mRectSrc, mRectDst, null);
                break;
        }
    }

    public int getSignType() {
        return signType;
    }

    /**
     * Unlike setSignBtn and setTextSize, this setter invalidates, so a new state shows at once.
     */
    public void setSignType(int signType) {
        this.signType = signType;
        invalidate();
    }

    public int getSignBtn() {
        return signBtn;
    }

    public void setSignBtn(int signBtn) {
        this.signBtn = signBtn;
    }

    public String getTextNum() {
        return textNum;
    }

    public void setTextNum(String textNum) {
        this.textNum = textNum;
        invalidate();
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Decodes a fresh bitmap each call; id 0 yields an empty ARGB_4444 bitmap sized to the view's
     * current width and height.
     */
    public Bitmap getBitmap(int id) {
        Bitmap bitmap;
        if (id != 0)
            bitmap = BitmapFactory.decodeResource(getResources(), id);
        else
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        return bitmap;
    }

    private int dp2px(float dpValue) {
        return DensityUtils.dip2px(context, dpValue);
    }
}
