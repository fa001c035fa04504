package com.brirara.shopper.bean;

import java.util.Comparator;

import lib.auto.utils.StringUtils;

public class PinyinComparator implements Comparator<FriendInfo> {  
    @Override
    public int compare(FriendInfo o1, FriendInfo o2) {
    	// Entries with an empty user id compare equal to each other and sort first.
    	boolean e1=StringUtils.isEmpty(o1.getUserId()), e2=StringUtils.isEmpty(o2.getUserId());
    	if(e1||e2){
    		return e1==e2?0:(e1?-1:1);
    	}
    	int flag=0;
    	// An empty nickname sorts first; two empty nicknames compare equal.
    	boolean n1=StringUtils.isEmpty(o1.NickName), n2=StringUtils.isEmpty(o2.NickName);
    	if(n1||n2){
    		flag=n1==n2?0:(n1?-1:1);
    	}else{
    		// A "@" nickname sorts before others and "#" after. Other pairs order by sortLetters.
    		if((o1.NickName.equals("@")||o2.NickName.equals("#"))){
        		flag=-1;
        	}else if((o1.NickName.equals("#")||o2.NickName.equals("@"))){
        		  flag=1;
        	}else{
        	  flag=o1.getSortLetters().compareTo(o2.getSortLetters()); 
        	}
    	}
    
     
      return flag;
    }  
}
