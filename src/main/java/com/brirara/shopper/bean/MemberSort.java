package com.brirara.shopper.bean;

import java.util.Comparator;

import lib.auto.utils.StringUtils;

public class MemberSort implements Comparator<MemberInfo> {

    /**
     * 按首字母排序，@排在最前，#排在最后
     */
    @Override
    public int compare(MemberInfo lhs, MemberInfo rhs) {
        // Members with an empty accId sort after the others, before either nickname is read.
        if (StringUtils.isEmpty(lhs.getAccId()) || StringUtils.isEmpty(rhs.getAccId())) {

            return Boolean.compare(StringUtils.isEmpty(lhs.getAccId()), StringUtils.isEmpty(rhs.getAccId()));
        } else if (rank(lhs) == 1 && rank(rhs) == 1) {
            /**
             * 免得 #排在最后 @排在第一位
             */
            if (lhs.getNickName().equals("#") || rhs.getNickName().equals("@")) {
                return 1;
            } else {
                return lhs.getSortLetters().compareTo(rhs.getSortLetters());
            }
        } else {
            // Reached when either nickname is empty, "@" or "#"; empty and "@" sort first,
            // "#" last.
            return rank(lhs) - rank(rhs);
        }
    }

    private static int rank(MemberInfo m) {
        String name = m.getNickName();
        if (StringUtils.isEmpty(name) || name.equals("@")) {
            return 0;
        }
        return name.equals("#") ? 2 : 1;
    }
}
