// Stand-in for the NetEase NIM SDK: the notification that team fields were updated, with their new values.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

import java.util.Map;

public class UpdateTeamAttachment extends NotificationAttachment {

    private final Map<TeamFieldEnum, Object> updatedFields;

    public UpdateTeamAttachment(Map<TeamFieldEnum, Object> updatedFields) {
        super(NotificationType.UpdateTeam);
        this.updatedFields = updatedFields;
    }

    public Map<TeamFieldEnum, Object> getUpdatedFields() {
        return updatedFields;
    }

    /** Never serialised: MsgService.receive turns only custom attachments into JSON. */
    @Override
    public String toJson(boolean send) {
        return "{}";
    }
}
