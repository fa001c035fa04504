package com.brirara.shopper.view.NineGridLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 九宫格图片：最多9张，每行3张；只有1张时按 setImageW 的宽度显示
 */
public class NineGridHaoBanView extends ViewGroup {

    private static final int MAX = 9;
    private static final int COLUMNS = 3;

    private NineGridViewClickAdapter adapter;
    private int imageW;
    private final int gap;
    private int cellSize;

    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public NineGridHaoBanView(Context context) {
        this(context, null);
    }

    public NineGridHaoBanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    /**
     * 单张图片时的显示宽度(px)
     */
    public void setImageW(int imageW) {
        this.imageW = imageW;
        requestLayout();
    }

    public void setAdapter(NineGridViewClickAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        List<String> urls = adapter.getImageUrls();
        int count = Math.min(urls.size(), MAX);
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setBackgroundColor(0xFFEEEEEE);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NineGridHaoBanView.this.adapter.onImageItemClick(NineGridHaoBanView.this, index);
                }
            });
            addView(iv);
            ImageLoader.getInstance().displayImage(urls.get(i), iv, OPTIONS);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int avail = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        cellSize = (avail - gap * (COLUMNS - 1)) / COLUMNS;
        if (count == 1 && imageW > 0) {
            cellSize = Math.min(imageW, avail);
        }
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(Math.max(cellSize, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        int height = rows == 0 ? 0 : rows * cellSize + (rows - 1) * gap;
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cellSize + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cellSize + gap);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
