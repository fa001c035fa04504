// Stand-in for the NetEase NIM SDK: the notification that team fields were updated, with their new values.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

import org.json.JSONException;
import org.json.JSONObject;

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

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", getType().name());
            for (Map.Entry<TeamFieldEnum, Object> field : updatedFields.entrySet()) {
                json.put(field.getKey().name(), field.getValue());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
