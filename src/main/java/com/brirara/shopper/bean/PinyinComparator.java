package com.brirara.shopper.bean;

import java.util.Comparator;

import lib.auto.utils.StringUtils;

public class PinyinComparator implements Comparator<FriendInfo> {  
    @Override
    public int compare(FriendInfo o1, FriendInfo o2) {
    	// When o2 has an empty user id the pair compares equal, whatever o1 holds.
    	if(StringUtils.isEmpty(o2.getUserId())){
    		return 0;
    	}
    	int flag=0;
    	// An empty nickname on either side puts o1 first.
    	if(StringUtils.isEmpty(o1.NickName)||StringUtils.isEmpty(o2.NickName)){
    		flag=-1;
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
