package com.brirara.shopper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按字符折行的 TextView：每行尽量排满再换行（中英文、数字混排时不会因单词折行留下大段空白），保留原文的换行
 */
public class SplitTextView extends TextView {

    private final List<String> lines = new ArrayList<>();

    public SplitTextView(Context context) {
        super(context);
    }

    public SplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void split(int avail) {
        lines.clear();
        TextPaint paint = getPaint();
        String[] paragraphs = getText().toString().split("\n", -1);
        for (String rest : paragraphs) {
            if (rest.length() == 0) {
                lines.add("");
                continue;
            }
            while (rest.length() > 0) {
                int n = avail > 0 ? paint.breakText(rest, true, avail, null) : rest.length();
                if (n <= 0) {
                    n = 1;
                }
                lines.add(rest.substring(0, n));
                rest = rest.substring(n);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        split(width - getPaddingLeft() - getPaddingRight());
        int height = lines.size() * getLineHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        split(getWidth() - getPaddingLeft() - getPaddingRight());
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        Paint.FontMetrics fm = paint.getFontMetrics();
        float y = getPaddingTop() - fm.ascent;
        for (String line : lines) {
            canvas.drawText(line, getPaddingLeft(), y, paint);
            y += getLineHeight();
        }
    }
}
