/*
 * Builds missing group avatars in the background and announces each processed group by broadcast.
 * onHandleIntent takes a list of strings shaped "<tid>$<member JSON>". For each one it finds the
 * local GroupInfo row, creates a composite icon through TeamIcon when Avatar is empty or the
 * literal two quotes, saves the row, and sends a type-4 broadcast. getAllMediaThumbnails and
 * GetTeamICon form a separate asynchronous network path. They fetch the user's group list, merge
 * it into the local table, and for groups lacking an avatar fetch member info and append its
 * serialized member list to the shared static l_icon.
 */
package com.brirara.shopper.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.brirara.shopper.activity.BaseActivity;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.CoachChatInfo;
import com.brirara.shopper.bean.GroupInfo;
import com.brirara.shopper.bean.MemberInfo;
import com.brirara.shopper.utils.HttpHelp;
import com.brirara.shopper.utils.SingletonDB;
import com.brirara.shopper.utils.TeamIcon;

import java.util.ArrayList;
import java.util.List;

import lib.auto.utils.StringUtils;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;

public class TeamIconService extends IntentService {
    private final String TAG="TeamIconService";
    /**
     * Set at the start of every onHandleIntent; SendGroupMsg and TeamIcon read it, so they rely on
     * an intent having been handled first.
     */
    private Context context;
    private String strappid;
    ArrayList<String> listicon=null;
    /**
     * The name passed to IntentService labels its worker thread.
     */
    public TeamIconService() {
        super("TeamIconService");
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {

        return super.onBind(intent);
    }

    @Override
    public void onCreate() {

        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);
    }

    /**
     * These lifecycle overrides only delegate to IntentService, whose onStartCommand queues the
     * intent for onHandleIntent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void setIntentRedelivery(boolean enabled) {

        super.setIntentRedelivery(enabled);
    }

    /**
     * Runs on IntentService's single worker thread, one intent at a time, so the blocking
     * downloads inside TeamIcon.CreateTeamIcon stay off the main thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        context=this;
        if(intent!=null){
            try {
                // Expects a serializable string list under "key"; if the intent has no extras,
                // getExtras returns null and the resulting exception is caught below, dropping the
                // intent.
                ArrayList<String> listicon = (ArrayList)intent.getExtras().getSerializable("key");
                if(listicon!=null){
                    for(int i=0;i<listicon.size();i++){
                        if(listicon.get(i)!=null){
                            String stricon=listicon.get(i);
                            // Example: "12$[...]" gives ispit 2, itmid 12 and memberJson "[...]".
                            // Without a "$", indexOf returns -1, substring throws, and the catch
                            // ends processing of every remaining entry.
                            int ispit=stricon.indexOf("$");
                            int itmid=Integer.valueOf(stricon.substring(0, ispit));
                            String memberJson=stricon.substring(ispit+1,stricon.length());


                            List<GroupInfo> infolist = SingletonDB.getInstance().db.findAllByWhere(GroupInfo.class,"tid=" + itmid );
                            // Ids with no local GroupInfo row are skipped and get no broadcast.
                            if(infolist.size()>0){
                                // An avatar counts as missing when it is empty or exactly the
                                // two-character string ''.
                                if(StringUtils.isEmpty(infolist.get(0).Avatar)||infolist.get(0).Avatar.equals("''")){
                                    String sAvatar= TeamIcon.CreateTeamIcon(context,itmid,memberJson);
                                    infolist.get(0).Avatar=sAvatar;
                                }
                                // The row is saved and the broadcast sent, with INum 1, whether or
                                // not a new icon was built.
                                SingletonDB.getInstance().db.update(infolist.get(0),"tid=" + itmid);
                                SendGroupMsg(itmid,1);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns at once when no user is logged in. Otherwise it resets l_icon and posts userId and
     * appId to the Group/List endpoint; the merge happens later, in the callback.
     */
    private void getAllMediaThumbnails() {
        try {
            try {
                if (AppLication.userInfoBean != null) {
                    l_icon = new ArrayList<>();
                    KJHttp kjHttp=new KJHttp();
                    HttpParams httpParams=new HttpParams();
                    httpParams.put("userId",AppLication.userInfoBean.getUserId());
                    httpParams.put("appId", BaseActivity.readAppID(TeamIconService.this));
                    kjHttp.post(com.brirara.shopper.configer.Configer.IM_HOST + "/Group/List", httpParams, false,new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            String IMbodyVal= HttpHelp.getIMBody(t);
                            if (IMbodyVal!=null){
                                // Each returned group is matched to the local table by tid.
                                List<GroupInfo> mfs=JSON.parseArray(IMbodyVal,GroupInfo.class);
                                for(int i=0;i<mfs.size();i++){
                                    int TeamId=mfs.get(i).tid;
                                    List<GroupInfo> infolist = SingletonDB.getInstance().db.findAllByWhere(GroupInfo.class,"tid=" + TeamId );
                                    if(infolist.size()>0){
                                        if(StringUtils.isEmpty(infolist.get(0).Avatar)||infolist.get(0).Avatar.equals("''")){
                                            GetTeamICon(TeamId);
                                        }
                                        // The server object replaces the stored row, so the
                                        // locally kept IsShow and IsInTeam flags are copied over
                                        // first to survive the update.
                                        mfs.get(i).IsShow=infolist.get(0).IsShow;
                                        mfs.get(i).IsInTeam=infolist.get(0).IsInTeam;
                                        SingletonDB.getInstance().db.update(mfs.get(i),"tid=" + TeamId);
                                    }
                                    else {
                                        // Unknown groups get a member-info request and are saved
                                        // as shown and joined (IsShow and IsInTeam 1).
                                        GetTeamICon(TeamId);
                                        mfs.get(i).IsShow=1;
                                        mfs.get(i).IsInTeam=1;
                                        SingletonDB.getInstance().db.save(mfs.get(i));
                                    }
                                }
                            }
                            super.onSuccess(t);
                        }
                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
    }
    /**
     * Static and shared: getAllMediaThumbnails replaces it and GetTeamICon appends to it, so
     * GetTeamICon needs getAllMediaThumbnails to have run first or add meets a null list.
     */
    public static List<String> l_icon;

    /**
     * Posts ope=1 and the group id to Group/MemberInfo through a fresh client whose cache is
     * cleared first, then handles the reply asynchronously.
     */
    void GetTeamICon(final int chatid)
    {
        HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        params.put("ope", 1);
        params.put("tid", chatid);

        kjh.post(com.brirara.shopper.configer.Configer.IM_HOST + "/Group/MemberInfo", params, new HttpCallBack() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast("获取群聊信息失败:" + strMsg);
            }

            @Override
            public void onSuccess(String t) {

                super.onSuccess(t);
                String IMbodyVal= HttpHelp.getIMBody(t);
                if (IMbodyVal!=null){

                    CoachChatInfo tmp = JSON.parseObject(IMbodyVal,CoachChatInfo.class);
                    //如果标题为空
                    if (StringUtils.isEmpty(tmp.Title)) {
                        // Untitled groups get an alias made of the other members' nicknames;
                        // comparing userId needs a logged-in user.
                        tmp.ChatNameAlias = "";
                        for (MemberInfo member : tmp.Members) {
                            if (!member.userId.equals(AppLication.userInfoBean.getUserId())) {
                                tmp.ChatNameAlias += member.getNickName() + " ,";
                            }
                        }
                        //取掉最后一个,
                        if (!StringUtils.isEmpty(tmp.ChatNameAlias)) {
                            // Drops only the final comma: nicknames A and B give "A ,B ," and then
                            // "A ,B " with the trailing space kept.
                            tmp.ChatNameAlias = tmp.ChatNameAlias.substring(0, tmp.ChatNameAlias.length() - 1);
                        }
                    }

                    Gson gson = new Gson();
                    // memlist holds the members serialized with Gson; this string is what gets
                    // appended to l_icon.
                    tmp.memlist = CoachChatInfo.Memlist2Json(gson, tmp.Members);
                    String s = "" + (System.currentTimeMillis()/1000);
                    // Weight is fixed at 1000, and CreatTime is in milliseconds.
                    tmp.Weight = 1000;
                    tmp.CreatTime = "" + System.currentTimeMillis();
                    l_icon.add(tmp.memlist);

                    List<GroupInfo> infolist = SingletonDB.getInstance().db.findAllByWhere(GroupInfo.class,"tid=" + chatid );
                    if(infolist.size()>0){
                        if(!StringUtils.isEmpty(infolist.get(0).Avatar) &&infolist.get(0).Avatar.equals("''")){

                        }
                        SingletonDB.getInstance().db.update(infolist.get(0),"tid=" + chatid);
                    }
                }
            }
        });
    }

    /**
     * Broadcasts action com.brirara.shopper.service.IMServer with type 4, the group id as ChatId
     * and the count as INum, using the context stored by onHandleIntent.
     */
    void SendGroupMsg(int Tid,int inum)
    {
        Intent intent = new Intent();
        intent.setAction("com.brirara.shopper.service.IMServer");
        intent.putExtra("type", 4);
        intent.putExtra("ChatId", Tid);
        intent.putExtra("INum", inum);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
}
