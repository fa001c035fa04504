/*
 * Orders TelPhoneInfo contacts by their sort letters, placing a contact named "@" before the
 * others and one named "#" after them.
 */
package com.brirara.shopper.bean;

import java.util.Comparator;

/**
 * Function: 用来对手机联系人的比较 
 */
public class PinyinPhoneComparator implements Comparator<TelPhoneInfo> {
	@Override
	public int compare(TelPhoneInfo o1, TelPhoneInfo o2) {
		int flag=0;
		 // Both getPhoneName and getSortLetters must return non-null values, or compare throws
		 // NullPointerException.
		 if(o1.getPhoneName().equals("@")||o2.getPhoneName().equals("#")){
    		flag=-1;
    	}else if(o1.getPhoneName().equals("#")||o2.getPhoneName().equals("@")){
    		  flag=1;
    	}else{
    	  flag=o1.getSortLetters().compareTo(o2.getSortLetters()); 
    	}
		return flag;
	}
}
