package lib.auto.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘弹出时把界面内容的高度缩小到键盘上方，避免输入框（如网页中的输入框）被键盘挡住。
 * 在 setContentView 之后调用。
 */
public class AtKeyBoardUp {

    private View mChildOfContent;
    private int usableHeightPrevious;
    private int originalHeight;

    public static void assistActivity(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        assistView(content.getChildAt(0));
    }

    /**
     * 键盘弹出时把 view 的高度改为可见区域的高度，收起后还原为调用时布局里的高度
     */
    public static void assistView(View view) {
        new AtKeyBoardUp(view);
    }

    private AtKeyBoardUp(View view) {
        mChildOfContent = view;
        originalHeight = mChildOfContent.getLayoutParams().height;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            ViewGroup.LayoutParams lp = mChildOfContent.getLayoutParams();
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // 键盘弹出
                lp.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 键盘收起
                lp.height = originalHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
