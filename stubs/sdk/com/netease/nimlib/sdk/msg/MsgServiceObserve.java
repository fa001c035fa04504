// Stand-in for the NetEase NIM SDK: observers of received messages, of the sending state of
// messages, of custom notifications and of file upload progress.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class MsgServiceObserve {

    final NimStandIn.Observers<List<IMMessage>> receiveMessage = new NimStandIn.Observers<List<IMMessage>>();
    final NimStandIn.Observers<IMMessage> msgStatus = new NimStandIn.Observers<IMMessage>();
    final NimStandIn.Observers<CustomNotification> customNotification = new NimStandIn.Observers<CustomNotification>();
    final NimStandIn.Observers<AttachmentProgress> attachmentProgress = new NimStandIn.Observers<AttachmentProgress>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveMessage.register(observer, register);
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        msgStatus.register(observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        customNotification.register(observer, register);
    }

    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        attachmentProgress.register(observer, register);
    }
}
