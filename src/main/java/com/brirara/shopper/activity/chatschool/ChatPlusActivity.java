/*
 * Shows a small option menu, sends the user's pick back to the calling activity and then closes.
 * The int extra "STYPE" picks the layout: 0 keeps the three-option menu, and any other value turns
 * it into a shorter two-option menu. Every exit sets result code PLUS_CODE with a string extra
 * "StrIndex" that names the choice.
 */
package com.brirara.shopper.activity.chatschool;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.BaseActivity;

import org.kymjs.kjframe.ui.BindView;

public class ChatPlusActivity extends BaseActivity {
    /**
     * Result code sent back with every choice. The caller tells the options apart only by the
     * "StrIndex" extra.
     */
    private static final int PLUS_CODE = 200;
    @BindView(id = R.id.secondinfo)
    private TextView secondinfo;
    @BindView(id = R.id.plus_tel)
    private LinearLayout plus_tel;
    @BindView(id = R.id.addinfo)
    private TextView thirdinfo;
    @BindView(id = R.id.firstinfo)
    private TextView firstinfo;
    @BindView(id = R.id.line2)
    private ImageView line2;
    @BindView(id = R.id.line3)
    private ImageView line3;
    @BindView(id = R.id.main_dialog_layout)
    private LinearLayout main_dialog_layout;
    /**
     * Binds the same view as plus_tel. This binding's click = true is what routes taps on that row
     * to widgetClick.
     */
    @BindView(click = true, id = R.id.plus_tel)
    private LinearLayout nrgtel;

    @BindView(click = true, id = R.id.plus_ql)
    private LinearLayout nrgl;

    @BindView(click = true, id = R.id.plus_sys)
    private LinearLayout layout;
    private int itype;
    private static final int TYPE_PLUS=0;
    private static final int TYPE_INFO=1;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.chat_plus_layout);
        ctxbase = this;
        // Read here, before initWidget runs, so the layout branch there can use it. A missing
        // extra gives 0, the three-option menu.
        itype = getIntent().getIntExtra("STYPE",0);
    }

    @Override
    public void initWidget() {
        if (itype==TYPE_PLUS) {
            main_dialog_layout.setBackgroundResource(R.drawable.chat_plus_threebg);
        }else{
            // A non-zero STYPE shrinks the dialog to the plus_size dimension and swaps the
            // background. It also hides the plus_tel row and relabels the first two rows as
            // delete-from-contacts and cancel.
            ViewGroup.LayoutParams lp=main_dialog_layout.getLayoutParams();
            lp.height=getIntFromDimens(R.dimen.plus_size);
            main_dialog_layout.setLayoutParams(lp);
            main_dialog_layout.setBackgroundResource(R.drawable.chat_plus_bg);
            line2.setVisibility(View.VISIBLE);
            plus_tel.setVisibility(View.GONE);
            firstinfo.setText("从通讯录删除");
            secondinfo.setText("取消");
        }
    }
    public int getIntFromDimens(int index) {
        // Converts a dimension resource to whole pixels for the current screen density.
        int result = getResources().getDimensionPixelSize(index);
        return result;
    }

    @Override
    public void widgetClick(View v) {
        if (v == null) {
            return;
        }
        super.widgetClick(v);
        // Choice codes: plus_sys returns "0", plus_ql returns "1" and plus_tel returns "2".
        switch (v.getId()) {
            case R.id.plus_ql:
                Intent qlintent = new Intent();
                qlintent.putExtra("StrIndex", "1");
                setResult(PLUS_CODE, qlintent);
                finish();
                break;
            case R.id.plus_sys:
                Intent sysintent = new Intent();
                sysintent.putExtra("StrIndex", "0");
                setResult(PLUS_CODE, sysintent);
                finish();
                break;
            case R.id.plus_tel:
                Intent addlintent = new Intent();
                addlintent.putExtra("StrIndex", "2");
                setResult(PLUS_CODE, addlintent);
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Intent intent = new Intent();
        intent.putExtra("StrIndex", "8");
        setResult(PLUS_CODE, intent);
        finish();
        return true;
    }
}
