/*
 * Holds one chat message as a flat record of public fields with matching accessors, stored through
 * the kjframe database with IndexId as its @Id key, and passable between components because it is
 * Serializable. Lists of RebateBean and SharedMessageBean travel as JSON text: Rebate2Json and
 * Find2Json write a list with a Gson the caller supplies, and GetRebate and GetFind read that text
 * back through JSONHelper. Int constants give the Type codes (201 to 215 for chat kinds, 501 for
 * system text) and three send-state values. InsertMessage builds a system-text message stamped
 * with the current time and a random GUID, and stores it only when it has content.
 */
package com.brirara.shopper.bean;

import com.google.gson.Gson;
import com.brirara.shopper.utils.JSONHelper;
import com.brirara.shopper.utils.SingletonDB;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import lib.auto.utils.StringUtils;

import org.json.JSONException;
import org.kymjs.kjframe.database.annotate.Id;

public class MessageInfo implements Serializable {

    /**
     * Fixed at 1L so Java serialization does not derive the id from the class shape; without it,
     * adding or removing a field would change the id and reject objects written before the change.
     */
    private static final long serialVersionUID = 1L;
    // 当前消息标识符
    @Id
    public int IndexId;
    // 当前聊天框发布者的Id
    public String UserId;
    // 用户Accid(用户标识符)
    public String Accid;
    // 当前聊天框Id
    public String ChatId;
    public boolean UnMessage;
    // 用户标识符
    public String IMUUID;
    // 消息类型
    public int Type;
    // 消息的内容
    public String Msg;
    // 用户昵称
    public String NikeName;
    // 头像
    public String HeadPortrait;
    // 备注名
    public String MarkName;
    // 普通任务
    public String FindList;
    // 推广任务
    public String RebateList;
    // 其它任务
    public String OtherList;
    // 图片
    public String Image;
    // 视频地址
    public String Video;
    // 消息唯一标识
    public String GUID;
    // 发表时间
    public String Date;
    // 音乐长度
    public String MusicTime;
    public String LoctionTime;
    // 图像的Url地址
    public String Loc_Imgpath;
    // 当前图像的高与宽
    public int Height;
    public int Width;
    // 聊天框用户身份
    public int Role;
    /**
     * InsertMessage sets this to 2 on every system message it builds; any other value comes from
     * callers.
     */
    public int Admin;
    public int IsLoad;
    // 是否正在发送消息
    public boolean IsSend;
    // 当前群聊昵称
    public String GPNick;
    // 用户身份
    public int UserRole;
    public String VideoUrl;
    // 发送进度
    public int Percent;
    public String CustomUrl;
    public String CustomTitle;
    public String CustomImg;
    public String Customdesc;
    public String Customtype;

    public String getCustomUrl() {
        return CustomUrl;
    }
    public void setCustomUrl(String customUrl) {
        CustomUrl = customUrl;
    }
    public String getCustomTitle() {
        return CustomTitle;
    }
    public void setCustomTitle(String customTitle) {
        CustomTitle = customTitle;
    }
    public String getCustomImg() {
        return CustomImg;
    }
    public void setCustomImg(String customImg) {
        CustomImg = customImg;
    }
    public String getCustomdesc() {
        return Customdesc;
    }
    public void setCustomdesc(String customdesc) {
        Customdesc = customdesc;
    }
    public String getCustomtype() {
        return Customtype;
    }
    public void setCustomtype(String customtype) {
        Customtype = customtype;
    }

    public String getRebateList() {
        return RebateList;
    }

    public void setRebateList(String rebateList) {
        RebateList = rebateList;
    }

    public String getFindList() {
        return FindList;
    }

    public void setFindList(String findList) {
        FindList = findList;
    }

    public String getOtherList() {
        return OtherList;
    }

    public void setOtherList(String otherList) {
        OtherList = otherList;
    }

    public int getPercent() {
        return Percent;
    }
    public void setPercent(int percent) {
        Percent = percent;
    }
    public String getVideoUrl() {
        return VideoUrl;
    }
    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }
    public String getImage() {
        return Image;
    }
    public void setImage(String image) {
        Image = image;
    }
    public String getNikeName() {
        return NikeName;
    }
    public void setNikeName(String nikeName) {
        NikeName = nikeName;
    }
    public String getUserId() {
        return UserId;
    }
    public void setUserId(String userId) {
        UserId = userId;
    }
    public int getAdmin() {
        return Admin;
    }
    public void setAdmin(int admin) {
        Admin = admin;
    }
    public int getRole() {
        return Role;
    }
    public void setRole(int role) {
        Role = role;
    }
    public String getVideo() {
        return Video;
    }
    public void setVideo(String video) {
        Video = video;
    }
    public int getWidth() {
        return Width;
    }
    public void setWidth(int width) {
        Width = width;
    }
    public int getHeight() {
        return Height;
    }
    public void setHeight(int height) {
        Height = height;
    }
    public String getIMUUID() {
        return IMUUID;
    }
    public void setIMUUID(String IMUUID) {
        this.IMUUID = IMUUID;
    }
    public String getAccid() {
        return Accid;
    }
    public void setAccid(String accid) {
        Accid = accid;
    }
    public void setIsSend(boolean isSend) {
        IsSend = isSend;
    }
    public int getUserRole() {
        return UserRole;
    }
    public void setUserRole(int userRole) {
        UserRole = userRole;
    }
    public int getIndexId() {
        return IndexId;
    }
    public void setIndexId(int indexId) {
        IndexId = indexId;
    }
    public String getChatId() {
        return ChatId;
    }
    public void setChatId(String chatId) {
        ChatId = chatId;
    }
    public int getType() {
        return Type;
    }
    public void setType(int type) {
        Type = type;
    }
    public String getMsg() {
        return Msg;
    }
    public void setMsg(String msg) {
        Msg = msg;
    }
    public String getDate() {
        return Date;
    }
    public void setDate(String date) {
        Date = date;
    }
    public String getMusicTime() {
        return MusicTime;
    }
    public void setMusicTime(String musicTime) {
        MusicTime = musicTime;
    }
    public String getLoc_Imgpath() {
        return Loc_Imgpath;
    }
    public void setLoc_Imgpath(String loc_Imgpath) {
        Loc_Imgpath = loc_Imgpath;
    }
    public boolean isUnMessage() {
        return UnMessage;
    }
    public void setUnMessage(boolean unMessage) {
        UnMessage = unMessage;
    }
    public String getHeadPortrait() {
        return HeadPortrait;
    }
    public void setHeadPortrait(String headPortrait) {
        HeadPortrait = headPortrait;
    }
    public int getIsLoad() {
        return IsLoad;
    }
    public void setIsLoad(int isLoad) {
        IsLoad = isLoad;
    }
    public String getGUID() {
        return GUID;
    }
    public void setGUID(String gUID) {
        GUID = gUID;
    }
    public String getLoctionTime() {
        return LoctionTime;
    }
    public void setLoctionTime(String loctionTime) {
        LoctionTime = loctionTime;
    }
    public String getGPNick() {
        return GPNick;
    }
    public void setGPNick(String GPNick) {
        this.GPNick = GPNick;
    }
    public String getMarkName() {
        return MarkName;
    }
    public void setMarkName(String markName) {
        MarkName = markName;
    }
    /**
     * Chat Type codes run one after another from 201 to 215, while the system-text code below sits
     * apart at 501, so a range check over 201..215 does not match system messages.
     */
    public static final int MSG_TYPE_TEXT = 201;
    public static final int MSG_TYPE_IMG = 202;
    public static final int MSG_TYPE_AAC = 203;
    public static final int MSG_TYPE_BOARD = 204;
    public static final int MSG_TYPE_COURSE = 205;
    public static final int MSG_TYPE_TEST = 206;
    public static final int MSG_TYPE_TOPIC = 207;
    public static final int MSG_TYPE_CARD = 208;
    public static final int MSG_TYPE_VIDEO = 209;
    public static final int MSG_TYPE_CHAT_JUSTTEXT = 210;
    public static final int MSG_TYPE_CHAT_TEXTPIC = 211;
    public static final int MSG_TYPE_CHAT_PIC = 212;
    public static final int MSG_TYPE_CUSTOM = 213;
    public static final int MSG_TYPE_CHAT_ROOT = 214;
    public static final int MSG_TYPE_CHAT_CRAPS = 215;

    // 系统消息
    public static final int MSG_TYPE_SYSTEM_TEXT = 501;

    // 消息发送状态

    public static final int MSG_STATE_SUCCESS = 1;
    public static final int MSG_STATE_SENDING = 2;
    public static final int MSG_STATE_FAIL = 3;

    /**
     * 推广任务格式化
     */
    public static String Rebate2Json(Gson gs, List<RebateBean> beans) {
        // The StringBuffer only wraps the single toJson result, so the returned text equals
        // gs.toJson(beans); an empty list gives "[]" and a null list gives "null".
        StringBuffer buffer = new StringBuffer();
        String json = gs.toJson(beans);
        buffer.append(json);
        return buffer.toString();
    }

    /**
     * Parses the JSON text back into RebateBean objects through JSONHelper.parseCollection; when
     * that throws JSONException the stack trace is printed and null is returned, so callers must
     * check for null before iterating.
     */
    public static List<RebateBean> GetRebate(String gs) {
        List<RebateBean> goodsList = null;
        try {
            goodsList = JSONHelper.parseCollection(gs, List.class, RebateBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return goodsList;
    }

    /**
     * 普通任务格式化
     */
    public static String Find2Json(Gson gs, List<SharedMessageBean> beans) {

        // As in Rebate2Json, the buffer adds nothing, so the result is exactly gs.toJson(beans)
        // for the SharedMessageBean list.
        StringBuffer buffer = new StringBuffer();
        String json = gs.toJson(beans);
        buffer.append(json);
        return buffer.toString();
    }

    /**
     * Reads back text of the form Find2Json produces as SharedMessageBean objects; a JSONException
     * yields null, not an empty list.
     */
    public static List<SharedMessageBean> GetFind(String gs) {
        List<SharedMessageBean> goodsList = null;
        try {
            goodsList = JSONHelper.parseCollection(gs, List.class,
                    SharedMessageBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return goodsList;
    }

    /**
     * 生成一条系统消息，内容不为空时保存到数据库
     */
    public static MessageInfo InsertMessage(String accId, String chatId, String msg,
                                            String userId) {
        // Fields not set below keep Java defaults (numbers 0, booleans false, strings null), so
        // the message has no nickname, image or head portrait.
        MessageInfo info = new MessageInfo();
        // Date holds epoch milliseconds as decimal text; for example, 12345 ms becomes "12345",
        // not a formatted date.
        info.setDate(System.currentTimeMillis() + "");
        info.setMsg(msg);
        info.setAccid(accId);
        // Each call draws a new random UUID, so two calls with the same text still give two
        // different GUIDs.
        info.setGUID(UUID.randomUUID().toString());
        info.setChatId(chatId);
        // Uses MSG_TYPE_SYSTEM_TEXT (501), which lies outside the 201..215 chat codes.
        info.setType(MSG_TYPE_SYSTEM_TEXT);
        info.setUserId(userId);
        info.setAdmin(2);
        // When StringUtils.isEmpty(msg) is true the save is skipped, but the object is still
        // returned, so a caller may receive a message that was never written to the database.
        if (!StringUtils.isEmpty(msg)) {
            SingletonDB.getInstance().db.save(info);
        }
        return info;
    }
}
