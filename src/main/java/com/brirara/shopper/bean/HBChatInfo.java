/*
 * Holds one chat session as a serializable local-database row, keyed by the @Id field indexId and
 * looked up by its TId text, plus static helpers over member and friend lists. The name and id
 * builders join values with commas and strip the final comma. When they walk a list, all of them
 * except the single-argument getToNames skip the logged-in user taken from
 * AppLication.userInfoBean, so that bean must be set first. getToName reads stored FriendInfo rows
 * to replace member nicknames, GetMembers and Memlist2Json convert member lists from and to JSON,
 * and GetChatInfo loads a stored chat by TId.
 */
package com.brirara.shopper.bean;

import com.google.gson.Gson;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.utils.JSONHelper;
import com.brirara.shopper.utils.SingletonDB;

import java.io.Serializable;
import java.util.List;

import lib.auto.utils.StringUtils;

import org.json.JSONException;
import org.kymjs.kjframe.database.annotate.Id;

public class HBChatInfo implements Serializable {
	
	//聊天主表记录ID
	public int getIndexId() {
		return indexId;
	}

	public void setIndexId(int indexId) {
		this.indexId = indexId;
	}
	@Id
	public int indexId;
	
	public int Pid;
	public int Weight;
	
	public int getPid() {
		return Pid;
	}

	public void setPid(int pid) {
		Pid = pid;
	}

	public int getWeight() {
		return Weight;
	}

	public void setWeight(int weight) {
		Weight = weight;
	}
	
	public int kicking;

	public int getKicking() {
		return kicking;
	}

	public void setKicking(int kicking) {
		this.kicking = kicking;
	}

	//聊天唯一编码
	public String getTId() {
		return TId;
	}
	
	public String memlist;
	public int ContentNum;
	
	public int getContentNum() {
		return ContentNum;
	}

	public void setContentNum(int contentNum) {
		ContentNum = contentNum;
	}

	public String getMemlist() {
		return memlist;
	}

	public void setMemlist(String memlist) {
		this.memlist = memlist;
	}

	public void setTId(String tId) {
		TId = tId;
	}

	public String TId;
	
	//聊天名称
	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String Title;
	
	//创建者accid
	public String getAccId() {
		return AccId;
	}

	public void setAccId(String accId) {
		AccId = accId;
	}

	public String AccId;
	//当前群聊成员数量
	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public int Count;
	//群聊申请模式
	public int getJoinMode() {
		return JoinMode;
	}

	public void setJoinMode(int joinMode) {
		JoinMode = joinMode;
	}

	public int JoinMode;
	//是否保存到通讯录
	public int getCheckSaveList() {
		return CheckSaveList;
	}

	public void setCheckSaveList(int checkSaveList) {
		CheckSaveList = checkSaveList;
	}

	public int CheckSaveList;
	//是否设置会话置顶
	public int getCheckOnTop() {
		return CheckOnTop;
	}

	public void setCheckOnTop(int checkOnTop) {
		CheckOnTop = checkOnTop;
	}

	public int CheckOnTop;
	//是否设置免打扰
	
	public int getCheckNoMsg() {
		return CheckNoMsg;
	}

	public void setCheckNoMsg(int checkNoMsg) {
		CheckNoMsg = checkNoMsg;
	}

	public int CheckNoMsg;
	//创建时间
	public String getCreatTime() {
		return CreatTime;
	}

	public void setCreatTime(String creatTime) {
		CreatTime = creatTime;
	}

	//更新时间

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public String CreatTime;
	public String UpdateTime;
	
	
	public String getOwnerName() {
		return OwnerName;
	}

	public void setOwnerName(String ownerName) {
		OwnerName = ownerName;
	}

	public String getChatIcon() {
		return ChatIcon;
	}

	public void setChatIcon(String chatIcon) {
		ChatIcon = chatIcon;
	}
	public String getQrCodeImg() {
		return QrCodeImg;
	}

	public void setQrCodeImg(String qrCodeImg) {
		QrCodeImg = qrCodeImg;
	}

	//群主姓名
	public String OwnerName;
	//群头像
	public String ChatIcon;
	//群二维码
	public String QrCodeImg;
	
	//最后一条消息内容
	public String getLastContent() {
		return LastContent;
	}

	public void setLastContent(String lastContent) {
		LastContent = lastContent;
	}

	public String getLastAccid() {
		return LastAccid;
	}

	public void setLastAccid(String lastAccid) {
		LastAccid = lastAccid;
	}

	public String getLastAit() {
		return LastAit;
	}

	public void setLastAit(String lastAit) {
		LastAit = lastAit;
	}

	public String LastContent;
		
	//最后一条消息accid
	public String LastAccid;
	
	//最后一条消息@内容
	public String LastAit;
	
	//未读消息数
	public int getUnMessage() {
		return UnMessage;
	}

	public void setUnMessage(int unMessage) {
		UnMessage = unMessage;
	}

	public int UnMessage;
	 
	public String orgId;
	//机构名称
	public String orgIdName;

	//群成员列表

	public List<MemberInfo> getMembers() {
		return Members;
	}

	public void setMembers(List<MemberInfo> members) {
		Members = members;
	}

	public String getChatNameAlias() {
		return ChatNameAlias;
	}

	public void setChatNameAlias(String chatNameAlias) {
		ChatNameAlias = chatNameAlias;
	}

	public List<MemberInfo> Members;
	
	public String ChatNameAlias;
	
	/**
	 * For each member other than the current user, uses the stored friend Mark, then the friend
	 * NickName, then the member's own nickName, at the cost of one database query per member.
	 * Example: self, B with Mark Bob, and C with no friend row and nickName Cat give "Bob,Cat",
	 * while a list holding only self gives "".
	 */
	public static String getToName(List<MemberInfo> Members)
	{
		String toname="";
		for (MemberInfo iterable_element : Members) {
			// userId must be non-null here, since equals is called on it.
			if(!iterable_element.userId.equals(AppLication.userInfoBean.getUserId()))
			{
				// quotes are doubled so the id stays inside the SQL literal
				List<FriendInfo> msglist=SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId='"+iterable_element.userId.replace("'", "''")+"'");
				if(msglist.size()>0)
				{
					// A friend row whose Mark and NickName are both empty counts as no row, and
					// only the first row found for a UserId is used.
					if(StringUtils.isEmpty(msglist.get(0).Mark)&&StringUtils.isEmpty(msglist.get(0).NickName))
					{
						toname+=iterable_element.nickName+",";
					}
					else
					{
						if(!StringUtils.isEmpty(msglist.get(0).Mark))
						{
							toname+=msglist.get(0).Mark+",";
						}
						else
						{
							toname+=msglist.get(0).NickName+",";
						}
					}
				}
				else
				{
					toname+=iterable_element.nickName+",";
				}
			}
		}
		
		// The empty check matters: removing the last character of an empty string would call
		// substring(0, -1) and throw.
		if(!StringUtils.isEmpty(toname))
		{
			toname=toname.substring(0, toname.length()-1);
		}
		return toname;
	}
	/**
	 * Applies getToName's order to the FriendInfo entries directly, with no database query, and
	 * uses a fixed placeholder label when Mark and NickName are both empty. Example: self, {Mark
	 * Bob}, {NickName Cat} and {neither} give "Bob,Cat," followed by the placeholder.
	 */
	public static String getToNames(List<FriendInfo> FriendInfos,int ChatId)
	{
		String toname="";
		for (FriendInfo iterable_element : FriendInfos) {
			if(!iterable_element.UserId.equals(AppLication.userInfoBean.getUserId()))
			{
				if(StringUtils.isEmpty(iterable_element.Mark)&&StringUtils.isEmpty(iterable_element.NickName))
				{
					toname+="匿名用户"+",";
				}
				else 
				{
					if(!StringUtils.isEmpty(iterable_element.Mark))
					{
						toname+=iterable_element.Mark+",";
					}
					else
					{
						toname+=iterable_element.NickName+",";
					}
				}
			}
		}
		
		
		
		if(!StringUtils.isEmpty(toname))
		{
			toname=toname.substring(0, toname.length()-1);
		}
		return toname;
	}
	/**
	 * Joins every NickName with no fallback, the current user's included, so a null NickName adds
	 * the text null; Ann and Bob give "Ann,Bob".
	 */
	public static String getToNames(List<FriendInfo> FriendInfos)
	{
		String toname="";
		for (FriendInfo iterable_element : FriendInfos) {
			{
				toname+=iterable_element.NickName+",";
			}
		}
		
		if(!StringUtils.isEmpty(toname))
		{
			toname=toname.substring(0, toname.length()-1);
		}
		return toname;
	}
	/**
	 * A negative ChatId names the target by itself and the list is not read, so Members may then
	 * be null; zero or positive values join every member userId except the current user's.
	 * Example: -25 gives "25", and 7 with self, u1 and u2 gives "u1,u2".
	 */
	public static String getTo(List<MemberInfo> Members,int ChatId,int Flag)
	{
		String to="";
		if (ChatId<0) {
			// Math.abs overflows for Integer.MIN_VALUE, so -2147483648 comes back with its sign.
			to=""+Math.abs(ChatId);
		}
		else
		{
			for (MemberInfo iterable_element : Members) {
				if(!iterable_element.userId.equals(AppLication.userInfoBean.getUserId()))
				{
					to+=iterable_element.userId+",";
				}
			}
			if(!StringUtils.isEmpty(to))
			{
				to=to.substring(0, to.length()-1);
			}
		}
		return to;
	}
	/**
	 * Joins the UserId of each entry except the current user's, in list order; for example self,
	 * u1 and u2 give "u1,u2".
	 */
	public static String getTo(List<FriendInfo> FriendInfos,int ChatId)
	{
		String to="";
		for (FriendInfo iterable_element : FriendInfos) {
			if(!iterable_element.UserId.equals(AppLication.userInfoBean.getUserId()))
			{
				to+=iterable_element.UserId+",";
			}
		}
		
		if(!StringUtils.isEmpty(to))
		{
			to=to.substring(0, to.length()-1);
		}
		return to;
	}
	
	/**
	 * Scans in list order and returns the userId of the first member whose MemberRole is 2, or ""
	 * when no member has it or the list is empty.
	 */
	public static String GetOwnerChatId(List<MemberInfo> member) {
		String mChatId="";
		for(int i=0;i<member.size();i++){
			if(member.get(i).MemberRole==2){
				mChatId=member.get(i).userId;
				break;
			}
		}
		return mChatId;
	}
	
	public static String Memlist2Json(Gson gson,List<MemberInfo> Memlist)
	  {
		   StringBuffer sb = new StringBuffer();
		   sb.append(gson.toJson(Memlist));
		   return sb.toString();    
	  }
	
	/**
	 * On a JSONException the stack trace is printed and null is returned, so callers must check
	 * for null as well as for an empty list.
	 */
	public static List<MemberInfo> GetMembers(String sValue)
		{
		   List<MemberInfo> mOption =null;
		   
		    try {
		    	mOption= JSONHelper.parseCollection(sValue, List.class,MemberInfo.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		   return mOption;
		}
	
	/**
	 * Returns the first stored row whose TId equals ChatId, or null when none match; a null ChatId
	 * is compared against the text null rather than tested with IS NULL.
	 */
	public static HBChatInfo GetChatInfo(String ChatId)
	 {
		 // quotes are doubled so the id stays inside the SQL literal
		 String where = ChatId == null ? "TId='null'" : "TId='"+ChatId.replace("'", "''")+"'";
		 List<HBChatInfo> msglist=SingletonDB.getInstance().db.findAllByWhere(HBChatInfo.class, where);
		 if(msglist.size()>0)
		   return msglist.get(0);
		 else
			 return null;   
	 }
	
	

}
