package com.brirara.shopper.bean;

import java.util.Comparator;

import lib.auto.utils.StringUtils;

/**
 * 排序
 * */
public class AgencySort implements Comparator<AgencyUserBean> {
	
	@Override
	public int compare(AgencyUserBean o1, AgencyUserBean o2) {
		// An empty agent id on o2 gives 0. An empty name, o1 "@" or o2 "#" gives -1, so "@" sorts
		// first and "#" last. Otherwise entries compare by sortLetters.
		int result=0;
		if(StringUtils.isEmpty(o2.getAgentUserId()))
			result=0;
		else if(StringUtils.isEmpty(o1.getAgentUserName())||StringUtils.isEmpty(o2.getAgentUserName())||o1.getAgentUserName().equals("@")||o2.getAgentUserName().equals("#"))
			result=-1;
		else if(o1.getAgentUserName().equals("#")||o2.getAgentUserName().equals("@"))
			result=1;
		else 
			result=o1.getSortLetters().compareTo(o2.getSortLetters());
		return result;
	}
}
