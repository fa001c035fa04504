/*
 * Static store, shared across the process, for share settings: the shared message, an H5 bean map
 * and the custom share menu. setMenuIcon maps each entry's text to an icon and sets isFlags, which
 * ShareUtil reads to choose between custom and default targets. setMenuName keeps the entries
 * whose names ShareUtil shows beside those icons. Values persist until overwritten, so the last
 * setter call wins.
 */
package com.brirara.shopper.share;

import android.util.Log;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.ShareBriraraBean;
import com.brirara.shopper.bean.SharedMessageBean;

import java.util.HashMap;

import lib.auto.bean.H5Bean;
import lib.auto.log.AutoLog;

public class Static {
	private static SharedMessageBean sharedMessageBean;
	private static HashMap<String, H5Bean> H5BeanMap;
	private static ShareBriraraBean[] menuName;
	/**
	 * Starts false, so the dialog uses the default targets until something sets this to true.
	 */
	private static boolean isFlags = false;
	private static int[] menuIcon;
	private static final String TAG = "Static";
	
	public static SharedMessageBean getSharedMessageBean() {
		return sharedMessageBean;
	}

	public static void setSharedMessageBean(SharedMessageBean sharedMessageBean) {
		Static.sharedMessageBean = sharedMessageBean;
	}

	public static HashMap<String, H5Bean> getH5BeanMap() {
		return H5BeanMap;
	}

	public static void setH5BeanMap(HashMap<String, H5Bean> h5BeanMap) {
		H5BeanMap = h5BeanMap;
	}

	public static ShareBriraraBean[] getMenuName() {
		return menuName;
	}

	public static void setMenuName(ShareBriraraBean[] menuName) {
		// An empty array is treated like null, so getMenuName never returns a zero-length array.
		if (menuName == null || menuName.length <= 0) {
			Static.menuName = null;
		} else {
			Static.menuName = menuName;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < menuName.length; i++) {
				sb.append(menuName[i] + ",");
			}
			AutoLog.v(TAG, "Static.menuName：" + sb.toString());
		}
	}

	public static boolean getIsFlags() {
		return isFlags;
	}

	public static void setIsFlags(boolean isFlags) {
		Static.isFlags = isFlags;
	}
	
	public static int[] getMenuIcon() {
		return menuIcon;
	}
	
	/**
	 * Returns the resulting isFlags value. A null or empty argument clears the icons and forces
	 * the default targets.
	 */
	public static boolean setMenuIcon(ShareBriraraBean[] menuName) {
		if (menuName == null || menuName.length <= 0) {
			menuIcon = null;
			isFlags = false;
		} else {
			menuIcon = new int[menuName.length];
			if(menuName.length>0){
				// isFlags is true only when every entry is recognized. For example, [WeChatSession,
				// unknown] and [unknown, WeChatSession] both give false.
				for(int i=0;i<menuName.length;i++){
					if("WeChatSession".equals(menuName[i].getText())){
						menuIcon[i]=R.mipmap.share_wx;
						isFlags = true;
					}else if("WeChatTimeline".equals(menuName[i].getText())){
						menuIcon[i]=R.mipmap.share_wxpy;
						isFlags = true;
					}else if("TencentQQFriend".equals(menuName[i].getText())){
						menuIcon[i]=R.mipmap.ssdk_oks_classic_qq;
						isFlags = true;
					}else if("TencentQZone".equals(menuName[i].getText())){
						menuIcon[i]=R.mipmap.ssdk_oks_classic_qzone;
						isFlags = true;
					}else if("IntraoralFriend".equals(menuName[i].getText())){
						menuIcon[i]=R.mipmap.share_friends;
						isFlags = true;
					}else if("IntraoralSession".equals(menuName[i].getText())){
						menuIcon[i]=R.mipmap.share_chat;
						isFlags = true;
					}else if("AgencyHomePage".equals(menuName[i].getText())){
						menuIcon[i]=R.mipmap.share_home;
						isFlags = true;
					}else{
						Log.e("Log", "传值有误，使用默认的");
						isFlags = false;
						// Breaking leaves later icon slots at zero and menuIcon non-null, but with
						// isFlags false, ShareUtil does not use them.
						break;
					}
				}
				StringBuffer sb = new StringBuffer();
				for (int j = 0; j < menuIcon.length; j++) {
					sb.append(menuIcon[j] + "," + menuName);
				}
				AutoLog.v(TAG, "Static.menuIcon：" + sb.toString());
			}else{
//				没有分享对象
				isFlags = false;
			}
		}
		
		return isFlags;
	}
	
}
