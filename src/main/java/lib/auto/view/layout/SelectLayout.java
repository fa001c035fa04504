/*
 * Builds the content views for the library's dialogs and popups. Each static method inflates one
 * fixed layout from the private layout-id constants with no parent view, finds its child views by
 * id, and fills texts and adapters from its arguments. It then attaches the caller's listeners and
 * returns the root view, which has no parent, for the caller to place in a dialog or popup window.
 * Many methods give one View.OnClickListener to several controls, so that listener must tell them
 * apart by the clicked view's id. checkPhoneView is the only instance method: it returns a
 * CheckPhoneBean with its controls and also keeps the phone field, code field and code button in
 * instance fields that the getters read.
 */
package lib.auto.view.layout;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import lib.auto.R;
import lib.auto.adapter.DiaWinningAdapter;
import lib.auto.adapter.GridAdapter;
import lib.auto.adapter.GridSimpleAdapter;
import lib.auto.adapter.ListAdapter;
import lib.auto.bean.DiaWinningBean;

/**
 * 得到Select布局视图 <br>
 */
public class SelectLayout {

	/**
	 * === === === === === === === === === === === === === === ===放==布局==文=件==ID=的==地==方===
	 * === === === === === === === === === === === === === === ==
	 */
	/**[分类网格 + 按钮 + 关闭][R.layout.dialog_type_grid][布局]*/
	private static final int LAYOUT_CLASSIFIED = R.layout.dialog_type_grid;
	/**[换手机号：验证][R.layout.dialog_check_phone][布局][]*/
	private static final int LAYOUT_CHECK_PHONE = R.layout.dialog_check_phone;
	/** [列表][R.layout.dialog_list][布局][居中显示的列表]*/
	private static final int LAYOUT_LIST_VIEW = R.layout.dialog_list;
	/** [网格] [R.layout.dialog_grid] [布局] [根布局 + GridView] */
	private static final int LAYOUT_GRID_VIEW = R.layout.dialog_grid;
	/**
	 * [标题 + 关闭] [R.layout.dialog_pic_title] [布局]
	 */
	private static final int LAYOUT_PIC_TITLE_VIEW = R.layout.dialog_pic_title;
	/**
	 * [R.layout.dialog_down_close][布局][标题 + 副标题 + 列表 + 说明 + 按钮 + 下方关闭]
	 */
	private static final int LAYOUT_DOWN_CLOSE_VIEW = R.layout.dialog_down_close;
	/** [R.layout.item_ll_tv_iv_tv][条目布局][ Tv-Iv-Tv ] */
	private static final int ADA_LAUOUT_DIA_WIN = R.layout.item_ll_tv_iv_tv;
	
	/**[下边列表图片文字分享的地方][R.layout.pop_share][布局][]*/
	private static final int LAYOUT_SHARE_VIEW = R.layout.pop_share;

	/**[拍照或相册的快捷选择][R.layout.pop_camera_or_album][布局][]*/
	private static final int LAYOUT_CAMERA_OR_ALBUM_VIEW = R.layout.pop_camera_or_album;

	/**[订单的收货按钮的弹窗][R.layout.pop_shopping_goods_receipt][布局][]*/
	private static final int SHOPPING_GOODS_RECEIPT_VIEW = R.layout.pop_shopping_goods_receipt;

	/**[购物是否付款，上文字，两按钮。 的弹窗][R.layout.pop_shopping_payment_prompt_view][布局][]*/
	private static final int SHOPPING_PAYMENT_PROMPT_VIEW=R.layout.pop_shopping_payment_prompt_view;
	/**[购物是否删除，上标题，两按钮。 的弹窗][R.layout.pop_shopping_payment_del_view][布局][]*/
	private static final int SHOPPING_PAYMENT_PROMPT_TITLE_VIEW=R.layout.pop_shopping_payment_del_view;

	/**[购物是否付款，上文字，一按钮。 的弹窗][R.layout.pop_shopping_payment_prompt_confirm_view][布局][]*/
	private static final int SHOPPING_PAYMENT_PROMPT_CONFIRM_VIEW=R.layout.pop_shopping_payment_prompt_confirm_view;

	/**[活动规则][R.layout.pop_activity_rules_confirm_view][布局][]*/
	private static final int ACTIVITY_RULES_VIEW=R.layout.pop_activity_rules_confirm_view;

	/**[点击付款后验证的的弹窗][R.layout.pop_shopping_payment_error_confirm_view][布局][]*/
	private static final int SHOPPING_PAYMENT_ERROR_CONFIRM_VIEW=R.layout.pop_shopping_payment_error_confirm_view;
	
	/**[充值取消，标题 + 文字 + 按钮。 的弹窗][R.layout.pop_one_recharge_cancel][布局][]*/
	private static final int POP_ONE_RECHARGE_CANCEL=R.layout.pop_one_recharge_cancel;
	/**[没设置支付密码，上文字，两按钮。 的弹窗][R.layout.pop_shopping_payment_error_not_set_payment_psd][布局][]*/
	private static final int POP_SHOPPING_PAYMENT_ERROR_NOT_SET_PAYMENT=R.layout.pop_shopping_payment_error_not_set_payment_psd;
	
	/**文字提示弹窗*/
	private static final  int POP_TEXT_PROMPT_BOX=R.layout.text_prompt_box;
	
	/**输入正确的发票号码*/
	private static final  int INVOICE_NUMBER_PROMPT_BOX_VIEW=R.layout.invoice_number_prompt_box_view;
	
	/**
	 * Only checkPhoneView sets this field, along with codeEt and codeBtn. It is null until that
	 * method runs on this instance, and each later call replaces it with the controls of the
	 * newest view.
	 */
	private  EditText	phoneEt;
	private  EditText	codeEt;
	private  Button   	codeBtn;
	
	/**
	 * Returns the phone input from the latest checkPhoneView call on this object, or null if none
	 * has run yet.
	 */
	public EditText getPhoneEt() {
		return phoneEt;
	}
	 

	/**
	 * Returns the code input from the latest checkPhoneView call, or null before the first call.
	 */
	public EditText getCodeEt() {
		return codeEt;
	}


	/**
	 * Returns the code-request button from the latest checkPhoneView call, or null before the
	 * first call.
	 */
	public Button getCodeBtn() {
		return codeBtn;
	}




	/****************************** 得到SelectLayout中的布局 *******************************************************************/

	/**
	 * [确认框] [R.layout.dialog_type_grid] [布局] [网格 + 按钮 + 关闭]
	 * 
	 * @param listData
	 *            数据
	 * @param diaGvOnItemListener
	 *            gridview的点击监听
	 * @param diaBtnSelectorListener
	 *            关闭和button的点击监听
	 */
	@NonNull
	public  static View inforTypeView(Activity act,   List<String> listData,
			AdapterView.OnItemClickListener diaGvOnItemListener,
			View.OnClickListener diaBtnSelectorListener) {

		// 添加赋值空的LAYOUT
		View view = act.getLayoutInflater().inflate(LAYOUT_CLASSIFIED, null);
		// 变为合格的控件相当于ID = R.目录.布局.控件的id
		ImageView closeIv = (ImageView) view.findViewById(R.id.close_iv);
		// Every lookup in these methods assumes the id exists in the inflated layout; findViewById
		// returns null otherwise, and the next call on that view throws NullPointerException.
		GridView diaGv = (GridView) view.findViewById(R.id.dialog_gv);
		Button diaBtn = (Button) view.findViewById(R.id.dialog_btn);
		// 设置信息
		GridAdapter adapter = new GridAdapter(diaGv, listData,
				R.layout.item_rl_tv);
		// layoutStyle is a public field of the adapter. Every grid item gets the green rounded
		// background, text size 10 and text colour 0xFFFFFFFF, which is ARGB with full alpha, so
		// opaque white.
		adapter.layoutStyle.setRelBgRes(R.drawable.full_green_round5);// 条目背景
		adapter.layoutStyle.setTxtSize(10);
		adapter.layoutStyle.setTxtColor(0xFFFFFFFF);
		diaGv.setAdapter(adapter);
		// 点击事件 diaGvOnItemListener由调用者实现
		diaGv.setOnItemClickListener(diaGvOnItemListener);
		// The close icon (R.id.close_iv) and the button (R.id.dialog_btn) share
		// diaBtnSelectorListener, so the listener must branch on the clicked view's id. Grid item
		// taps go to diaGvOnItemListener instead.
		closeIv.setOnClickListener(diaBtnSelectorListener);
		diaBtn.setOnClickListener(diaBtnSelectorListener);
		return view;
	}
	



	/**
	 * This method is not static because it writes the instance fields phoneEt, codeEt and codeBtn.
	 * CheckPhoneBean is an inner class, so creating it also needs this enclosing instance.
	 */
	public  CheckPhoneBean checkPhoneView(Activity act,View.OnClickListener diaBtnSelectorListener) {

		CheckPhoneBean  checkPhoneBean=new CheckPhoneBean();
		// The bean's layout field holds the inflated root; all of the bean's controls below are
		// found inside it.
		checkPhoneBean.	layout = act.getLayoutInflater().inflate(LAYOUT_CHECK_PHONE, null);
		checkPhoneBean.	closeIv = (ImageView) checkPhoneBean.layout.findViewById(R.id.close_iv);
		checkPhoneBean.	phoneEt = (EditText) checkPhoneBean.layout.findViewById(R.id.phone_et);
		checkPhoneBean.	codeEt = (EditText) checkPhoneBean.layout.findViewById(R.id.code_et);
		checkPhoneBean. 	codeBtn = (Button) checkPhoneBean.layout.findViewById(R.id.code_btn);
		checkPhoneBean. 	submitBtn = (Button) checkPhoneBean.layout.findViewById(R.id.submit_btn);
		
		// The close icon, the code button and the submit button all report to the one listener.
		// Their ids close_iv, code_btn and submit_btn tell them apart.
		checkPhoneBean. 	closeIv.setOnClickListener(diaBtnSelectorListener);
		checkPhoneBean. 	codeBtn.setOnClickListener(diaBtnSelectorListener);
		checkPhoneBean. 	submitBtn.setOnClickListener(diaBtnSelectorListener);
		// These fields are copied only after the lookups above, so the getters return the same
		// objects as the returned bean.
		phoneEt = checkPhoneBean.phoneEt;
		codeEt = checkPhoneBean.codeEt;
		codeBtn = checkPhoneBean.codeBtn;
		return checkPhoneBean;
	}

	/**
	 * 换手机号验证弹窗的布局和控件
	 */
	public class CheckPhoneBean {
		/**
		 * The root view that the caller places in the dialog.
		 */
		public View layout;
		public  ImageView closeIv;
		
		/**
		 * The same EditText and Button objects are also stored in the outer class's fields by
		 * checkPhoneView.
		 */
		public   EditText	phoneEt;
		public   EditText	codeEt;
		public Button   codeBtn;
		public Button   submitBtn;
	}
	
	/**
	 * [R.layout.dialog_list] [布局] [居中显示的列表]
	 * 
	 * @param listData
	 *            数据
	 * @param diaLvOnItemListener
	 *            listview的点击监听
	 */
	@NonNull
	public static View listView(Activity act,   List<String> listData,
			AdapterView.OnItemClickListener diaLvOnItemListener) {
		// 添加赋值空的LAYOUT
		View view = act.getLayoutInflater().inflate(LAYOUT_LIST_VIEW, null);
		// 变为合格的控件相当于ID = R.目录.布局.控件的id
		ListView diaLv = (ListView) view.findViewById(R.id.dia_lv);
		// 设置信息
		ListAdapter adapter = new ListAdapter(diaLv, listData,
				R.layout.item_rl_tv);
		// ListAdapter here is lib.auto.adapter.ListAdapter, as the import shows, not the
		// android.widget interface. Each row uses R.layout.item_rl_tv.
		diaLv.setAdapter(adapter);
		// 点击事件 diaLvOnItemListener由调用者实现
		diaLv.setOnItemClickListener(diaLvOnItemListener);
		// Row taps reach diaLvOnItemListener; this layout wires no other listener.
		return view;
	}

	/**
	 * [R.layout.dialog_grid] [布局] [根布局 + GridView]
	 * 
	 * @param listData
	 *            数据
	 * @param diaGvOnItemListener
	 *            gridview的点击监听
	 * @param diaIvSelectorListener
	 *            根布局的点击监听
	 */
	public static View gridView(Activity act,   List<String> listData,
			AdapterView.OnItemClickListener diaGvOnItemListener,
			View.OnClickListener diaIvSelectorListener) {
		// 添加赋值空的LAYOUT
		View view = act.getLayoutInflater().inflate(LAYOUT_GRID_VIEW, null);
		// 变为合格的控件相当于ID = R.目录.布局.控件的id
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.grid_rl);
		// rl is the layout's root area (R.id.grid_rl). Clicks on it reach diaIvSelectorListener,
		// while taps on grid items go to diaGvOnItemListener.
		GridView diaGv = (GridView) view.findViewById(R.id.dia_gv);	
		// Sets the grid background in code to the opaque light grey 0xFFD7D7D7, replacing any
		// background the layout sets.
		diaGv.setBackgroundColor(0xFFD7D7D7);
		// 设置信息
		GridSimpleAdapter adapter = new GridSimpleAdapter(diaGv, listData,
				R.layout.item_rl_tv);
		// GridSimpleAdapter renders each string with R.layout.item_rl_tv and, unlike
		// inforTypeView, sets no extra item style here.
		diaGv.setAdapter(adapter);
		// 点击事件 diaGvOnItemListener由调用者实现
		diaGv.setOnItemClickListener(diaGvOnItemListener);
		rl.setOnClickListener(diaIvSelectorListener);
		return view;
	}

	/**
	 * [标题 + 关闭] [R.layout.dialog_pic_title] [布局]
	 * 
	 * @param text
	 *            标题内容
	 * @param diaIVSelectorListener
	 *            点击事件
	 * @return view
	 */
	public static View picTitleView(Activity act, String text,
			View.OnClickListener diaIVSelectorListener) {
		// 添加赋值空的LAYOUT
		View view = act.getLayoutInflater().inflate(LAYOUT_PIC_TITLE_VIEW, null);
		// 变为合格的控件相当于ID = R.目录.布局.控件的id
		TextView selectTV = (TextView) view.findViewById(R.id.title_msg_tv);
		// The close icon is the only clickable control wired in this view.
		ImageView closeIv = (ImageView) view.findViewById(R.id.close_iv);
		// The title comes straight from the text argument.
		selectTV.setText(text);
		closeIv.setOnClickListener(diaIVSelectorListener);
		return view;
	}

	/**
	 * [下=down_close] [R.layout.dialog_down_close ] [布局] [表头 + 自定义适配器
	 * ListView + 按钮 + 中层说明]
	 * 
	 * @param text
	 *            标题
	 * @param text2
	 *            副标题
	 * @param listData
	 *            自定义适配器里面定义的数据
	 * @param msg
	 *            中部说明
	 * @param btnTxt
	 *            按钮文字
	 * @param diaBtnSelectorListener
	 *            按钮和关闭的点击事件
	 * @return view
	 */
	public static View downCloseView(Activity act, String text, String text2,
			List< DiaWinningBean> listData, String msg, String btnTxt,
			View.OnClickListener diaBtnSelectorListener) {
		
		// 添加赋值空的LAYOUT
		View view = act.getLayoutInflater().inflate(	LAYOUT_DOWN_CLOSE_VIEW, null);
		// 变为合格的控件相当于ID = R.目录.布局.控件的id
		ImageView diaIco = (ImageView) view.findViewById(R.id.dia_ico_iv);
		// The title, subtitle, message and button label are filled from the arguments in the order
		// text, text2, msg, btnTxt.
		TextView diaTitle = (TextView) view.findViewById(R.id.dia_title_tv);
		TextView diaViceTitle = (TextView) view
				.findViewById(R.id.dia_vice_title_tv);
		ListView diaLv = (ListView) view.findViewById(R.id.dia_lv);
		TextView diaMsg = (TextView) view.findViewById(R.id.dia_msg_tv);
		Button diaBtn = (Button) view.findViewById(R.id.dia_submit_btn);
		ImageView diaDowColseIv = (ImageView) view
				.findViewById(R.id.dia_down_close_iv);

		// 设置信息
		diaTitle.setText(text);
		diaViceTitle.setText(text2);
		 // DiaWinningAdapter draws each DiaWinningBean with ADA_LAUOUT_DIA_WIN, the Tv-Iv-Tv row
		 // layout.
		 DiaWinningAdapter adapter =  new DiaWinningAdapter(diaLv, listData,
				ADA_LAUOUT_DIA_WIN);
		diaLv.setAdapter(adapter);
		diaMsg.setText(msg);
		diaBtn.setText(btnTxt);
		// The submit button and the lower close icon (R.id.dia_down_close_iv) share one listener,
		// which must branch on view id.
		diaBtn.setOnClickListener(diaBtnSelectorListener);
		diaDowColseIv.setOnClickListener(diaBtnSelectorListener);

		return view;
	}
	/**下边分享列表图片文字的地方，多余的条目隐藏*/
	public static  View shareView(Activity act, final String title,
			final String[] shareNames, final int[] shareImgs,final String shareCancel,
			final View.OnClickListener onClick) {
		
		// 添加赋值空的LAYOUT
		View view = act.getLayoutInflater().inflate(LAYOUT_SHARE_VIEW, null);
		// 变为合格的控件相当于ID = R.目录.布局.控件的id
		TextView shareToTv = (TextView) view.findViewById(R.id.share_to_tv);
		// The popup has four fixed share slots, each made of a container, an icon and a label. The
		// loop below fills slots or hides them.
		RelativeLayout  share1Rl = (RelativeLayout) view.findViewById(R.id.share1_rl);
		ImageView  icon1Iv = (ImageView) view.findViewById(R.id.icon1_iv);
		TextView  msg1Tv= (TextView) view.findViewById(R.id.msg1_tv);
		
		RelativeLayout  share2Rl = (RelativeLayout) view.findViewById(R.id.share2_rl);
		ImageView  icon2Iv = (ImageView) view.findViewById(R.id.icon2_iv);
		TextView  msg2Tv= (TextView) view.findViewById(R.id.msg2_tv);
		
		RelativeLayout  share3Rl = (RelativeLayout) view.findViewById(R.id.share3_rl);
		ImageView  icon3Iv = (ImageView) view.findViewById(R.id.icon3_iv);
		TextView  msg3Tv= (TextView) view.findViewById(R.id.msg3_tv);
		
		
		RelativeLayout  share4Rl = (RelativeLayout) view.findViewById(R.id.share4_rl);
		ImageView  icon4Iv = (ImageView) view.findViewById(R.id.icon4_iv);
		TextView  msg4Tv= (TextView) view.findViewById(R.id.msg4_tv);

		TextView  shareCancelTv = (TextView) view.findViewById(R.id.share_cancel_tv);
		ImageView shareCloseIv = (ImageView) view.findViewById(R.id.share_close_iv);
		
		// Index i refers to the same slot in rls, tvs and ivs, so the three arrays must stay in
		// this order.
		RelativeLayout[] rls =
			{ share1Rl, share2Rl, share3Rl, share4Rl};
		TextView[] tvs =
			{ msg1Tv, msg2Tv, msg3Tv, msg4Tv};
		ImageView[] ivs =
			{ icon1Iv, icon2Iv, icon3Iv,icon4Iv};

		// len is the fixed slot count, 4.
		int len = tvs.length;
		// If shareNames has more than four entries, the extra ones are ignored. A null array
		// throws NullPointerException here.
		int len2 = shareNames.length;
		for (int i = 0; i < len; i++) {
			// Example: with two names, slots 0 and 1 get text and icons, and slots 2 and 3 are set
			// to GONE.
			if (i<len2) {
				tvs[i].setText(shareNames[i]);
				// shareImgs must hold at least as many entries as slots filled, that is min(4,
				// shareNames.length); otherwise this throws ArrayIndexOutOfBoundsException.
				ivs[i].setImageResource(shareImgs[i]);	
			}else{
				// GONE takes no space, so the visible slots close up with no gaps.
				rls[i].setVisibility(View.GONE);
			}
			// Every slot gets the listener, hidden ones included. A GONE view receives no touches,
			// and the caller identifies the tapped slot by id share1_rl to share4_rl.
			rls[i].setOnClickListener(onClick);
		}
		shareToTv.setText(title); 
		shareCancelTv.setText(shareCancel);
		// The cancel text and the close icon use the same listener as the slots.
		shareCancelTv.setOnClickListener(onClick ); 
		shareCloseIv.setOnClickListener(onClick);
		return view;
	}
	
	/**
	 * Builds the picker for choosing camera or album.
	 */
	public static  View cameraOralbumView(Activity act, final View.OnClickListener onClick) {
		
		// 添加赋值空的LAYOUT
		View view = act.getLayoutInflater().inflate(LAYOUT_CAMERA_OR_ALBUM_VIEW, null);
		// 变为合格的控件相当于ID = R.目录.布局.控件的id
		RelativeLayout  layout=(RelativeLayout) view.findViewById(R.id.pop_opction_rl);
		// Taking a photo (get_pic_tv), picking from the album (from_pic_tv) and cancelling
		// (cancel_pic_tv) are three separate TextViews.
		TextView cameraLin = (TextView) view.findViewById(R.id.get_pic_tv);
		TextView picLin = (TextView) view.findViewById(R.id.from_pic_tv);
		TextView cancel = (TextView) view.findViewById(R.id.cancel_pic_tv);
		
		// All three options share onClick, which must switch on the view id.
		cameraLin.setOnClickListener(onClick);
		picLin.setOnClickListener(onClick);
		cancel.setOnClickListener(onClick);
		return view;
	}

	/**
	 * 订单确认收货的弹窗，标题 + 文字 + 确认 + 关闭
	 * @param act
	 * @param title
	 * @param message
	 * @param onClick
	 * @return view
	 */
	public static  View confirmView(Activity act, final String title,
			final String message, final View.OnClickListener onClick) {
		
		// 添加赋值空的LAYOUT
		View view = act.getLayoutInflater().inflate(SHOPPING_GOODS_RECEIPT_VIEW, null);
		// 变为合格的控件相当于ID = R.目录.布局.控件的id
		
		TextView mTvTitle = (TextView) view.findViewById(R.id.shopping_to_tv);
		// These layout ids are shopping_to_tv, shopping_message_tv, shopping_confirm_tv and
		// shopping_close_iv; rechargePaymentCancel reuses some of the same names in a different
		// layout.
		TextView mTvMessage = (TextView) view.findViewById(R.id.shopping_message_tv);
		TextView mTvConfirmTv = (TextView) view.findViewById(R.id.shopping_confirm_tv);
		ImageView mTvCloseIv = (ImageView) view.findViewById(R.id.shopping_close_iv);
  
		 
		mTvTitle.setText(title); 
		mTvMessage.setText(message);
		// Confirm and close report to the same listener.
		mTvConfirmTv.setOnClickListener(onClick );
		mTvCloseIv.setOnClickListener(onClick);
		return view;
	}
	
	 
	  /**
	 * 提示文字 + 确认和取消两按钮的弹窗。
	 * @param act
	 * @param text 确认按钮文字
	 * @param text2 取消按钮文字
	 * @param text3 提示文字
	 * @param onClick
	 * @return view
	 */
	public static  View paymentPaymentTwoView(Activity act, final String text,
			final String text2,final String text3,
			final View.OnClickListener onClick) {
		
		// 添加赋值空的LAYOUT
		View view = act.getLayoutInflater().inflate(SHOPPING_PAYMENT_PROMPT_VIEW, null);
		// 变为合格的控件相当于ID = R.目录.布局.控件的id
		
		TextView mTvMessage = (TextView) view.findViewById(R.id.shopping_message_tv);
		// The buttons are cast to TextView. Because Button extends TextView, the cast works
		// whether the layout declares them as Button or TextView.
		TextView mBtnConfirm = (TextView) view.findViewById(R.id.shopping_confirm_btn);
		TextView mBtnCancel = (TextView) view.findViewById(R.id.shopping_cancel_btn);
   
		// Argument order: text3 is the prompt message, text is the confirm label and text2 is the
		// cancel label.
		mTvMessage.setText(text3);
		mBtnConfirm.setText(text);
		mBtnCancel.setText(text2);
		
		// Both buttons share onClick; shopping_confirm_btn and shopping_cancel_btn tell them
		// apart.
		mBtnConfirm.setOnClickListener(onClick );
		mBtnCancel.setOnClickListener(onClick);
		return view;
	}
	
	 
	/**
	 * 删除商品的弹窗，标题 + 文字 + 两按钮
	 * @param act
	 * @param text 确认按钮文字
	 * @param text2 取消按钮文字
	 * @param text3 提示文字
	 * @param text4 标题
	 * @param onClick
	 * @return view
	 */
	public static  View paymentPaymentTitelTwoView(Activity act, final String text,
			final String text2,final String text3,final String text4,
			final View.OnClickListener onClick) {
		
		// 添加赋值空的LAYOUT
		View view = act.getLayoutInflater().inflate(SHOPPING_PAYMENT_PROMPT_TITLE_VIEW, null);
		 
		// Unlike the previous method, these ids use the del_shopping_ prefix and the controls are
		// cast to Button.
		TextView mTvTitle = (TextView) view.findViewById(R.id.del_shopping_tetle_tv);
		TextView mTvMessage = (TextView) view.findViewById(R.id.del_shopping_message_tv);
		Button mBtnConfirm = (Button) view.findViewById(R.id.del_shopping_confirm_btn);
		Button mBtnCancel = (Button) view.findViewById(R.id.del_shopping_cancel_btn);
		
		// text4 fills the title, text3 the message, text the confirm button and text2 the cancel
		// button.
		mTvTitle.setText(text4);
		mTvMessage.setText(text3);
		mBtnConfirm.setText(text);
		mBtnCancel.setText(text2);
		
		mBtnConfirm.setOnClickListener(onClick );
		mBtnCancel.setOnClickListener(onClick);
		return view;
	}
	
	/**
	 * One-button variant: only the message and the confirm label are set, and the confirm button
	 * is the only control wired.
	 */
	public static  View paymentPaymentOneView(Activity act, final String text,
			final String text3,
			final View.OnClickListener onClick) {
		
		// 添加赋值空的LAYOUT
		View view = act.getLayoutInflater().inflate(SHOPPING_PAYMENT_PROMPT_CONFIRM_VIEW, null);
		 
		TextView mTvMessage = (TextView) view.findViewById(R.id.shopping_message_tv);
		TextView mBtnConfirm = (TextView) view.findViewById(R.id.shopping_confirm_btn);
   
		// text3 is the message and text is the button label.
		mTvMessage.setText(text3);
		mBtnConfirm.setText(text);
		
		mBtnConfirm.setOnClickListener(onClick );
		return view;
	}
	
	
	/**
	 * Argument order is text (button label), message, then title, unlike the order of the lookups
	 * below.
	 */
	public static  View activityRules(Activity act, final String text,
			final String message,final String title,
			final View.OnClickListener onClick) {
		
		// 添加赋值空的LAYOUT
		View view = act.getLayoutInflater().inflate(ACTIVITY_RULES_VIEW, null);
		 
		TextView mTvTitle = (TextView) view.findViewById(R.id.shopping_title_tv);
		TextView mTvMessage = (TextView) view.findViewById(R.id.shopping_message_tv);
		Button mBtnConfirm = (Button) view.findViewById(R.id.shopping_confirm_btn);
		ImageView mIvClose = (ImageView) view.findViewById(R.id.iv_close);
  
		mTvTitle.setText(title);
		mTvMessage.setText(message);
		mBtnConfirm.setText(text);
		
		// The confirm button and the close icon (R.id.iv_close) share onClick.
		mBtnConfirm.setOnClickListener(onClick );
		mIvClose.setOnClickListener(onClick );
		return view;
	}
	
	 
	
	/**
	 * Only the title and the confirm label are set from arguments.
	 */
	public static  View invoiceNumberPrompt(Activity act, final String text,
			final String title,
			final View.OnClickListener onClick) {
		
		// 添加赋值空的LAYOUT
		View view = act.getLayoutInflater().inflate(INVOICE_NUMBER_PROMPT_BOX_VIEW, null);
		 
		TextView mTvTitle = (TextView) view.findViewById(R.id.title_tv);
		TextView mTvMessage = (TextView) view.findViewById(R.id.message_tv);
		TextView mBtnConfirm = (TextView) view.findViewById(R.id.confirm_tv);
  
		mTvTitle.setText(title);
		mBtnConfirm.setText(text);
		
		// The confirm text is the only control given the listener.
		mBtnConfirm.setOnClickListener(onClick );
		return view;
	}
	
	/**
	 * 充值取消的弹窗
	 * @param act
	 * @return view
	 */
	public static  View rechargePaymentCancel(Activity act,String mTitle,String mMessage,
			final View.OnClickListener onClick) {
		
		// 添加赋值空的LAYOUT
		View view = act.getLayoutInflater().inflate(POP_ONE_RECHARGE_CANCEL ,null);
		 
		// Each text is set right after its lookup. Only the cancel button receives the listener.
		TextView mTvTitle = (TextView) view.findViewById(R.id.shopping_to_tv);
		mTvTitle.setText(mTitle);
		TextView mTvMessage = (TextView) view.findViewById(R.id.shopping_message_tv);
		mTvMessage.setText(mMessage);
		Button mBtnCancel = (Button) view.findViewById(R.id.shopping_cancel_btn);
  
		mBtnCancel.setOnClickListener(onClick );
		return view;
	}
	
	/**
	 * Builds the title and message prompt with two buttons inside the not-set-payment-password
	 * layout.
	 */
	public static  View notSetPaymentPsd(Activity act,String mTitle,String mMessage,
			final View.OnClickListener onClick) {
		
		// 添加赋值空的LAYOUT
		View view = act.getLayoutInflater().inflate(POP_SHOPPING_PAYMENT_ERROR_NOT_SET_PAYMENT ,null);
		 
		TextView mTvTitle = (TextView) view.findViewById(R.id.del_shopping_title_tv);
		mTvTitle.setText(mTitle);
		TextView mTvMessage = (TextView) view.findViewById(R.id.del_shopping_message_tv);
		mTvMessage.setText(mMessage);
		Button mBtnCancel = (Button) view.findViewById(R.id.del_shopping_cancel_btn);
		// Cancel and confirm share one listener; del_shopping_cancel_btn and
		// del_shopping_confirm_btn tell them apart.
		mBtnCancel.setOnClickListener(onClick );
		Button mBtnConfirm = (Button) view.findViewById(R.id.del_shopping_confirm_btn);
		mBtnConfirm.setOnClickListener(onClick );
		return view;
	}
	
	/**
	 * This method takes no text arguments, so all displayed text comes from the layout itself.
	 */
	public static View textPromptBox(Activity act,
			final View.OnClickListener monClick) {
		// 添加赋值空的LAYOUT
		View view = act.getLayoutInflater().inflate(POP_TEXT_PROMPT_BOX,null);
		 
		TextView textView = (TextView)view.findViewById(R.id.determine_tv);
		// determine_tv is the only clickable control wired here.
		textView.setOnClickListener(monClick);
		return view;
	}
	
}
