// Stand-in for the NetEase NIM SDK: a team member's role.
package com.netease.nimlib.sdk.team.constant;

public enum TeamMemberType {
    Normal,
    Owner
}
