/*
 * Dice widget that plays a frame animation when it receives a broadcast with action
 * "START_DICEVIEW", then shows a face image and notifies a listener. The receiver sends message 2
 * to diceHandler, which starts SceneAnimation with the frame and duration arrays; its close
 * callback calls resetDiceImage. The face drawable is looked up by name as diceName + randomInt,
 * so both must be set before a roll finishes. Only the two-argument constructor inflates the
 * layout and registers the receiver, and unBroads unregisters it.
 */
package com.brirara.shopper.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirara.shopper.R;
import com.brirara.shopper.utils.SceneAnimation;

public class DiceView extends RelativeLayout {

    /**
     * Used both for the receiver's filter and for the check in onReceive, so senders must
     * broadcast this exact action.
     */
    private String ACTION_NAME = "START_DICEVIEW";
	/**
	 * Copied from randomInt when a roll ends, so it holds the face that was shown last.
	 */
	private int num; //当前点数
	private Context context;
	private int randomInt;
	private ImageView diceView;
    private String diceName;
	private IsDiceStopClick mIsDiceStopClick;
	/**
	 * Frame drawables handed to SceneAnimation together with mDurations. Either array can be
	 * replaced through its setter before a roll.
	 */
	int[] mFrameRess = new int[] {
			R.drawable.blue_action_1, R.drawable.blue_action_2, R.drawable.blue_action_3,
            R.drawable.blue_action_1, R.drawable.blue_action_2, R.drawable.blue_action_3
	};
	int[] mDurations = new int[] {
			200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200
	};
    private int resId = R.array.anim_dice1;

    /**
     * Unlike the two-argument constructor, this one does not store the context, inflate dice_view
     * or register the receiver.
     */
    public DiceView(Context context) {
		super(context,null);
    }
    public DiceView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs, 0);
		// The context is stored first because registerBoradcastReceiver registers through this
		// field.
		this.context = context;
		registerBoradcastReceiver();
		// 初始化布局
		LayoutInflater.from(context).inflate(R.layout.dice_view, this);
		//找到ID
		diceView = (ImageView) findViewById(R.id.dice);
	}
	public DiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
    public void setResId(int resId) {
        this.resId = resId;
    }
    /**
	 * 给 DiceView 设置背景
	 */
	public void setBackImage(Drawable BACKGROUND) {
		// This overload replaces the ImageView's image. The int overload sets its background, so
		// the two do not overwrite each other.
		diceView.setImageDrawable(BACKGROUND);
		invalidate();
	}

	public void setBackImage(int BACKGROUND) {
		diceView.setBackgroundResource(BACKGROUND);
		invalidate();
	}
	public int[] getmFrameRess() {
		return mFrameRess;
	}

	public void setmFrameRess(int[] mFrameRess) {
		this.mFrameRess = mFrameRess;
	}

	public int[] getmDurations() {
		return mDurations;
	}

	public void setmDurations(int[] mDurations) {
		this.mDurations = mDurations;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getRandomInt() {
		return randomInt;
	}

	public void setRandomInt(int randomInt) {
		this.randomInt = randomInt;
	}

	public String getDiceName() {
		return diceName;
	}

	public void setDiceName(String diceName) {
		this.diceName = diceName;
	}
	/** 重置骰子的点数*/
	private void resetDiceImage() {
		// Example: diceName "dice" and randomInt 3 look up a drawable named "dice3" in the app
		// package. If no resource has that name, getIdentifier returns 0 and getDrawable throws.
		diceView.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(getDiceName() + getRandomInt(), "drawable", context.getPackageName())));
		setNum(randomInt);
		// The listener is optional. It runs after num is updated, so onDiceStop can read getNum.
		if (mIsDiceStopClick !=null){
			mIsDiceStopClick.onDiceStop();
        }
	}
    final Handler diceHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    try {
                        // The cast requires an Activity context. If loading the frames throws
                        // OutOfMemoryError, a GC is requested and the roll ends without
                        // resetDiceImage or the listener running.
                        new SceneAnimation((Activity)context, diceView, getmFrameRess(), mDurations)
                        .setAnimCloseClick(new SceneAnimation.AnimcloseClick() {
                            @Override
                            public void Animclose() {
                                resetDiceImage();
                            }
                        });
                    } catch (OutOfMemoryError error) {
                        System.gc();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 收到广播后开始摇动骰子
     * */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取Action
            String action = intent.getAction();
            if(action.equals(ACTION_NAME)){
				diceHandler.sendEmptyMessage(2);
            }
        }
    };
    public void setmIsDiceStopClick(IsDiceStopClick mIsDiceStopClick) {
        this.mIsDiceStopClick = mIsDiceStopClick;
    }
    //注册广播接收者
    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        //注册广播
        context.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    public void unBroads(){
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered,
        // for example on a second call or after the one-argument constructor.
        context.unregisterReceiver(mBroadcastReceiver);
    }

	/**
	 * 开始摇动色子之后的点数
	 */
	public interface IsDiceStopClick{
		/**
		 * Called once per finished roll, after the face image and num have been updated.
		 */
		void onDiceStop();
	}
}
