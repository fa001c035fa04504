/*
 * Runs a dice-game room screen in one of two modes taken from the launching intent: a friend room
 * (mode 0) or a random match (mode 1). In a friend room, members are loaded through a balance
 * check and then GetUserInfo, and room broadcasts keep the list current. The host can start once
 * at least two players are ready, and results arrive through mGetResultCallback. In a match room,
 * getResult is polled every two seconds until data arrives. Both modes then show the player's five
 * dice and a digit-image countdown, and call ResultAnim on finish or on a shake. When the dice
 * stop, handler messages fly four coins and then either reset the friend room or show a win or
 * lose dialog.
 */
package com.brirara.shopper.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.MatchRoomGridAdapter;
import com.brirara.shopper.adapter.ResultAdapter;
import com.brirara.shopper.adapter.RoomGridAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.GetResultBean;
import com.brirara.shopper.bean.RoomGridBean;
import com.brirara.shopper.bean.SharedMessageBean;
import com.brirara.shopper.callback.BeginGameCallBack;
import com.brirara.shopper.callback.GetUserInfoCallback;
import com.brirara.shopper.callback.QuitCallBack;
import com.brirara.shopper.service.IMManager;
import com.brirara.shopper.utils.AnimLayout;
import com.brirara.shopper.utils.DiceDialogUtils;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SceneAnimation;
import com.brirara.shopper.utils.ShakeUtils;
import com.brirara.shopper.utils.net.MyDiceHttpCallBack;
import com.brirara.shopper.view.DiceView;
import com.brirara.shopper.view.StrokeTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoDialog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * Screen for one dice room; the flags shakeAnim, isBeginGame, isReady and isShow are shared
 * between the broadcast receiver, the HTTP callbacks, the timers and the handler.
 */
public class DiceRoomActivity extends BaseActivity {
	@BindView(id = R.id.iv_room_bg)
	private ImageView iv_room_bg;
	@BindView(id = R.id.iv_shan)
	private ImageView iv_shan;
	@BindView(id = R.id.clock)
	private ImageView clock;
	@BindView(id = R.id.time)
	private RelativeLayout rela_time;
	@BindView(id = R.id.ll_seconds)
	private LinearLayout ll_seconds;
	@BindView(id = R.id.gold_pic)
	private ImageView gold_pic;
	@BindView(id = R.id.pic_second)
	private ImageView pic_second;
	@BindView(id = R.id.result_lv)
	private ListView result_lv;
	@BindView(id = R.id.anim_play)
	private ImageView anim_play;
	@BindView(id = R.id.dice1)
	private DiceView dice1;
	@BindView(id = R.id.dice2)
	private DiceView dice2;
	@BindView(id = R.id.dice3)
	private DiceView dice3;
	@BindView(id = R.id.dice4)
	private DiceView dice4;
	@BindView(id = R.id.dice5)
	private DiceView dice5;
	@BindView(id = R.id.iv_pool)
	private ImageView iv_pool;
	@BindView(click = true, id = R.id.iv_start)
	private ImageView iv_start;
	@BindView(id = R.id.imageView5)
	private ImageView imageView5;
	@BindView(id = R.id.rela_result_lv)
	private RelativeLayout rela_result_lv;
	@BindView(id = R.id.result_bg)
	private ImageView result_bg;
	@BindView(click = true, id = R.id.iv_Invitation)
	private ImageView iv_Invitation;
	@BindView(click = true, id = R.id.iv_no_Invitation)
	private ImageView iv_no_Invitation;
	@BindView(click = true, id = R.id.iv_no_ready)
	private ImageView iv_no_ready;
	@BindView(click = true, id = R.id.iv_close)
	private ImageView iv_close;
	@BindView(id = R.id.tv_awardPool)
	private StrokeTextView tv_awardPool;
	@BindView(id = R.id.grid)
	private GridView grid;
	@BindView(click = true, id = R.id.title_right_tv)
	private TextView title_right_tv;
	@BindView(id = R.id.title_middle_tv)
	private TextView title_middle_tv;
	@BindView(click = true, id = R.id.title_left_iv)
	private ImageView title_left_iv;
	private Context context;// 上下文
	/**
	 * timer is the 2 s delay before a match countdown, timerTwo the friend-room countdown,
	 * timerThree the match countdown and timerFour the 2 s match polling delay; onDestroy cancels
	 * all of them.
	 */
	private CountDownTimer timer, timerTwo, timerThree, timerFour;// 倒计时
	private ResultAdapter mResultAdapter;// 排名适配器
	private RoomGridAdapter adapter;// 游戏房间房间内的玩家
	private MatchRoomGridAdapter matchRoomGridAdapter;//游戏房间房间内的玩家
	private ImageView[] imageViews;// 时间集合
	private Dialog dialog;// 摇色子规则
	private View inflate;// 摇色子规则
	/**
	 * While true, a shake can trigger ResultAnim; ResultAnim clears it so a later shake or timer
	 * end does not replay, and handler messages 2 and 4 set it back.
	 */
	private boolean shakeAnim = true;// 是否可继续震动
	private ShakeUtils mShakeUtils;// 震动
	private int time_seconds;// 倒计时
	/**
	 * mode 0 is a friend room and 1 is a match. i counts thrown coins and is reset to 0 in the
	 * dice-stop callback. goldNum is the per-player stake in a match and is multiplied by the
	 * player count for the pool.
	 */
	private int mode, i, goldNum, roomId;// 0好友房，1随机匹配 金币数量
	/**
	 * Lets the "GetAway_room" broadcast be handled only once, since more broadcasts can arrive
	 * before finish() takes effect.
	 */
	private boolean isAwayAc = true;//是否退场
	// 广播
	private BroadcastReceiver mBroadcastReceiver;
	private BeginGameCallBack mBeginGameCallBack;//开始游戏回调
	private GetUserInfoCallback mGetUserInfoCallback;//获取用户信息回调
	private QuitCallBack mQuitCallBack;//退场回调
	private List<GetResultBean> Roombeans;//好友房房间接口信息赋值
	private List<GetResultBean> beans;// 匹配房结算接口信息赋值
	private List<GetResultBean> beans2;//匹配房间里房间接口信息赋值
	/**
	 * Countdown length in seconds for a match result; 0 falls back to 5 seconds.
	 */
	private int resultPublishTime;//出结果的倒计时时间
	/**
	 * Set by "Begin_game" or by the start button; while true, "In_Out_Room" and "Ready_Game" no
	 * longer reload the member grid. Message 2 clears it.
	 */
	private boolean isBeginGame=false;//是否开始了游戏
	/**
	 * Room stake compared with the user's gold balance in getUserinfo to decide between loading
	 * the room and leaving it.
	 */
	private int CreateGoldRoom;//创建房间时的金额
	private ViewGroup anim_mask_layout;//设置小动画的本部局
	private ProgressDialog progressDialog;// 等待dialog；
	/**
	 * 金币动画与结果处理
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Each run throws one coin and reposts itself 50 ms later. Since i starts at 0,
				// runs at about 0, 50, 100 and 150 ms raise i to 4, which removes the pending
				// repost and schedules message 2 five seconds later. A round therefore throws four
				// coins.
				case 1://抛出金币动画
					click(gold_pic);
					handler.sendEmptyMessageDelayed(1, 50);
					i++;
					if (i == 4) {
						handler.removeMessages(1);
						handler.sendEmptyMessageDelayed(2, 5000);
					}
					break;
				// Returns the friend room to its waiting state (ready flags, buttons, grid,
				// countdown image) and reloads members so a new round can start.
				case 2://初始化数据
					shakeAnim = true;
					isReady=false;
					isBeginGame=false;
					iv_no_ready.setBackgroundResource(R.mipmap.room_ready);
					iv_no_Invitation.setBackgroundResource(R.mipmap.room_invitation);
					imageView5.setVisibility(View.VISIBLE);// 倒计时图片显示
					rela_result_lv.setVisibility(View.GONE);// 结果布局消失
					grid.setVisibility(View.VISIBLE);// grid显示
					title_right_tv.setVisibility(View.VISIBLE);
					mGetUserInfoCallback.setReadyStatus(0 + "");//设置准备状态
					adapter.setUserId("0");
					getUserinfo();//获取房间信息
					break;
				// Same four-coin sequence as message 1, ending in message 4 for the match result.
				case 3://抛出金币动画
					click(gold_pic);
					handler.sendEmptyMessageDelayed(3, 50);
					i++;
					if (i == 4) {
						handler.removeMessages(3);
						handler.sendEmptyMessageDelayed(4, 5000);
					}
					break;
				// Looks up the current user's entry in beans: victoryFlag 1 gives the victory
				// dialog and anything else the lost dialog. Dialogs appear only while isShow is
				// true, between onResume and onPause; otherwise the left title button is shown so
				// the user can leave.
				case 4://匹配房间数据显示
					if(beans.size()>0){
						for (int j = 0; j < beans.size(); j++) {
							if(beans.get(j).getUserId().equals(AppLication.userInfoBean.getUserId())){
								if(beans.get(j).getVictoryFlag()==1){
									if (isShow) {
										shakeAnim = true;
										new DiceDialogUtils(context, dialog, inflate).victoryDialog(goldNum,DiceRoomActivity.this);
									} else {
										title_left_iv.setVisibility(View.VISIBLE);
									}
								}else{
									if (isShow) {
										shakeAnim = true;
										new DiceDialogUtils(context, dialog, inflate).lostDialog(goldNum,DiceRoomActivity.this);
									} else {
										title_left_iv.setVisibility(View.VISIBLE);
									}
								}
							}
						}

					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * 是否显示Dialog
	 */
	private boolean isShow;
	/**
	 * 广播监听
	 */
	{
		// Built in an instance initializer so the receiver already exists when initData registers
		// it.
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("In_Out_Room")) {// 进入房间 或 离开房间
					AutoLog.e("In_Out_Room");
					// Skipping the reload during a game keeps the grid hidden and untouched while
					// results play.
					if(!isBeginGame){
						getUserinfo();// 刷新数据
					}
				}else if(action.equals("Begin_game")){//开始游戏data
					AutoLog.e("Begin_game");
					isBeginGame=true;
					// Pool and play id come from the broadcast extras. The result request uses
					// flag 0 (friend room) and shares the callback used after the host's own
					// BeginGame call.
					int playId=intent.getExtras().getInt("playId");
					int gold_awardPool=intent.getExtras().getInt("awardPool");
					tv_awardPool.setText(String.valueOf(gold_awardPool));
					KJHttpUtil.getResult(context,playId,0,mGetResultCallback);
				}else if (action.equals("GetAway_room")) {//踢人或被踢
					AutoLog.e("GetAway_room");
					if(isAwayAc) {
						isAwayAc=false;
						// Stores 1 under key "GetAway" in the "GetAway" preference before
						// returning to DiceActivity and closing this room.
						PreferenceHelper.write(context, "GetAway", "GetAway", 1);
						Intent intent1 = new Intent(context, DiceActivity.class);
						startActivity(intent1);
						finish();
					}
				} else if (action.equals("Ready_Game")) {//准备完毕
					AutoLog.e("Ready_Game");
					if(!isBeginGame){
						getUserinfo();
					}
				} else if (action.equals("Is_New")) {//房主是否变更data
					AutoLog.e("Is_New");
					// Switches to the host button row and tells the user that they now own the
					// room.
					ll_no_owner_btn.setVisibility(View.GONE);
					ll_owner_btn.setVisibility(View.VISIBLE);
					new DiceDialogUtils(context, dialog, inflate).NewRoomDialog();
				}
			}
		};
	}
	/**
	 * Button row for non-host players. GetUserInfoCallback receives both rows and toggles them
	 * when member data arrives.
	 */
	@BindView(id = R.id.ll_no_owner_btn)
	private LinearLayout ll_no_owner_btn;
	@BindView(id = R.id.ll_owner_btn)
	private LinearLayout ll_owner_btn;
	/**
	 * 是否是房主---------退场时判断
	 */
	private boolean isNeedShow=false;
	/**
	 * 是否已准备
	 */
	private boolean isReady=false;
	/**
	 * 是否处于踢人状态
	 */
	private boolean isClick;

	/**
	 * 设置显示得布局
	 */
	@Override
	public void setRootView() {
		// Reads the room settings from the intent. If there are no extras, every field keeps its 0
		// default, which means a friend room with roomId 0.
		super.setRootView();
		setContentView(R.layout.activity_diceroom);
		context = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			roomId = bundle.getInt("roomId");//房间id
			mode = bundle.getInt("mode",0);//0好友房 1随机匹配
			goldNum = bundle.getInt("goldNum");//匹配房首层金币数
			CreateGoldRoom=bundle.getInt("CreateGoldRoom",0);//创建房间的金币

			resultPublishTime=bundle.getInt("resultPublishTime",0);//出结果的时间---匹配房间使用
			AutoLog.e("roomId: "+roomId);
		}
	}
	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		super.initData();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this screen.
		registerBoradcastReceiver();
		// 房间动画
		Glide.with(this).load(R.mipmap.room_shan).into(iv_shan);//动画
		Glide.with(this).load(R.mipmap.room_gold_pool_bg).into(iv_pool);//奖金池背景
		Glide.with(this).load(R.mipmap.room_bg).into(iv_room_bg);//房间背景
		// The result frame is decoded directly at RGB_565 through readBitMap rather than loaded
		// through Glide.
		result_bg.setImageBitmap(readBitMap(context, R.mipmap.result_bg));//结算框背景
		// 退出
		title_right_tv.setText("退出");
		title_right_tv.setVisibility(View.VISIBLE);
		// 显示
		Typeface tf = Typeface.createFromAsset(context.getAssets(),"fonts/Founder_SemiBold.ttf");
		tv_awardPool.setTypeface(tf);
		tv_awardPool.setborderTextColor(R.color.textF9dd64);

		// 回调
		mQuitCallBack=new QuitCallBack(timer,timerTwo,timerThree,dialog,this);
		// 结果 排名
		mResultAdapter = new ResultAdapter(result_lv,null, R.layout.item_result);
		//判断房间
		if (mode == 0) {//好友房
			result_lv.setAdapter(mResultAdapter);
			// 回调
			mBeginGameCallBack = new BeginGameCallBack(context, tv_awardPool,mGetResultCallback);
			//显示
			title_middle_tv.setText("房间"+roomId);
			tv_awardPool.setText("0");
			// 房间
			adapter = new RoomGridAdapter(grid,null, R.layout.item_gridroom);
			grid.setAdapter(adapter);
			//设置模式
			mGetUserInfoCallback = new GetUserInfoCallback(context, adapter,ll_owner_btn,ll_no_owner_btn,mode,imageView5,iv_start);
			adapter.setMode(mode);
			//设置房间id
			mGetUserInfoCallback.setRoomId(roomId);
			getUserinfo();
		} else {//匹配房间
			tv_awardPool.setText("0");
			title_right_tv.setVisibility(View.INVISIBLE);
			title_middle_tv.setText("随机匹配");
			// 等待dialog
			progressDialog = AutoDialog.progressDialog(context, "游戏即将开始……");
			progressDialog.show();
			// 房间
			matchRoomGridAdapter=new MatchRoomGridAdapter(grid,null,R.layout.item_matchroom);
			//配置适配器
			result_lv.setAdapter(mResultAdapter);
			grid.setAdapter(matchRoomGridAdapter);
			AutoLog.e("roomId2: "+roomId);
			//请求数据
			KJHttpUtil.getResult(context, roomId, 1, mGetMatchResultCallback);
		}
		// The shake listener is attached now; onResume and onPause start and stop detection.
		mShakeUtils = new ShakeUtils(this);
		Shake();//摇一摇
		setDiceAnim();
	}
	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		// These action strings must match the ones compared in onReceive.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("In_Out_Room");//准备，退出，进入
		myIntentFilter.addAction("Begin_game");//开始游戏
		myIntentFilter.addAction("GetAway_room");//踢人或被踢
		myIntentFilter.addAction("Ready_Game");//准备完毕
		myIntentFilter.addAction("Is_New");//房主是否变更data
		// 注册广播
		context.registerReceiver(mBroadcastReceiver,myIntentFilter);
	}
	/**
	 * 获得 房间玩家信息
	 */
	public void getUserinfo() {
		// Checks the gold balance before loading members. If the stake is above the balance, the
		// user leaves with setIsNeedMoreGold(1); if it is equal or below, members load. For
		// example, with a stake of 100, a balance of 80 leaves, while 100 or 150 loads.
		KJHttpUtil.httpIsSign(this, AppLication.userInfoBean.getUserId(),
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// The response is classified by substring: a balance first, then a server
						// message shown as a toast, then a generic "no data" toast.
						if (t.contains("goldBalance")) {
							int goldBalance = JSON.parseObject(t).getInteger(
									"goldBalance");
							AppLication.userInfoBean.setGoldBalance(goldBalance);
							AutoLog.e("CreateGoldRoom:  "+CreateGoldRoom+"  goldBalance:  "+goldBalance);
							if(CreateGoldRoom>=goldBalance){
								if(CreateGoldRoom==goldBalance){
									KJHttpUtil.GetUserInfo(context, AppLication.userInfoBean.getUserId(),roomId, mGetUserInfoCallback);// 初始化房间内信息
								}else{
									mQuitCallBack.setIsNeedMoreGold(1);
									KJHttpUtil.Away(context, AppLication.userInfoBean.getUserId(),roomId, 0, mQuitCallBack);
								}
							}else {
								KJHttpUtil.GetUserInfo(context, AppLication.userInfoBean.getUserId(),roomId, mGetUserInfoCallback);// 初始化房间内信息
							}
						} else if (t.contains("message")) {
							ViewInject.toast(JSON.parseObject(t).getString(
									"message"));
						} else {
							ViewInject.toast("暂无数据");
						}
					}
				});
	}

	/**
	 * 监听
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// 开始游戏
			case R.id.iv_start:
				// Needs more than one member and at least two ready players. For example, three
				// members with one ready gives the "not ready" toast.
				if(mGetUserInfoCallback.getBeans()!=null&&mGetUserInfoCallback.getBeans().size()>1){
					// 摇色子
					if (IsAllReady()) {
						isBeginGame=true;
						clickStartBtn();
					} else {
						ToastUtils.showLongToast("玩家未准备");
					}
				}
				break;
			// 准备和邀请按钮
			case R.id.iv_Invitation:
				Invitation();//房主分享
				break;
			case R.id.iv_no_Invitation:
				// Once the user is ready, both non-host buttons are ignored until message 2 clears
				// isReady.
				if (!isReady)// 分享
					Invitation();
				break;
			case R.id.iv_no_ready:
				if (!isReady)// 准备
					KJHttpUtil.Ready(context, AppLication.userInfoBean.getUserId(), roomId, readyCallBack);
				break;
			// 踢人
			case R.id.iv_close:
				// Toggles kick mode: the flag is passed to the grid adapter and the icon changes
				// with it.
				if (isClick) {
					isClick = false;
					iv_close.setBackgroundResource(R.mipmap.room__close_people);
					adapter.setClosePeople(false);
				} else {
					isClick = true;
					iv_close.setBackgroundResource(R.mipmap.dice_is_no_away);
					adapter.setClosePeople(true);
				}
				break;
			case R.id.title_right_tv://退出
				RoomAway();//退出
				break;
			// This button is made visible by message 4 when the result dialog could not be shown.
			case R.id.title_left_iv:
				finish();
				break;
			default:
				break;
		}
	}
	/**
	 * 退出房间
	 */
	private void RoomAway() {
		// isNeedShow ends true only when the host entry belongs to the current user, because the
		// loop breaks there. An entry seen after a non-matching one sets it to false. With no
		// member data, isNeedShow keeps its previous value.
		if(mGetUserInfoCallback.getBeans()!=null&&mGetUserInfoCallback.getBeans().size()>0)
			for(int j=0;j<mGetUserInfoCallback.getBeans().size();j++){
				if(mGetUserInfoCallback.getBeans().get(j).getIsHost()!=null){
					if(mGetUserInfoCallback.getBeans().get(j).getIsHost().equals("1")){
						if(mGetUserInfoCallback.getBeans().get(j).getUserId().equals(AppLication.userInfoBean.getUserId())){
							isNeedShow=true;
							break;
						}else{
							isNeedShow=false;
						}
					}else{
						isNeedShow=false;
					}
				}else{
					isNeedShow=false;
				}
			}
		// The host gets a confirmation dialog; other players quit at once.
		if(isNeedShow){//是房主展示
			showAwayDialog();
		}else{//不是房主
			QuitGameHttp();
		}
	}
	/**
	 * 是房主的dialog
	 */
	public void showAwayDialog() {
		// 创建对话框
		dialog = new Dialog(context,R.style.ActionSheetDialogStyle);
		// The dialog is full width and not cancelable, so only its two buttons close it.
		// Confirming calls QuitGameHttp. It replaces the shared dialog field that DiceDialogUtils
		// and onDestroy also use.
		inflate = LayoutInflater.from(context).inflate(R.layout.dialog_room_getaway, null);// 得到加载view
		ImageView iv_ok=(ImageView) inflate.findViewById(R.id.iv_ok);
		ImageView iv_colse=(ImageView) inflate.findViewById(R.id.iv_colse);
		iv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
				QuitGameHttp();
			}
		});
		iv_colse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(inflate);
		// 获取当前Activity所在的窗体
		Window dialogWindow = dialog.getWindow();
		// 获得窗体的属性
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 将属性设置给窗体
		dialogWindow.setAttributes(lp);
		dialog.setCancelable(false);
		dialog.show();// 显示对话框
	}
	/**
	 * 分享
	 */
	private void Invitation(){
		SharedMessageBean bean = new SharedMessageBean();
		bean.setDesc("友谊第一输赢第二，" + roomId+ "等你拼手气。");// 描述
		// The link carries "roomId,stake"; for example, room 123 with a stake of 50 gives
		// "123,50".
		bean.setLink(roomId+","+CreateGoldRoom);// 跳入链接
		bean.setTitle("我在开心大比拼中创建了房间"+roomId+"，来与我拼拼手气可好？");// 标题
		String StrList = "";
		// shareType is set to 4 before the invite is sent.
		AppLication.shareType = 4;// 分享
		IMManager.InviteToFriends(context, bean, StrList, "10004");
	}
	/**
	 * 查看是否玩家全部准备完毕
	 * @return是/否
	 */
	private Boolean IsAllReady() {
		// Returns true as soon as two entries have readyStatus "1", counting every member. With
		// zero or one ready player it returns false.
		int num=0;
		Boolean b;
		for (int j = 0; j < mGetUserInfoCallback.getBeans().size(); j++) {
			if (mGetUserInfoCallback.getBeans().get(j).getReadyStatus().equals("1")) {
				num++;
				if(num>=2){//准备数是否达到2
					b=true;
					return b;
				}
			}
		}
		b=false;
		return b;
	}
	/**
	 * 点击开始按钮
	 */
	public void clickStartBtn() {
		// The callback's begin flag blocks a second BeginGame request on repeated taps. Kick mode
		// is switched off before the game starts.
		if(!mBeginGameCallBack.isBegin()){
			//设置状态
			mBeginGameCallBack.setBegin(true);
			adapter.setClosePeople(false);
			iv_close.setBackgroundResource(R.mipmap.room__close_people);
			KJHttpUtil.BeginGame(context, AppLication.userInfoBean.getUserId(), roomId,mBeginGameCallBack);
		}
	}

	/**
	 * 自定义监听摇一摇
	 */
	private void Shake() {
		mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {

			@Override
			public void onShake() {
				// anim_play is visible only after results have loaded and the countdown is
				// running. Cancelling that mode's countdown stops its onFinish from calling
				// ResultAnim a second time.
				if (anim_play.getVisibility() == View.VISIBLE) {// 判断是否已经开始摇色子
					// 如果摇过色子，播放结果动画
					if (shakeAnim) {
						if(mode==1){
							if (timerThree != null) {
								timerThree.cancel();
							}
							ResultAnim(3);
						}else{
							if (timerTwo != null) {
								timerTwo.cancel();
							}
							ResultAnim(1);
						}
					}
				}
			}
		});
	}
	/**
	 * 准备回调
	 */
	MyDiceHttpCallBack readyCallBack=new MyDiceHttpCallBack() {
		@Override
		public void onSucceed(String t) {
			if (t.contains("code")) {
				String code = JSON.parseObject(t).getString("code");
				// On "success", the current user is marked ready in both the adapter and the
				// member callback, and the button images switch to their disabled look.
				if(code.equals("success")){//准备成功指令
					adapter.setUserId(AppLication.userInfoBean.getUserId());
					mGetUserInfoCallback.setReadyStatus(1 + "");//设置准备状态
					isReady=true;
					iv_no_ready.setBackgroundResource(R.mipmap.isno_ready);
					iv_no_Invitation.setBackgroundResource(R.mipmap.isno_in);
					return;
				}else if(code.equals("error")){
					if(t.contains("message")) {
						String mSG = JSON.parseObject(t).getString("message");
						// An error message containing "金币不足" (not enough gold) leads to the
						// recharge dialog. Any other message is shown in a dialog about being
						// unable to enter the room.
						if(mSG.contains("金币不足")){//金币不足，提示充值
							new DiceDialogUtils(context, dialog,inflate).ShowRechargeDialog();
						}else{//金币足，提示是否重新加入房间
							new DiceDialogUtils(context, dialog,inflate).showCanNotInRoomDialog(mSG);
						}
					}
				}
			}
		}

		@Override
		public void onError(String exp, String strMsg) {

		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
		}
	};
	MyDiceHttpCallBack mGetMatchResultCallback=new MyDiceHttpCallBack() {
		@Override
		public void onSucceed(String t) {
			if (t.contains("data")) {//获取结果
				String data = JSON.parseObject(t).getString("data");
				if(data!=null){
					// Data has arrived, so any pending poll is cancelled.
					if(timerFour!=null){//取消轮询
						timerFour.cancel();
					}
					beans=JSON.parseArray(data, GetResultBean.class);// 获取房间信息 赋值
					// Parsing a second list keeps the grid in server order, because
					// Collections.sort reorders only beans for the ranking.
					beans2=JSON.parseArray(data, GetResultBean.class);// 获取房间信息 赋值
					if(beans.size()>0){
						if(progressDialog!=null)
							if(progressDialog.isShowing()){
								progressDialog.dismiss();
							}
						for(int i=0;i<beans.size();i++){
							if(beans.get(i).getUserId().equals(AppLication.userInfoBean.getUserId())){
								dice1.setRandomInt(beans.get(i).getFirstResult());
								dice2.setRandomInt(beans.get(i).getSecondResult());
								dice3.setRandomInt(beans.get(i).getThirdResult());
								dice4.setRandomInt(beans.get(i).getFourthResult());
								dice5.setRandomInt(beans.get(i).getFifthResult());
							}
						}
						// Pool is stake times player count; for example, 10 gold with 4 players
						// shows 40.
						tv_awardPool.setText(String.valueOf(goldNum*beans.size()));//显示金币数
						matchRoomGridAdapter.refresh(beans2);//匹配房展示赋值
						Collections.sort(beans);//排序
						mResultAdapter.refresh(beans);
						// Waits 2 seconds with the grid still visible, then swaps to the dice
						// animation and starts the countdown.
						timer=new CountDownTimer(2000, 1000) {
							@Override
							public void onTick(long arg0) {

							}

							@Override
							public void onFinish() {
								grid.setVisibility(View.INVISIBLE);//grid消失
								anim_play.setVisibility(View.VISIBLE);// 动画显示
								anim_play.setImageDrawable(getResources().getDrawable(R.drawable.anim_play_dice1));//显示第一张图片
								rela_time.setVisibility(View.VISIBLE);//时间显示
								if (resultPublishTime == 0) {// 获取倒计时
									time_seconds = 5;
								} else {
									time_seconds = resultPublishTime;
								}
								// Sized to the digit count of the starting seconds: 5 gives one
								// slot and 12 gives two. Remaining seconds never have more digits
								// than the start.
								imageViews = new ImageView[String.valueOf(time_seconds).length()];//倒计时适配
								// The extra 200 ms makes the first tick read 5200/1000 = 5 for a 5
								// s countdown, so the display starts at the full count rather than
								// one below.
								timerThree = new CountDownTimer(time_seconds * 1000+200, 1000) {// 计时
									@Override
									public void onTick(long millisUntilFinished) {
										String seconds =String.valueOf(millisUntilFinished/1000);// 获得秒
										int time_length =seconds.length();// 获得秒
										ll_seconds.removeAllViews();
										for (int i = 0; i < time_length; i++) {// 循环得到秒
											ImageView imageView = new ImageView(context);
											imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,pic_second.getHeight()));
											imageViews[i] = imageView;
											// Each digit is drawn with the drawable named
											// "second_" plus that digit, for example "second_3".
											imageView.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("second_" + seconds.charAt(i),"drawable", context.getPackageName())));
											ll_seconds.addView(imageView);
										}
									}
									@Override
									public void onFinish() {// 结束显示结果
										ResultAnim(3);
									}
								};
								timerThree.start();
							}
						};
						timer.start();
					}
				}
				// With no data, or an empty list, the request is repeated after 2 seconds through
				// timerFour; polling stops only on data or failure.
				if (beans==null) {
					beans=new ArrayList<GetResultBean>();
				}
				if(beans.size()==0){
					timerFour = new CountDownTimer(2000, 1000) {// 计时//未进行过摇一摇请求
						@Override
						public void onTick(long millisUntilFinished) {

						}
						@Override
						public void onFinish() {
							KJHttpUtil.getResult(context, roomId, 1,mGetMatchResultCallback);
						}
					};
					timerFour.start();
				}
			}
		}
		@Override
		public void onError(String exp, String strMsg) {

		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			// A failure ends polling: the progress dialog is closed and a load-failed toast is
			// shown.
			if(progressDialog!=null)
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			ToastUtils.showLongToast("加载失败");
		}
	};
	/**
	 * 好友房结果回调
	 */
	MyDiceHttpCallBack mGetResultCallback=new MyDiceHttpCallBack() {
		@Override
		public void onSucceed(String t) {
			// Friend-room result: shows the user's dice, hides the grid, buttons and exit button,
			// fills the ranking and starts timerTwo.
			if (t.contains("data")) {
				String data = JSON.parseObject(t).getString("data");
				if(data!=null){
					Roombeans=JSON.parseArray(data, GetResultBean.class);// 获取房间信息 赋值
					for(int i=0;i<Roombeans.size();i++){
						if(Roombeans.get(i).getUserId().equals(AppLication.userInfoBean.getUserId())){
							dice1.setRandomInt(Roombeans.get(i).getFirstResult());
							dice2.setRandomInt(Roombeans.get(i).getSecondResult());
							dice3.setRandomInt(Roombeans.get(i).getThirdResult());
							dice4.setRandomInt(Roombeans.get(i).getFourthResult());
							dice5.setRandomInt(Roombeans.get(i).getFifthResult());
						}
					}
					title_right_tv.setVisibility(View.INVISIBLE);
					grid.setVisibility(View.INVISIBLE);//grid消失
					ll_no_owner_btn.setVisibility(View.GONE);
					ll_owner_btn.setVisibility(View.GONE);
					imageView5.setVisibility(View.INVISIBLE);
					anim_play.setVisibility(View.VISIBLE);// 动画显示
					anim_play.setImageDrawable(getResources().getDrawable(R.drawable.anim_play_dice1));//显示第一张图片
					Collections.sort(Roombeans);//排序
					mResultAdapter.refresh(Roombeans);
					rela_time.setVisibility(View.VISIBLE);//时间显示
					if (mGetUserInfoCallback.getmRoomGridBean() != null) {// 获取倒计时
						// The countdown length comes from the room bean's resultPublishTime
						// string, or 5 seconds if no room bean has been loaded.
						time_seconds = Integer.parseInt(mGetUserInfoCallback.getmRoomGridBean().getResultPublishTime());
					} else {
						time_seconds = 5;
					}
					imageViews = new ImageView[String.valueOf(time_seconds).length()];//倒计时适配
					timerTwo = new CountDownTimer(time_seconds * 1000+200, 1000) {// 计时
						@Override
						public void onTick(long millisUntilFinished) {
							String seconds =String.valueOf(millisUntilFinished/1000);// 获得秒
							int time_length =seconds.length();// 获得秒
							ll_seconds.removeAllViews();
							for (int i = 0; i < time_length; i++) {// 循环得到秒
								ImageView imageView = new ImageView(context);
								imageView.setLayoutParams(new LinearLayout.LayoutParams(pic_second.getWidth(),pic_second.getHeight()));
								imageViews[i] = imageView;
								imageView.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("second_" + seconds.charAt(i),"drawable", context.getPackageName())));
								ll_seconds.addView(imageView);
							}
						}
						@Override
						public void onFinish() {// 结束显示结果
							ResultAnim(1);
						}
					};
					timerTwo.start();
				}
			}
		}
		@Override
		public void onError(String exp, String strMsg) {

		}
	};
	/**
	 * 退出房间
	 */
	private void QuitGameHttp() {
		// Flag 0 marks a voluntary quit, unlike the 1 used in getUserinfo when the balance is too
		// low.
		mQuitCallBack.setIsNeedMoreGold(0);
		KJHttpUtil.Away(context, AppLication.userInfoBean.getUserId(), roomId, 0, mQuitCallBack);// 退出房间http
	}
	/**
	 * 结果
	 *
	 * @param num
	 */
	private void ResultAnim(final int num) {
		// num is 1 for a friend room and 3 for a match, and is later posted to the handler to pick
		// the coin sequence.
		rela_time.setVisibility(View.INVISIBLE);// 隐藏计时
		shakeAnim = false;// 停止响应摇一摇
		Intent mIntent = new Intent("START_DICEVIEW");// 启动ondraw
		// The "START_DICEVIEW" broadcast starts the dice views drawing.
		context.sendBroadcast(mIntent);// 发送启动ondraw
		int[] mFrameRess = getData(R.array.anim_play);
		try {
			// Six 500 ms frame durations are passed with the frames of R.array.anim_play.
			// Out-of-memory errors while building the animation are caught and followed by a GC
			// request.
			new SceneAnimation(this, anim_play, mFrameRess, new int[]{500, 500, 500, 500, 500, 500});
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		// Only dice5's stop event drives the next step: the results are shown, the coin counter is
		// reset and message num starts the coins.
		dice5.setmIsDiceStopClick(new DiceView.IsDiceStopClick() {//加载动画结束得回调
			@Override
			public void onDiceStop() {
				anim_play.setImageDrawable(getResources().getDrawable(R.drawable.anim_play_dice1));//显示第一张图片
				rela_result_lv.setVisibility(View.VISIBLE);//结果显示
				anim_play.setVisibility(View.INVISIBLE);// 动画隐藏
				i=0;//重置金币动画计数
				handler.sendEmptyMessage(num);//num只有两种，1好友房出结果，3匹配房出结果
				tv_awardPool.setText("0");//显示重置
				System.gc();
			}
		});
	}


	/**
	 * 设置图片资源
	 */
	public void setDiceAnim() {
		// Each dice view gets a colour prefix, a frame array and a back image; the array and image
		// paired with each view are set exactly as listed.
		dice1.setDiceName("green_");
		dice2.setDiceName("blue_");
		dice3.setDiceName("red_");
		dice4.setDiceName("yellow_");
		dice5.setDiceName("red_");
		dice1.setmFrameRess(getData(R.array.anim_dice2));
		dice2.setmFrameRess(getData(R.array.anim_dice1));
		dice3.setmFrameRess(getData(R.array.anim_dice3));
		dice4.setmFrameRess(getData(R.array.anim_dice4));
		dice5.setmFrameRess(getData(R.array.anim_dice3));
		dice1.setBackImage(getResources().getDrawable(R.mipmap.ready_two));
		dice2.setBackImage(getResources().getDrawable(R.mipmap.ready_one));
		dice3.setBackImage(getResources().getDrawable(R.mipmap.ready_three));
		dice4.setBackImage(getResources().getDrawable(R.mipmap.ready_five));
		dice5.setBackImage(getResources().getDrawable(R.mipmap.ready_four));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mShakeUtils.onResume();// 开始摇色子
		// Message 4 shows its dialogs only while this flag is true.
		isShow=true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mShakeUtils.onPause();// 暂停摇色子
		isShow=false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Timers are cancelled and handler messages removed so that no callback touches the views
		// nulled below after the screen is gone.
		super.onDestroy();
		//停止静态图片
		dice1.unBroads();
		dice2.unBroads();
		dice3.unBroads();
		dice4.unBroads();
		dice5.unBroads();
		// 取消广播
		context.unregisterReceiver(mBroadcastReceiver);

		if (timer != null) {
			timer.cancel();
		}
		if (timerTwo != null) {
			timerTwo.cancel();
		}
		if (timerThree != null) {
			timerThree.cancel();
		}
		if (timerFour != null) {
			timerFour.cancel();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		handler.removeCallbacksAndMessages(null);
		dice1 = null;
		dice2 = null;
		dice3 = null;
		dice4 = null;
		dice5 = null;
		grid = null;
		result_lv = null;
		System.gc();
	}


	// 金币动画
	private void click(View v) {
		// The coin starts at gold_pic's window position. Each call adds a new transparent
		// full-screen layout to the decor view, so one round adds four.
		int[] start_location = new int[2];
		v.getLocationInWindow(start_location);
		final ImageView ball = new ImageView(getApplicationContext());// 金币动画图片
		ball.setImageResource(R.mipmap.dice_gold_pic);// 设置金币图片
		AnimLayout.setAnim(ball, start_location, anim_mask_layout,createAnimLayout());
	}

	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 读取图片资源
	 *
	 * @param context
	 * @param resId 资源Id
	 * @return
	 */

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel. The stream is closed in finally, and an error on close
		// is ignored.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 获得数组资源
	 *
	 * @param resId 资源Id
	 * @return
	 */
	private int[] getData(int resId) {
		TypedArray array = context.getResources().obtainTypedArray(resId);
		int len = array.length();
		int[] intArray = new int[array.length()];
		for (int i = 0; i < len; i++) {
			// Entries that are not resources become 0.
			intArray[i] = array.getResourceId(i, 0);
		}
		array.recycle();
		return intArray;
	}
	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With a network connection, super is not called, so the default back handling is
			// skipped. In a friend room, with neither the animation nor the results showing, back
			// goes through RoomAway. Without a network connection, the default handling runs.
			if(SystemTool.checkNet(context)){
				if(mode!=1){
					if(anim_play.getVisibility()!=View.VISIBLE&&rela_result_lv.getVisibility()!=View.VISIBLE){
						RoomAway();
					}
				}
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
