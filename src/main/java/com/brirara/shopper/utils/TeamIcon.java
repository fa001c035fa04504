/*
 * Builds a group's avatar from its member list and records it in the local database.
 * CreateTeamIcon parses the member JSON and keeps at most four members. With one member it reuses
 * that avatar URL. Otherwise returnBitMap downloads each avatar, it is shrunk to 96x96, and the
 * thumbnails are laid out with positions that getBitmapEntitys reads from a raw resource. The
 * composite is saved under the group id, and the resulting path goes to the GroupInfo row and any
 * CoachChatInfo row for the group. Context and layout live in static fields, so all calls share
 * them.
 */
package com.brirara.shopper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.StrictMode;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.CoachChatInfo;
import com.brirara.shopper.bean.GroupInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.configer.Configer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.kymjs.kjframe.KJDB;

public class TeamIcon {

    /**
     * Layout of the current composite, replaced on each call with two or more members.
     */
    private static List<MyBitmapEntity> mEntityList;
    static KJDB mdb;
    /**
     * Set by CreateTeamIcon and read by returnBitMap and getBitmapEntitys, so those need a
     * CreateTeamIcon call to have happened first.
     */
    private static Context mcontext;
    /**
     * Returns the avatar URL or file path. It returns null for a negative id, no local GroupInfo
     * row, unparseable member JSON, or a failed layout load, download, combine or save.
     */
    public static String CreateTeamIcon(Context cx,int TeamId,String memlist) {
        mdb=SingletonDB.getInstance().db;
        mcontext=cx;
        String strfinlavatar = null;

        if (TeamId < 0)
            return null;
        List<GroupInfo> infolist = SingletonDB.getInstance().db.findAllByWhere(GroupInfo.class,"tid=" + TeamId );
        // GroupInfo is matched on a numeric tid, CoachChatInfo on a quoted TId string; a missing
        // CoachChatInfo row is simply not updated.
        List<CoachChatInfo> list= mdb.findAllByWhere(CoachChatInfo.class,"TId='" + String.valueOf( TeamId)+ "'" );
        if(infolist.size()>0) {
            List<MemberInfo> mfs = null;
            try {
                // A parse error is printed and mfs stays null, which returns null just below.
                mfs = (List) JSONHelper.parseCollection(memlist,List.class,MemberInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(mfs==null)
                return null;
           // Caps the tile count at four: seven members give 4, three give 3.
           int isize=mfs.size()>=4?4:mfs.size();
            // A single member's avatar URL is stored directly, with no image built.
            if (isize == 1) {
                infolist.get(0).Avatar = mfs.get(0).avatar;
                SingletonDB.getInstance().db.update(infolist.get(0),"tid=" + TeamId);
                if(list.size()>0){
                    list.get(0).ChatIcon=mfs.get(0).avatar;
                    SingletonDB.getInstance().db.update(list.get(0),"TId='" + TeamId + "'");
                }
                strfinlavatar=mfs.get(0).avatar;
            } else {
                try {
                    // A layout that fails to load returns null before any download starts.
                    mEntityList = getBitmapEntitys(isize);
                } catch (Exception e) {
                    LogUtil.e("save png accur error");
                    e.printStackTrace();
                    return null;
                }
                try {
                    if (isize == 2) {
                        // Each avatar is downloaded synchronously on the calling thread; a missing
                        // URL or failed download is replaced by the default head image.
                        Bitmap[] mBitmaps = new Bitmap[]{
                                ThumbnailUtils.extractThumbnail(returnBitMap(mfs.get(0).avatar), 96, 96),
                                ThumbnailUtils.extractThumbnail(returnBitMap(mfs.get(1).avatar), 96, 96),
                        };
                        // A null composite returns null and leaves both tables untouched.
                        Bitmap combineBitmap = BitmapUtil.getCombineBitmaps(mcontext, isize, mEntityList, mBitmaps);
                        if (combineBitmap == null)
                            return null;
                        BitmapUtil.saveMyBitmap(mcontext, combineBitmap, String.valueOf(TeamId));
                    } else if (isize == 3) {
                        Bitmap[] mBitmaps = new Bitmap[]{
                                ThumbnailUtils.extractThumbnail(returnBitMap(mfs.get(0).avatar), 96, 96),
                                ThumbnailUtils.extractThumbnail(returnBitMap(mfs.get(1).avatar), 96, 96),
                                ThumbnailUtils.extractThumbnail(returnBitMap(mfs.get(2).avatar), 96, 96),
                        };
                        Bitmap combineBitmap = BitmapUtil.getCombineBitmaps(mcontext, isize, mEntityList, mBitmaps);
                        if (combineBitmap == null)
                            return null;
                        BitmapUtil.saveMyBitmap(mcontext, combineBitmap, String.valueOf(TeamId));
                    } else if (isize == 4) {
                        Bitmap[] mBitmaps = new Bitmap[]{
                                ThumbnailUtils.extractThumbnail(returnBitMap(mfs.get(0).avatar), 96, 96),
                                ThumbnailUtils.extractThumbnail(returnBitMap(mfs.get(1).avatar), 96, 96),
                                ThumbnailUtils.extractThumbnail(returnBitMap(mfs.get(2).avatar), 96, 96),
                                ThumbnailUtils.extractThumbnail(returnBitMap(mfs.get(3).avatar), 96, 96),
                        };
                        Bitmap combineBitmap = BitmapUtil.getCombineBitmaps(mcontext, isize, mEntityList, mBitmaps);
                        if (combineBitmap == null)
                            return null;
                        BitmapUtil.saveMyBitmap(mcontext, combineBitmap, String.valueOf(TeamId));
                    }

                    // The stored path is built here, not taken from saveMyBitmap: tid 12 gives
                    // FILE_MAIN_PATH + "/MSG/Team/12".
                    infolist.get(0).Avatar = Configer.FILE_MAIN_PATH + "/MSG/Team/" + String.valueOf(TeamId);
                    SingletonDB.getInstance().db.update(infolist.get(0), "tid=" + TeamId);
                    if(list.size()>0){
                        list.get(0).ChatIcon=infolist.get(0).Avatar;
                        SingletonDB.getInstance().db.update(list.get(0),"TId='" + TeamId + "'");
                    }
                    strfinlavatar=infolist.get(0).Avatar;
                } catch (Exception e) {
                    LogUtil.e("save png accur error");
                    e.printStackTrace();
                    strfinlavatar=null;
                }
            }
        }
        else
            strfinlavatar=null;
        return strfinlavatar;
    }
    /**
     * Blocking fetch with 1-second connect and read timeouts. A null or empty URL, malformed URL
     * or IO error yields the scaled default head bitmap; data BitmapFactory cannot decode comes
     * back as its null result.
     */
    public static final Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        if(url==null||url=="")
        {
            bitmap= BitmapUtil.getScaleBitmap(mcontext.getResources(),R.mipmap.head);
            return  bitmap;
        }
        // Replaces the calling thread's StrictMode policy with one that only logs disk and network
        // access, so this network call on the current thread is logged, not blocked.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()  //检测读
                .detectDiskWrites()  //检测写
                .detectNetwork() //检测网络
                .penaltyLog()    //写入log日志
                .build());
        HttpURLConnection conn = null;
        try {
            myFileUrl = new URL(url);
            conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setConnectTimeout(1000);
            conn.setReadTimeout(1000);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            bitmap= BitmapUtil.getScaleBitmap(mcontext.getResources(),R.mipmap.head);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap= BitmapUtil.getScaleBitmap(mcontext.getResources(),R.mipmap.head);
        } finally {
            // Disconnects on every path, including after a failed connect.
            if (conn != null)
                conn.disconnect();
        }
        return bitmap;


    }
    /**
     * Reads the layout string stored under the tile count in R.raw.data. Records are split on ";"
     * and fields on ",". A record "10,20,30,40" gives x 10, y 20, width 30, height 40. A
     * non-numeric field or fewer than four fields throws, which CreateTeamIcon turns into null.
     */
    private static List<MyBitmapEntity> getBitmapEntitys(int count) {
        List<MyBitmapEntity> mList = new LinkedList<>();
        String data = PropertiesUtil.readData(mcontext, String.valueOf(count), R.raw.data);
        // 分割每一个图片的参数
        String[] arr1 = (data.split(";"));
        int length = arr1.length;
        for (int i = 0; i < length; i++) {
            String[] arr2 = (arr1[i].split(","));
            MyBitmapEntity entity = null;
            for (int j = 0; j < arr2.length; j++) {
                entity = new MyBitmapEntity();
                entity.x = (Float.valueOf(arr2[0]));
                entity.y = (Float.valueOf(arr2[1]));
                entity.width = Float.valueOf(arr2[2]);
                entity.height = Float.valueOf(arr2[3]);
            }
            mList.add(entity);
        }
        return mList;
    }
    /**
     * Position and size of one tile in the composite; index and devide appear here only in
     * toString.
     */
    public static class MyBitmapEntity {

        public float x;
        public float y;
        public float width;
        public float height;

        /**
         * Static, so one value is shared by every instance.
         */
        static int devide = 1;

        int index = -1;
        @Override
        public String toString() {
            return "MyBitmap [x=" + x + ", y=" + y + ", width=" + width
                    + ", height=" + height + ", devide=" + devide + ", index="
                    + index + "]";
        }

    }
}
