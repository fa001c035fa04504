/*
 * Full-screen confirmation popup whose title is built from HTML with the given name escaped. itype
 * 0 asks to confirm a new group owner and shows a warning subtitle. itype 1 shows only the name.
 * Any other itype leaves the texts from the layout. The no button closes the popup, and the yes
 * button runs the caller's listener.
 */
package com.brirara.shopper.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirara.shopper.R;

public class ChatSchoolPopup  extends PopupWindow {
    private TextView tv_title, tv_subtitle;

    public ChatSchoolPopup(Context mContext, String strname, int itype, View.OnClickListener itemsOnClick) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_chatschool_pop, null);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);

        if(itype==0) {
            tv_subtitle.setVisibility(View.VISIBLE);
            // htmlEncode keeps markup characters in the name from being read as HTML by
            // Html.fromHtml.
            String strtitle = "<font color='#333333'>"+"确定选择"+"</font>"+"<font color='#4c98ff'>"+
                    TextUtils.htmlEncode(strname) +"</font>"+"<font color='#333333'>"+"为新群主，"+"</font>";
            tv_title.setText(Html.fromHtml(strtitle));
            String strsubtitle = "<font color='#999999'>"+"选择后您将自动放弃群主身份！"+"</font>";
            tv_subtitle.setText(Html.fromHtml(strsubtitle));
        }else if(itype==1) {
            String strtitle = "<font color='#333333'>"+TextUtils.htmlEncode(strname)+"</font>";
            tv_title.setText(Html.fromHtml(strtitle));
            tv_subtitle.setVisibility(View.GONE);
        }

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        //设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // The transparent background fills the whole screen, so only the layout's own content is
        // visible.
        this.setBackgroundDrawable(dw);


        view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The popup does not dismiss itself here; the caller's listener must call dismiss.
        view.findViewById(R.id.btn_yes).setOnClickListener(itemsOnClick);
    }
}
