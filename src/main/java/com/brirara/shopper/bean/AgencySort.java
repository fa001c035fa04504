package com.brirara.shopper.bean;

import java.util.Comparator;

import lib.auto.utils.StringUtils;

/**
 * 排序
 * */
public class AgencySort implements Comparator<AgencyUserBean> {
	
	@Override
	public int compare(AgencyUserBean o1, AgencyUserBean o2) {
		// An empty name or "@" sorts first, then the others by sortLetters, then "#", and entries
		// with an empty agent id come last. Entries within the other groups compare as equal.
		int result=0;
		int r1=rank(o1), r2=rank(o2);
		if(r1!=r2)
			result=r1<r2?-1:1;
		else if(r1==1)
			result=o1.getSortLetters().compareTo(o2.getSortLetters());
		else 
			result=0;
		return result;
	}

	private static int rank(AgencyUserBean b) {
		if(StringUtils.isEmpty(b.getAgentUserId()))
			return 3;
		if(StringUtils.isEmpty(b.getAgentUserName())||b.getAgentUserName().equals("@"))
			return 0;
		if(b.getAgentUserName().equals("#"))
			return 2;
		return 1;
	}
}
