/*
 * Entry screen for several mini-games. The dice, answer and double-joy images each open their own
 * activity when tapped, and the back icon closes the screen. The gold recharge icon sends a user
 * who is not logged in to LoginActivity for a result, and a returned result code of 111 then opens
 * the recharge screen. When the starting intent carries isShowGuide set to true, the first
 * window-focus change shows a guide dialog whose content is padded down to the double-joy image's
 * top edge. Images are decoded as RGB_565 through readBitMap.
 */
package com.brirara.shopper.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirara.shopper.R;
import com.brirara.shopper.application.AppLication;

import java.io.IOException;
import java.io.InputStream;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoDialog;

import org.kymjs.kjframe.ui.BindView;

/**
 * @desc 娱乐
 */
public class AMomentOfFunActivity extends BaseActivity {

    @BindView(id = R.id.iv_charger_gold, click = true)
    private ImageView iv_charger_gold;
    @BindView(id = R.id.title_left_iv, click = true)
    private ImageView title_left_iv;
    //骰子
    @BindView(id = R.id.iv_dice, click = true)
    private ImageView iv_dice;
    //正确答案得金币
    @BindView(id = R.id.iv_answer, click = true)
    private ImageView iv_answer;
    //天天翻倍乐
    @BindView(id = R.id.doublejoy, click = true)
    private ImageView doublejoy;
    /**
     * Read from the intent in initData and cleared the first time the guide shows, so the guide
     * appears at most once per activity instance.
     */
    private boolean isShowGuide = false;
    private Context context;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_fun);
        context = this;

    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            isShowGuide = intent.getBooleanExtra("isShowGuide", false);
        }

        iv_dice.setImageBitmap(readBitMap(context, R.mipmap.dice_pic));

        iv_answer.setImageBitmap(readBitMap(context, R.mipmap.andwer_pic));

        doublejoy.setImageBitmap(readBitMap(context, R.mipmap.turn_fun_pic));

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The window-focus callback is used because views have been laid out by then, so getTop
        // returns a real offset rather than 0. The hasFocus argument is ignored, so the first
        // focus change of either kind shows the guide.
        if (isShowGuide) {
            // The flag is cleared before the dialog is built, because later focus changes (such as
            // the dialog itself taking focus) would otherwise open another guide.
            isShowGuide = false;
            View view = LayoutInflater.from(context).inflate(R.layout.game_guide2, null);
            RelativeLayout rootRl = (RelativeLayout) view.findViewById(R.id.guide_rl);
            ImageView guideIv = (ImageView) view.findViewById(R.id.iv);
            Button btn = (Button) view.findViewById(R.id.btn);
            ImageView closebtnIv = (ImageView) view.findViewById(R.id.close_diolog_iv);

            int doublejoyTop = doublejoy.getTop();

            // Top padding equal to the double-joy image's top offset pushes the guide content down
            // to that image, e.g. a top of 420 px gives 420 px of padding.
            rootRl.setPadding(0, doublejoyTop, 0, 0);

            final Dialog dialog = AutoDialog.gridDialog(this, view, 1f, 1f);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guide's button goes straight to the double-joy game and closes the
                    // guide.
                    intent(DoubleJoyActivity.class);
                    dialog.dismiss();
                }
            });

            closebtnIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_dice:
                intent(DiceActivity.class);
                break;
            case R.id.iv_answer:
                intent(AnswerWinPrizeActivity.class);
                break;
            case R.id.doublejoy:
                intent(DoubleJoyActivity.class);
                break;
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.iv_charger_gold:
                // An isLogin of 0 routes to login with request code 123; any other value goes
                // directly to recharge.
                if (AppLication.isLogin == 0) {
                    Intent it = new Intent(context, LoginActivity.class);
                    startActivityForResult(it, 123);
                } else {
                    intent(UserAccountRechargeActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AutoLog.e("onActivityResult");
        // Only result code 111 leads on to recharge, and the request code is not checked.
        if (resultCode == 111) {
            intent(UserAccountRechargeActivity.class);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 以RGB_565读取一个资源图片
     */
    public static Bitmap readBitMap(Context ctx, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 500x500 image takes
        // about 500 KB instead of 1 MB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = ctx.getResources().openRawResource(resId);
        // BitmapFactory.decodeStream returns null if the resource cannot be decoded, and the
        // finally block closes the stream whether decoding returns or throws. An error on close is
        // ignored.
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
}
