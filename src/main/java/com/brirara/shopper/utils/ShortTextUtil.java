/*
 * Shortens text to at most two display lines for a given paint and width, and ends it with a
 * clickable "...全文". Text that already fits comes back unchanged. Line breaks are estimated by
 * measuring character ranges, not taken from a TextView layout.
 */
package com.brirara.shopper.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;

/**
 * 将文字截断为最多 maxLine 行，末尾追加可点击的 "...全文"
 */
public class ShortTextUtil {
    public static final String EXPANDEDTEXT = "全文";
    public static final String ELLIPSE = "...";


    private static int maxLine = 2;
    /**
     *
     * @param context
     * @param tp  TextView.getPaint()
     * @param showWidth 显示行区域宽
     * @param text 显示文字内容
     */
    public static CharSequence getShowText(Context context, TextPaint tp, int showWidth, String text){

        int textEnd = 0;
        float width = tp.measureText(text);
        //compute line
        int lines = (int) (width / showWidth);
        if (width % showWidth != 0) {
            lines += 1;
        }
        if (lines > maxLine) {
            //compute size per line
            int expect = text.length() / lines;
            int end = 0;
            int lineStart = 0;
            int trimWidth = (int) tp.measureText(ELLIPSE + EXPANDEDTEXT);//"..." + "全文" 宽
            for(int index = 1; index <= maxLine; index ++) {
                int tWidth = 0;
                // Only the last kept line reserves room for the "...全文" suffix.
                if(index == maxLine) {
                    tWidth = trimWidth;
                }
                end += expect;
                if (end > text.length()) {
                    end = text.length();
                }
                // If the line is too wide, back off one character at a time until it fits.
                // Otherwise grow while it is still narrower, then step back one so the line stays
                // within the width.
                if (tp.measureText(text, lineStart, end) > showWidth - tWidth) {
                    end--;
                    while (tp.measureText(text, lineStart, end) > showWidth - tWidth) {
                        end--;
                    }
                } else {
                    end++;
                    while (tp.measureText(text, lineStart, end) < showWidth - tWidth) {
                        end++;
                    }
                    end--;
                }
                lineStart = end;
            }
            textEnd = end;
        }
        CharSequence showCs = text;
        if(textEnd > 0){
            // Copies up to textEnd - 1, dropping one more character before the ellipsis. The
            // clickable span covers only the trailing 全文 and receives the full text.
            SpannableStringBuilder s = new SpannableStringBuilder(text, 0, textEnd > 0 ? textEnd - 1 : text.length());
            s.append(ELLIPSE);
            s.append(EXPANDEDTEXT);

            showCs = addClickableSpan(context,s, EXPANDEDTEXT, text);
        }
        return showCs;
    }

    private static CharSequence addClickableSpan(Context context,SpannableStringBuilder s, CharSequence trimText, String text) {
        s.setSpan(new ReadMoreClickableSpan(context,text), s.length() - trimText.length(), s.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }


}
