/*
 * Shrinks image files into cached JPEG copies and sizes views for grid layouts based on the screen
 * width. getSmallImageFile decodes a file, passes the bitmap through reduce, and writes the result
 * under a name from getRandomFileName. The scaleDiagram pair and scalingImg split the default
 * display width into equal columns, after converting dp margins with DensityUtils, and write the
 * result into a view's layout params. scaleDiagram also pads the view according to its column
 * position and reports the remaining content size as a PicSize.
 */
package lib.auto.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/*
 *  此类包含图片常用处理方法
 * */
public class ImageUtils {

    /**
     * Position of a cell within its row, chosen by the caller and read only by scaleDiagram to
     * decide which side gets the outer margin and which gets half the gap between columns.
     */
    public static final int VIEW_TAPE_LEFT = 0; // 最左边 page
    public static final int VIEW_TAPE_MIDDLE = 1; // 中间Page
    public static final int VIEW_TAPE_RIGHT = 2; // 最右边

    // 获取压缩后图片文件
    public static File getSmallImageFile(Context cxt, String imgPath, int maxW, int maxH, boolean isReducePixel) {
        // Decodes the image, shrinks it with reduce, and writes it as JPEG at quality 60 into a
        // new file in the cache directory. On a write error the file is deleted and null is
        // returned.
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath); // 根据指定的路径动态生成图片
        bitmap = reduce(bitmap, maxW, maxH, isReducePixel);

        // The file goes into the app cache directory and, on success, is handed to the caller;
        // only the failure path below deletes it.
        File f = new File(ImageUtils.getRandomFileName(cxt.getCacheDir().getPath()));
        BufferedOutputStream fos = null;
        try {
            fos = new BufferedOutputStream(new FileOutputStream(f));
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos)) {// 把数据写入文件,
                throw new IOException("compress failed");
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            f.delete();
            return null;
        } finally {
            // Close runs on both paths, and a close failure is only logged, so the method can
            // still return the file after such an error.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return f;
    }

    // 获取随机的 jpeg 文件名
    public static String getRandomFileName(String dir) {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String d = format.format(date);
        Random random = new Random();
        d += random.nextInt();
        // Keeps the first 15 characters: the 10-character month-day-hour-minute-second stamp
        // followed by the leading characters of a random int, so two calls in the same second
        // usually get different names.
        d = d.substring(0, 15) + ".jpeg";

        return dir + "/" + d;
    }

    // 将Bitmap压缩成指定的width*height
    public static Bitmap reduce(Bitmap bitmap, int maxW, int maxH, boolean isReducePixel) {
        // Scaling happens when either side reaches its limit, and a bitmap below both limits is
        // returned as the same object. When both limits are zero, they are replaced by the
        // bitmap's own size, which gives a factor of 1 on both axes.
        if (bitmap.getWidth() >= maxW || bitmap.getHeight() >= maxH) {
            if (maxW == 0 && maxH == 0) {
                maxW = bitmap.getWidth();
                maxH = bitmap.getHeight();
            }
            // Each factor is the limit divided by the current side, cut to four decimals and
            // rounded down. For example, a 4000x3000 bitmap with limits 1000x1000 gives 1000/4000
            // = 0.25 and 1000/3000 = 0.3333.
            float scaleWidth = (new BigDecimal(maxW)).divide(new BigDecimal(bitmap.getWidth()), 4, BigDecimal.ROUND_DOWN).floatValue();
            float scaleHeight = (new BigDecimal(maxH)).divide(new BigDecimal(bitmap.getHeight()), 4, BigDecimal.ROUND_DOWN).floatValue();
            // Using the smaller factor for both axes keeps the aspect ratio, so 4000x3000 into
            // 1000x1000 becomes 1000x750; without it, each axis is scaled on its own and the image
            // is stretched to about 1000x1000.
            if (isReducePixel) {
                scaleWidth = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
                scaleHeight = scaleWidth;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Same as the ten-argument overload, with both the width and the height of the layout params
     * rewritten.
     */
    public static PicSize scaleDiagram(Activity act, View view, int viewType, double scale, int columnsNum, int liftMargin, int rightMargin, int middleMargin) {
        PicSize picSize = ImageUtils.scaleDiagram(act, view, viewType, scale, columnsNum, liftMargin, rightMargin, middleMargin, true, true);
        return picSize;
    }


    /**
     * Unlike scaleDiagram, the view's width here is the share left after margins and gaps, and no
     * padding is set. For example, a 1080 px display with three columns and margins of 30 px after
     * dip2px gives (1080 - 30 - 30 - 2*30) / 3 = 320 px wide, and with ratio 0.75 it is 240 px
     * high.
     */
    public static void scalingImg(Activity act, ImageView iv, int disPW, int leftM, int rightM, int middleM, double ratio) {
        int leftPadding = DensityUtils.dip2px(act, leftM);
        int rightPadding = DensityUtils.dip2px(act, rightM);
        int middlePadding = DensityUtils.dip2px(act, middleM);

        Display display = act.getWindowManager().getDefaultDisplay();
        int paddingWidth = leftPadding + rightPadding + ((disPW - 1) * middlePadding);
        int width = (display.getWidth() - paddingWidth) / disPW;

        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        lp.height = (int) (width * ratio);
        lp.width = width;

        iv.setLayoutParams(lp);
    }

    // 等比缩放图片
    public static PicSize scaleDiagram(Activity act, View view, int viewType, double scale, int columnsNum, int liftMargin, int rightMargin, int lRMiddleMargin, boolean isChangeWidth, boolean isChangeHeight) {
        int liftPadding = DensityUtils.dip2px(act, liftMargin);
        int rightPadding = DensityUtils.dip2px(act, rightMargin);
        int middlePadding = DensityUtils.dip2px(act, lRMiddleMargin);

        Display display = act.getWindowManager().getDefaultDisplay();
        // Content width per column is the display width minus both outer margins and one gap
        // between each pair of columns, divided evenly. The height is this width times scale, but
        // the layout width is the full display share including margins. With a 1080 px display,
        // three columns and 30 px margins, that gives a height of 240 px at scale 0.75 and an
        // lp.width of 360.
        int paddingWidth = liftPadding + rightPadding + ((columnsNum - 1) * middlePadding);
        int width = (display.getWidth() - paddingWidth) / columnsNum;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (isChangeHeight) {
            lp.height = (int) (width * scale);
        }
        if (isChangeWidth) {
            lp.width = display.getWidth() / columnsNum;
        }

        view.setLayoutParams(lp);

        PicSize picSize = new PicSize();
        // Padding turns the full share back into content: the outer margin goes on the outer side
        // and half a gap on each inner side. PicSize.width is lp.width minus that padding, e.g.
        // 360 - 15 - 15 = 330 for a middle cell. When isChangeWidth is false, lp.width is whatever
        // value the view already held.
        if (columnsNum == 1) {
            view.setPadding(liftPadding, 0, rightPadding, 0);
            picSize.width = lp.width - liftPadding - rightPadding;
            picSize.height = lp.height;
        } else if (columnsNum == 2) {
            if (viewType == VIEW_TAPE_LEFT) {
                view.setPadding(liftPadding, 0, middlePadding / 2, 0);
                picSize.width = lp.width - liftPadding - middlePadding / 2;
                picSize.height = lp.height;
            } else if (viewType == VIEW_TAPE_MIDDLE || viewType == VIEW_TAPE_RIGHT) {
                view.setPadding(middlePadding / 2, 0, rightPadding, 0);
                picSize.width = lp.width - middlePadding / 2 - rightPadding;
                picSize.height = lp.height;
            }
        } else if (columnsNum > 2) {
            switch (viewType) {
                case VIEW_TAPE_LEFT:
                    view.setPadding(liftPadding, 0, middlePadding / 2, 0);
                    picSize.width = lp.width - liftPadding - middlePadding / 2;
                    picSize.height = lp.height;
                    break;
                case VIEW_TAPE_MIDDLE:
                    view.setPadding(middlePadding / 2, 0, middlePadding / 2, 0);
                    picSize.width = lp.width - middlePadding / 2 - middlePadding / 2;
                    picSize.height = lp.height;
                    break;
                case VIEW_TAPE_RIGHT:
                    view.setPadding(middlePadding / 2, 0, rightPadding, 0);
                    picSize.width = lp.width - middlePadding / 2 - rightPadding;
                    picSize.height = lp.height;
                    break;
            }
        }
        return picSize;
    }

    /**
     * Content area left after padding. scaleDiagram fills the package-private fields and other
     * code reads them through the getters; a viewType or column count that matches no branch
     * leaves both fields at zero.
     */
    public static class PicSize {
        int width;
        int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

}
