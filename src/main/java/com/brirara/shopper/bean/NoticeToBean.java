/*
 * Pairs a list of members with two strings naming the notified member ids and groups; it is built
 * either empty or with all three values at once, and its toString prints all three.
 */
package com.brirara.shopper.bean;

import java.util.List;

public class NoticeToBean {
    private List<MemberInfo> memberInfoLsit;
    private String atUserIds; // 被通知群聊成员
    private String atGroups;  // 被通知群聊

    public NoticeToBean() {
        super();
    }
    /**
     * The list reference is stored as given, not copied, so later changes the caller makes to that
     * list show through getMemberInfoLsit.
     */
    public NoticeToBean(List<MemberInfo> memberInfoLsit,
                        String atUserIds, String atGroups) {
        super();
        this.memberInfoLsit = memberInfoLsit;
        this.atUserIds = atUserIds;
        this.atGroups = atGroups;
    }
    public List<MemberInfo> getMemberInfoLsit() {
        return memberInfoLsit;
    }
    public void setMemberInfoLsit(List<MemberInfo> memberInfoLsit) {
        this.memberInfoLsit = memberInfoLsit;
    }
    public String getAtUserIds() {
        return atUserIds;
    }
    public void setAtUserIds(String atUserIds) {
        this.atUserIds = atUserIds;
    }
    public String getAtGroups() {
        return atGroups;
    }
    public void setAtGroups(String atGroups) {
        this.atGroups = atGroups;
    }
    @Override
    public String toString() {
        // The list part uses the list's own toString, which prints each MemberInfo through
        // MemberInfo's toString.
        return "NoticeToBean{" +
                "memberInfoLsit=" + memberInfoLsit +
                ", atUserIds='" + atUserIds + '\'' +
                ", atGroups='" + atGroups + '\'' +
                '}';
    }
}
