package com.brirara.shopper.pickview.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirara.shopper.pickview.adapter.WheelAdapter;
import com.brirara.shopper.pickview.listener.OnItemSelectedListener;
import com.brirara.shopper.pickview.model.IPickerViewData;
import com.brirara.shopper.pickview.utils.PickerViewAnimateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级联动滚轮选择器：从屏幕底部弹出，三列滚轮（第二、三列随前一列变化），点“确定”回调选中的三个位置。
 * 条目实现 IPickerViewData 时显示 getPickerViewText()，否则显示 toString()
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final FrameLayout rootView;      // 半透明全屏背景
    private final LinearLayout contentContainer; // 底部面板
    private final TextView tvTitle;
    private final WheelView wvOption1, wvOption2, wvOption3;

    private ArrayList<T> mOptions1Items;
    private ArrayList<ArrayList<T>> mOptions2Items;
    private ArrayList<ArrayList<ArrayList<T>>> mOptions3Items;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(0xFFFFFFFF);
        contentContainer.setClickable(true); // 面板上的点击不关闭

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0xFFF5F5F5);
        TextView btnCancel = createButton("取消", pad);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView btnSubmit = createButton("确定", pad);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsSelectListener != null) {
                    optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(), wvOption2.getCurrentItem(), wvOption3.getCurrentItem());
                }
                dismiss();
            }
        });
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(16);
        tvTitle.setTextColor(0xFF333333);
        topBar.addView(btnCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topBar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(btnSubmit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setPadding(0, pad, 0, pad);
        wvOption1 = new WheelView(context);
        wvOption2 = new WheelView(context);
        wvOption3 = new WheelView(context);
        for (WheelView wv : new WheelView[]{wvOption1, wvOption2, wvOption3}) {
            wheels.addView(wv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        contentContainer.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // 联动：前一列改变时刷新后面的列
        wvOption1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (linkage) {
                    updateOption2(position, 0);
                    updateOption3(position, wvOption2.getCurrentItem(), 0);
                }
            }
        });
        wvOption2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (linkage) {
                    updateOption3(wvOption1.getCurrentItem(), position, 0);
                }
            }
        });
    }

    private TextView createButton(String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(0xFF057DFF);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /**
     * @param options1Items 第一列
     * @param options2Items 第 i 项为第一列第 i 项下的第二列
     * @param options3Items 第 i、j 项为第一列第 i 项、第二列第 j 项下的第三列
     * @param linkage       后面的列是否随前一列变化
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.mOptions1Items = options1Items;
        this.mOptions2Items = options2Items;
        this.mOptions3Items = options3Items;
        this.linkage = linkage;
        wvOption1.setItems(options1Items, 0);
        wvOption2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wvOption3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        updateOption2(0, 0);
        updateOption3(0, 0, 0);
    }

    private void updateOption2(int option1, int option2) {
        List<T> items = mOptions2Items != null && option1 < mOptions2Items.size() ? mOptions2Items.get(option1) : null;
        wvOption2.setItems(items, option2);
    }

    private void updateOption3(int option1, int option2, int option3) {
        List<T> items = null;
        if (mOptions3Items != null && option1 < mOptions3Items.size()
                && option2 < mOptions3Items.get(option1).size()) {
            items = mOptions3Items.get(option1).get(option2);
        }
        wvOption3.setItems(items, option3);
    }

    /**
     * 设置默认选中的三个位置
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        wvOption1.setItems(mOptions1Items, option1);
        updateOption2(wvOption1.getCurrentItem(), option2);
        updateOption3(wvOption1.getCurrentItem(), wvOption2.getCurrentItem(), option3);
    }

    /**
     * 三列是否循环滚动
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wvOption1.cyclic = cyclic1;
        wvOption2.cyclic = cyclic2;
        wvOption3.cyclic = cyclic3;
    }

    /**
     * 滚轮文字大小(sp)
     */
    public void setTextSize(int size) {
        for (WheelView wv : new WheelView[]{wvOption1, wvOption2, wvOption3}) {
            wv.setTextSize(size);
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    /**
     * 在当前 Activity 的内容区上方弹出
     */
    public void show() {
        if (rootView.getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        decor.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int anim = PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true);
        contentContainer.startAnimation(AnimationUtils.loadAnimation(context, anim));
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            contentContainer.clearAnimation();
            parent.removeView(rootView);
        }
    }

    /**
     * 点击“确定”时回调三列的选中位置
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    /**
     * 一列滚轮：显示5行，中间一行为选中项；上下拖动切换，松手时停在最近的一项并回调
     */
    private static class WheelView extends View {

        private static final int VISIBLE_ITEMS = 5;

        private WheelAdapter<Object> adapter;
        private int currentItem;
        private boolean cyclic;
        private OnItemSelectedListener onItemSelectedListener;
        private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint paintLine = new Paint();
        private final int touchSlop;
        private float itemHeight;
        private float offset;
        private float downY, lastY;
        private int downItem;
        private boolean dragged;

        WheelView(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            paintCenter.setColor(0xFF2A2A2A);
            paintOuter.setColor(0xFFA8A8A8);
            paintLine.setColor(0xFFD5D5D5);
            setTextSize(16);
        }

        void setTextSize(int sp) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
            paintCenter.setTextSize(px);
            paintOuter.setTextSize(px);
            itemHeight = px * 2.4f;
            requestLayout();
            invalidate();
        }

        void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
            this.onItemSelectedListener = onItemSelectedListener;
        }

        void setItems(final List<?> items, int current) {
            adapter = items == null ? null : new WheelAdapter<Object>() {
                @Override
                public int getItemsCount() {
                    return items.size();
                }

                @Override
                public Object getItem(int index) {
                    return index >= 0 && index < items.size() ? items.get(index) : "";
                }

                @Override
                public int indexOf(Object o) {
                    return items.indexOf(o);
                }
            };
            int count = count();
            currentItem = count == 0 ? 0 : Math.max(0, Math.min(current, count - 1));
            offset = 0;
            invalidate();
        }

        int getCurrentItem() {
            return currentItem;
        }

        private int count() {
            return adapter == null ? 0 : adapter.getItemsCount();
        }

        private String label(int index) {
            Object item = adapter.getItem(index);
            if (item instanceof IPickerViewData) {
                return ((IPickerViewData) item).getPickerViewText();
            }
            return item == null ? "" : item.toString();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float centerY = getHeight() / 2f;
            canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintLine);
            canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintLine);
            int count = count();
            if (count == 0) {
                return;
            }
            int half = VISIBLE_ITEMS / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (cyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                Paint paint = i == 0 ? paintCenter : paintOuter;
                String text = TextUtils.ellipsize(label(index), new android.text.TextPaint(paint), getWidth() - 8,
                        TextUtils.TruncateAt.END).toString();
                float y = centerY + i * itemHeight - offset - (paint.ascent() + paint.descent()) / 2;
                canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, y, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int count = count();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    downY = lastY = event.getY();
                    downItem = currentItem;
                    dragged = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getY() - downY) > touchSlop) {
                        dragged = true;
                    }
                    scrollBy(lastY - event.getY(), count);
                    lastY = event.getY();
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!dragged && count > 0) {
                        // 点击上下的某一行直接选中它
                        int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                        scrollBy(rows * itemHeight, count);
                    }
                    offset = 0;
                    invalidate();
                    if (currentItem != downItem && onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(currentItem);
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        /**
         * 内容向上移动 dy 像素，越过半行时切换当前项；不循环时两端不能越界
         */
        private void scrollBy(float dy, int count) {
            if (count == 0) {
                return;
            }
            offset += dy;
            while (offset > itemHeight / 2) {
                if (!cyclic && currentItem >= count - 1) {
                    offset = 0;
                    break;
                }
                currentItem = (currentItem + 1) % count;
                offset -= itemHeight;
            }
            while (offset < -itemHeight / 2) {
                if (!cyclic && currentItem <= 0) {
                    offset = 0;
                    break;
                }
                currentItem = (currentItem - 1 + count) % count;
                offset += itemHeight;
            }
        }
    }
}
