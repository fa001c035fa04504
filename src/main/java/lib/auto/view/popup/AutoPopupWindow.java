package lib.auto.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * Full-screen popup that takes focus and closes on an outside touch. Closing also hides an
 * optional backdrop image and restores the open button's image.
 */
public class AutoPopupWindow extends PopupWindow
{
	private ImageView popBg;// PopupWindow背景图片
	private ImageView openBtn; // PopupWindow打开按钮
	private final int POP_BG_COLOR = 0x00000000;// PopupWindow背景颜色
	private int openBtnRec = 0;// PopupWindow打开按钮资源

	/**
	 * 初始化,背景透明
	 * 
	 * @param context
	 * @param view
	 */
	public AutoPopupWindow(Activity context, View view)
	{
		super(context);
		initView(view, 0, POP_BG_COLOR);
	}

	/**
	 * 初始化,使用指定背景颜色
	 * 
	 * @param context
	 * @param view
	 * @param popBgColor
	 */
	public AutoPopupWindow(Activity context, View view, int popBgColor)
	{
		super(context);
		initView(view, 0, popBgColor);
	}

	/**
	 * 初始化,使用指定动画和背景颜色
	 * 
	 * @param context
	 * @param view
	 * @param popAnimSyle
	 * @param popBgColor
	 */
	public AutoPopupWindow(Activity context, View view, int popAnimSyle, int popBgColor)
	{
		super(context);
		initView(view, popAnimSyle, popBgColor);
	}

	/**
	 * 初始化,背景透明,关闭时隐藏popBg
	 * 
	 * @param context
	 * @param view
	 * @param popAnimSyle
	 * @param popBg
	 */
	public AutoPopupWindow(Activity context, View view, int popAnimSyle, ImageView popBg)
	{
		super(context);
		this.popBg = popBg;
		initView(view, popAnimSyle, POP_BG_COLOR);
	}

	public void setOpenBtn(ImageView openBtn, int openBtnImg)
	{
		this.openBtn = openBtn;
		this.openBtnRec = openBtnImg;
	}

	/**
	 * 初始化
	 * 
	 * @param view
	 * @param popAnimSyle
	 * @param popBgColor
	 */
	private void initView(View view, int popAnimSyle, int popBgColor)
	{
		// 设置PopupWindow的View
		this.setContentView(view);
		// 设置PopupWindow的弹出和消失效果
		if (popAnimSyle != 0)
		{
			// An animation style of 0 keeps the platform's default show and hide animation.
			this.setAnimationStyle(popAnimSyle);
		}
		// 设置PopupWindow的背景
		ColorDrawable dw = new ColorDrawable(popBgColor);
		// A background is set even when fully transparent (0x00000000), because older Android
		// versions only dismiss on outside touch when the popup has a background.
		this.setBackgroundDrawable(dw);
		// 设置PopupWindow可获取焦点
		this.setFocusable(true);
		// 设置PopupWindow外部可触摸
		this.setOutsideTouchable(true);
		// 设置PopupWindow的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置PopupWindow的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * PopupWindow closes itself through dismiss() on outside touch and back key too, so the
	 * restore steps below run for every way of closing.
	 */
	@Override
	public void dismiss()
	{
		if (popBg != null)
		{
			popBg.setVisibility(View.GONE);
		}
		// An image resource of 0 means none was given, so the button keeps its current image.
		if (openBtn != null && openBtnRec != 0)
		{
			openBtn.setImageResource(openBtnRec);
		}
		super.dismiss();
	}
}
