package com.brirara.shopper.bean;

import java.util.Comparator;

import lib.auto.utils.StringUtils;

public class MemberSort implements Comparator<MemberInfo> {

    /**
     * 按首字母排序，@排在最前，#排在最后
     */
    @Override
    public int compare(MemberInfo lhs, MemberInfo rhs) {
        // An empty rhs accId makes the pair compare as equal, before either nickname is read.
        if (StringUtils.isEmpty(rhs.getAccId())) {

            return 0;
        } else if (!StringUtils.isEmpty(lhs.getNickName())
                && !StringUtils.isEmpty(rhs.getNickName())
                && !lhs.getNickName().equals("@")
                && !rhs.getNickName().equals("#")) {
            /**
             * 免得 #排在最后 @排在第一位
             */
            if (lhs.getNickName().equals("#") || rhs.getNickName().equals("@")) {
                return 1;
            } else {
                return lhs.getSortLetters().compareTo(rhs.getSortLetters());
            }
        } else {
            // Reached when either nickname is empty, lhs is "@" or rhs is "#"; lhs then sorts
            // first.
            return -1;
        }
    }
}
