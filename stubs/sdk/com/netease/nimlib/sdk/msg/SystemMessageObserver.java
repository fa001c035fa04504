// Stand-in for the NetEase NIM SDK: observers of system messages (e.g. applications to join a team).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

public class SystemMessageObserver {

    final NimStandIn.Observers<SystemMessage> receiveSystemMsg = new NimStandIn.Observers<SystemMessage>();

    public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
        receiveSystemMsg.register(observer, register);
    }
}
