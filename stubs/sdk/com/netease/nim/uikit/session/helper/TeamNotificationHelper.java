// Stand-in for the NetEase NIM UIKit: the text of a team notification message, as the app shows
// it: "您" for the logged-in account, else the member's name. An update of the team's extension
// (where the app keeps the team's teachers and managers) reads "...设置了群教师", one of the name
// "...修改群名称为 <name>". Null for a message that is no team notification.
package com.netease.nim.uikit.session.helper;

import android.text.TextUtils;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;

import java.util.Map;

public class TeamNotificationHelper {

    public static String getTeamNotificationTextByJSJ(IMMessage message, String teamId, String myAccount) {
        if (!(message.getAttachment() instanceof UpdateTeamAttachment)) {
            return null;
        }
        String from = message.getFromAccount();
        String who;
        if (from != null && from.equals(myAccount)) {
            who = "您";
        } else {
            who = TeamDataCache.getInstance().getIMTeamMemberDisplayName(teamId, from);
            if (TextUtils.isEmpty(who)) {
                who = NimUserInfoCache.getInstance().getUserName(from);
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<TeamFieldEnum, Object> field : ((UpdateTeamAttachment) message.getAttachment()).getUpdatedFields().entrySet()) {
            if (field.getKey() == TeamFieldEnum.Extension) {
                text.append(who).append("设置了群教师");
            } else if (field.getKey() == TeamFieldEnum.Name) {
                text.append(who).append("修改群名称为 ").append(field.getValue());
            }
        }
        return text.toString();
    }
}
