// Stand-in for the NetEase NIM SDK: a chat message. MessageBuilder makes outgoing ones (from the
// logged-in account, a fresh uuid, the time of making); the receiving side gets its own copy
// through received().
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

public class IMMessage implements Serializable {

    private String uuid;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private MsgTypeEnum msgType;
    private MsgDirectionEnum direct;
    private MsgStatusEnum status;
    private String fromAccount;
    private String content;
    private long time;
    private MsgAttachment attachment;
    private MemberPushOption memberPushOption;

    /** An outgoing message of the logged-in account to the session, not yet sent. */
    public IMMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        this.uuid = UUID.randomUUID().toString();
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.direct = MsgDirectionEnum.Out;
        this.status = MsgStatusEnum.sending;
        this.fromAccount = NimStandIn.getAccount();
        this.content = content;
        this.time = System.currentTimeMillis();
        this.attachment = attachment;
    }

    /**
     * The copy that the receiving side gets: same uuid, time and content, direction In, sent by
     * fromAccount. A P2P message is filed under the sender's account on the receiving side.
     */
    public IMMessage received(String fromAccount, MsgAttachment attachment) {
        IMMessage in = new IMMessage(sessionType == SessionTypeEnum.P2P ? fromAccount : sessionId, sessionType, msgType, content, attachment);
        in.uuid = uuid;
        in.time = time;
        in.direct = MsgDirectionEnum.In;
        in.status = MsgStatusEnum.success;
        in.fromAccount = fromAccount;
        in.memberPushOption = memberPushOption;
        return in;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public MsgStatusEnum getStatus() {
        return status;
    }

    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public void setPushPayload(Map<String, Object> pushPayload) {
    }

    public MemberPushOption getMemberPushOption() {
        return memberPushOption;
    }

    public void setMemberPushOption(MemberPushOption memberPushOption) {
        this.memberPushOption = memberPushOption;
    }
}
