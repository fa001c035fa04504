package lib.auto.view.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import lib.auto.utils.DensityUtils;

/**
 * 左上角带斜标签（如“· 商品 ·”）的图片。
 * 标签是一条 45° 的色带：labelDistance 为色带内侧到左上角的距离，labelHeight 为色带的宽度（均为 dp）。
 * 没有标签文字时不画标签。
 */
public class LabelImageView extends ImageView {

    private static final int LABEL_BG_COLOR = 0xfffb4147;
    private String labelText;
    private int labelHeight;
    private int labelDistance;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bgPath = new Path();
    private final Path textPath = new Path();

    public LabelImageView(Context context) {
        super(context);
        init();
    }

    public LabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        bgPaint.setColor(LABEL_BG_COLOR);
        bgPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        invalidate();
    }

    public void setLabelHeight(int labelHeight) {
        this.labelHeight = DensityUtils.dip2px(getContext(), labelHeight);
        invalidate();
    }

    public void setLabelDistance(int labelDistance) {
        this.labelDistance = DensityUtils.dip2px(getContext(), labelDistance);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(labelText) || labelHeight <= 0) {
            return;
        }
        // 色带在两条坐标轴上截取的长度
        float side = (float) (labelHeight * Math.sqrt(2));
        float inner = labelDistance;
        float outer = labelDistance + side;
        bgPath.reset();
        bgPath.moveTo(0, inner);
        bgPath.lineTo(inner, 0);
        bgPath.lineTo(outer, 0);
        bgPath.lineTo(0, outer);
        bgPath.close();
        canvas.drawPath(bgPath, bgPaint);

        // 文字沿色带中线从左下到右上
        float middle = labelDistance + side / 2;
        textPath.reset();
        textPath.moveTo(0, middle);
        textPath.lineTo(middle, 0);
        textPaint.setTextSize(labelHeight * 0.6f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float vOffset = -(fm.ascent + fm.descent) / 2;
        canvas.drawTextOnPath(labelText, textPath, 0, vOffset, textPaint);
    }
}
