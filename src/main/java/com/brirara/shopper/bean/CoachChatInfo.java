/*
 * Holds a chat room record that the kjframe database stores with indexId as its key, together with
 * static helpers for its members. The helpers join names or user IDs into comma-separated
 * recipient strings that leave out the logged-in user. They also find the member with role 2,
 * convert a member list to and from JSON, and look a room up by TId. The lookups query
 * SingletonDB, and most helpers compare against AppLication.userInfoBean, so both must be ready
 * before these helpers run.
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

//聊天室实体
public class CoachChatInfo implements  Serializable {
	@Id
	public int indexId;
	public String TId;
	public String AccId;
	public String Title;
	public int Count;
	public String CreatTime;
	public int JoinMode;
	public int CheckMode;
	public String OwnerName;
	public String ChatIcon;
	public String QrCodeImg;

	public  String LastContent;
	public int UnMessage;

	public String ChatNameAlias;
	public int ContentNum;
	public int Pid;
	public int Weight;
	public List<MemberInfo> Members; 
	/**
	 * Member list as JSON text; Memlist2Json writes this form and GetMembers parses it.
	 */
	public String memlist;
	public int kicking;
	public int getIndexId() {
		return indexId;
	}
	public void setIndexId(int indexId) {
		this.indexId = indexId;
	}
	public String getTId() {
		return TId;
	}
	public void setTId(String tId) {
		TId = tId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getAccId() {
		return AccId;
	}
	public void setAccId(String accId) {
		AccId = accId;
	}
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	public int getJoinMode() {
		return JoinMode;
	}
	public void setJoinMode(int joinMode) {
		JoinMode = joinMode;
	}
	public String getCreatTime() {
		return CreatTime;
	}
	public void setCreatTime(String creatTime) {
		CreatTime = creatTime;
	}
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
	public String getLastContent() {
		return LastContent;
	}
	public void setLastContent(String lastContent) {
		LastContent = lastContent;
	}
	public int getUnMessage() {
		return UnMessage;
	}
	public void setUnMessage(int unMessage) {
		UnMessage = unMessage;
	}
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
	public int getContentNum() {
		return ContentNum;
	}
	public void setContentNum(int contentNum) {
		ContentNum = contentNum;
	}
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
	public String getMemlist() {
		return memlist;
	}
	public void setMemlist(String memlist) {
		this.memlist = memlist;
	}
	public int getKicking() {
		return kicking;
	}
	public void setKicking(int kicking) {
		this.kicking = kicking;
	}
	/**
	 * Builds display names for every member except the current user. A stored FriendInfo's Mark
	 * comes first, then its NickName; the member's own nickName is used when both are empty or no
	 * row exists. For example, members me, A with mark "Boss" and B with no row and nickname "Bo"
	 * give "Boss,Bo".
	 */
	public static String getToName(List<MemberInfo> Members)
   {
        String toname = "";
        for (MemberInfo iterable_element:Members)
        {
            if (!iterable_element.userId.equals( AppLication.userInfoBean.getUserId()))
            {
            	// Single quotes in the ID are doubled before it goes into the where clause, so a
            	// quote inside an ID cannot end the SQL string literal.
            	List<FriendInfo> msglist = SingletonDB.getInstance().db.findAllByWhere(FriendInfo.class, "UserId='"+iterable_element.userId.replace("'", "''")+"'");
            	if(msglist.size()>0){
            		if(StringUtils.isEmpty(msglist.get(0).Mark) && (StringUtils.isEmpty(msglist.get(0).NickName))){
            			toname += iterable_element.nickName + ",";
            		}else if(!StringUtils.isEmpty(msglist.get(0).Mark)){
            			toname +=msglist.get(0).Mark+",";
            		}else{
            			toname += msglist.get(0).NickName+ ",";
            		}
            	}else{
            		toname += iterable_element.nickName + ",";	
            	}
              }
        }
        // Drops the final comma; if every member is the current user, the result stays empty.
        if (!StringUtils.isEmpty(toname))
            {
                toname = toname.substring(0, toname.length() - 1);
            }
        return toname;
    }
	
  /**
   * Works like getToName but takes names straight from the FriendInfo rows; an entry with neither
   * a mark nor a nickname becomes 匿名用户.
   */
  public static String getToNames(List<FriendInfo> FriendInfos,int i)
   {
       String toname = "";
       for (FriendInfo iterable_element:FriendInfos)
       {
           if (!iterable_element.UserId.equals(AppLication.userInfoBean.getUserId()))
           {
        	   if(StringUtils.isEmpty(iterable_element.Mark) && (StringUtils.isEmpty(iterable_element.NickName))){
        			toname +="匿名用户" + ",";
        		}else if(!StringUtils.isEmpty(iterable_element.Mark)){
        			toname +=iterable_element.Mark+",";
        		}else{
        			toname +=iterable_element.NickName+ ",";
        		}
           }
       }
       if (!StringUtils.isEmpty(toname))
       {
           toname = toname.substring(0, toname.length() - 1);
       }
       return toname;
   }
  
  /**
   * Joins every nickname, the current user's included, with no mark lookup: [A, B] gives "A,B".
   */
  public static String getToNames(List<FriendInfo> FriendInfos)
  {
      String toname = "";
      for (FriendInfo iterable_element: FriendInfos)
      {
          toname += iterable_element.NickName + ",";
      }
      if (!StringUtils.isEmpty(toname))
      {
          toname = toname.substring(0, toname.length() - 1);
      }
      return toname;
  }
  
  
	 /**
	  * A negative ChatId makes its absolute value the only recipient, and Members is not read: -42
	  * gives "42". Otherwise the result is the user IDs of all members except the current user,
	  * joined by commas.
	  */
	 public static String getTo(List<MemberInfo> Members ,int ChatId,int i)
	    {
	        String to = "";
	        if (ChatId <0)
	        {
	            to = "" + Math.abs(ChatId);
	        }
	        else
	        {
	            for (MemberInfo iterable_element:Members)
	            {
	                if (!iterable_element.userId.equals( AppLication.userInfoBean.getUserId()))
	                {
	                    to += iterable_element.userId + ",";
	                }
	            }
	            if (!StringUtils.isEmpty(to))
	            {
	                to = to.substring(0, to.length() - 1);
	            }
	        }
	        return to;
	    }
//	  收件人  用户id组合--保存数据库用 
	   public static String getTo(List<FriendInfo> FriendInfos, int i)
	   {
	       String to = "";

	       for (FriendInfo iterable_element: FriendInfos)
	       {
	           // Leaves out the current user: friends with IDs me, 7 and 9 give "7,9".
	           if (!iterable_element.UserId.equals(AppLication.userInfoBean.getUserId()))
	           {
	               to +=iterable_element.UserId + ",";
	           }
	       }

	       if (!StringUtils.isEmpty(to))
	       {
	           to = to.substring(0, to.length() - 1);
	       }
	       return to;
	   }
	   /**
	    * Returns the userId of the first member whose MemberRole is 2, or an empty string if no
	    * member has that role.
	    */
	   public static String GetOwnerChatId(List<MemberInfo> member ){
			  String MemberNikeName = "";
			  for(int i=0;i<member.size();i++){
				 if(member.get(i).MemberRole ==2 ){
					 MemberNikeName =member.get(i).userId ;
					 break;
				 }
			  }
			  return MemberNikeName;
		  }
	  
	   /** 实体转换成memlist存储到数据库  */
			public static String Memlist2Json(Gson gson,List<MemberInfo> list){
				StringBuffer json = new StringBuffer();
				json.append(gson.toJson(list));
				return json.toString();
			}
			
	
	/** 获取群成员列表 */
	public  static List<MemberInfo> GetMembers(String json){
		List<MemberInfo> list = null;
		// A parse failure prints the stack trace and returns null, so callers must handle null as
		// well as an empty list.
		try {
			list = JSONHelper.parseCollection(json,List.class,MemberInfo.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static CoachChatInfo GetChatInfo(String ChatId){
		// Quotes in the ID are escaped; only the first matching room is returned, and null if no
		// room has that TId.
		List<CoachChatInfo> list = SingletonDB.getInstance().db.findAllByWhere(CoachChatInfo.class, "TId='"+String.valueOf(ChatId).replace("'", "''")+"'");
		if (list.size()<=0){
			return null;
		}
		return list.get(0);
	}
	
}
