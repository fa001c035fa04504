// Stand-in for the NetEase NIM UIKit: @ mentions of team members.
package com.netease.nim.uikit.recent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;

public class TeamMemberAitHelper {

    /** A team message that is force-pushed to the logged-in account (or to everyone). */
    public static boolean isAitMessage(IMMessage message) {
        if (message == null || message.getSessionType() != SessionTypeEnum.Team) {
            return false;
        }
        MemberPushOption option = message.getMemberPushOption();
        return option != null && option.isForcePush()
                && (option.getForcePushList() == null || option.getForcePushList().contains(NimStandIn.getAccount()));
    }

    /**
     * A span that shows "@name" in the input box over the text it covers (the account), as one
     * piece; cut to the box's width when wider.
     */
    public static ReplacementSpan getInputAitSpan(final String name, final float textSize, final float textWidth) {
        return new ReplacementSpan() {
            @Override
            public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                Paint p = paint(paint);
                if (fm != null) {
                    p.getFontMetricsInt(fm);
                }
                return (int) width(p);
            }

            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                Paint p = paint(paint);
                int count = p.breakText(name, true, width(p), null);
                canvas.drawText(name, 0, count, x, y, p);
            }

            private Paint paint(Paint paint) {
                Paint p = new Paint(paint);
                p.setTextSize(textSize);
                return p;
            }

            private float width(Paint p) {
                float w = p.measureText(name);
                return textWidth > 0 ? Math.min(w, textWidth) : w;
            }
        };
    }
}
