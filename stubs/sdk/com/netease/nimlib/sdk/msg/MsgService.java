// Stand-in for the NetEase NIM SDK: sending messages. There is no IM cloud: sendMessage
// "uploads" a file attachment (its url becomes the file's file://
// address; the progress observers hear of it), marks the message sent (MsgStatusEnum.success,
// or fail when no one is logged in or the file is missing) and tells the observeMsgStatus
// observers.
//
// The network side: what the IM cloud would hand to this device comes in through the static
// receive(...) methods, which a test (acting as another account) calls:
//   MsgService.receive(fromAccount, message)  - a chat message that fromAccount sent, e.g. one
//       built with MessageBuilder; the observeReceiveMessage observers get the receiving side's
//       copy (direction In, sent by fromAccount; a P2P message filed under fromAccount; a custom
//       attachment serialised with toJson and parsed back by the registered parser).
//   MsgService.receive(customNotification)    - to the observeCustomNotification observers (and
//       the app's broadcast receiver for custom notifications).
//   MsgService.receive(systemMessage)         - to the observeReceiveSystemMsg observers.
package com.netease.nimlib.sdk.msg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.io.File;

public class MsgService {

    public static final String MSG_CHATTING_ACCOUNT_NONE = null;

    private MsgAttachmentParser parser;

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    /** The session the user is looking at; with no IM cloud it changes nothing. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
    }

    public void sendMessage(IMMessage message, boolean resend) {
        boolean sent = NimStandIn.getAccount() != null;
        MsgAttachment attachment = message.getAttachment();
        if (sent && attachment instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) attachment;
            sent = upload(file);
            if (sent) {
                long size = new File(file.getPath()).length();
                observe().attachmentProgress.fire(new AttachmentProgress(message.getUuid(), size, size));
            }
        }
        message.setStatus(sent ? MsgStatusEnum.success : MsgStatusEnum.fail);
        if (message.getSessionType() == SessionTypeEnum.P2P) {
            NimStandIn.seeUsers(message.getSessionId());
        }
        observe().msgStatus.fire(message);
    }

    /** The stand-in keeps no message history, so there is nothing to delete. */
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
    }

    /** The stand-in keeps no roaming recent-contact list, so there is nothing left to delete. */
    public InvocationFuture<Void> deleteRoamingRecentContact(String account, SessionTypeEnum sessionType) {
        return NimStandIn.Future.succeeded(null);
    }

    /** Network side: a chat message that fromAccount sent to this device's account or team. */
    public static void receive(String fromAccount, IMMessage message) {
        MsgService service = NIMClient.getService(MsgService.class);
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof FileAttachment && ((FileAttachment) attachment).getUrl() == null) {
            upload((FileAttachment) attachment);
        }
        if (message.getMsgType() == MsgTypeEnum.custom && attachment != null && service.parser != null) {
            attachment = service.parser.parse(attachment.toJson(true));
        }
        IMMessage in = message.received(fromAccount, attachment);
        NimStandIn.seeUsers(fromAccount);
        observe().receiveMessage.fire(NimStandIn.listOf(in));
    }

    /** Network side: a custom notification for this device. */
    public static void receive(CustomNotification notification) {
        observe().customNotification.fire(notification);
        Context context = NimStandIn.getContext();
        if (context != null) {
            Intent intent = new Intent(context.getPackageName() + ".ACTION.RECEIVE_CUSTOM_NOTIFICATION");
            intent.setPackage(context.getPackageName());
            intent.putExtra("com.netease.nim.EXTRA.BROADCAST_MSG", notification);
            context.sendBroadcast(intent);
        }
    }

    /** Network side: a system message for this device. */
    public static void receive(SystemMessage message) {
        NIMClient.getService(SystemMessageObserver.class).receiveSystemMsg.fire(message);
    }

    private static MsgServiceObserve observe() {
        return NIMClient.getService(MsgServiceObserve.class);
    }

    /** With no cloud storage, an uploaded file is reached at its own file:// address. */
    private static boolean upload(FileAttachment attachment) {
        File file = new File(attachment.getPath());
        if (!file.isFile()) {
            return false;
        }
        attachment.setUrl(Uri.fromFile(file).toString());
        return true;
    }
}
