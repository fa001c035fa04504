/*
 * Shows the detail of one classroom footprint record, chosen by the "classId" intent extra.
 * initData builds the title bar, reads the id, starts the footprint request and builds the list
 * with its header and footer views. The footprint callback parses "data", fills the student
 * evaluation list and then requests the author's profile by the record's userId. The author
 * callback records the author in pageUserMap, fills the header and footer, and builds the share
 * data, so the share icon appears only after both requests succeed. Load-more, refresh and a
 * 103/203 activity result are handed to the footer view.
 */
package com.brirara.shopper.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.StuEvalShowAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.AutoStuEvalBean;
import com.brirara.shopper.bean.SendClassFootBean;
import com.brirara.shopper.bean.ShareBean;
import com.brirara.shopper.bean.UserInfoBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.layout.TitleLayout;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.ClassEvalShowFootView;
import com.brirara.shopper.view.ClassEvalShowHeadView;
import com.brirara.shopper.view.ClassEvalShowView;

import java.util.ArrayList;
import java.util.HashMap;

import lib.auto.log.AutoLog;
import lib.auto.utils.StringUtils;
import lib.auto.widget.RefreshAndLoder;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 需要传进来的参数：
 * classId
 */
public class ClassEvalShowActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshAndLoder.OnLoadListener {
	

	public String classId;
	
	/**
	 * Maps a userId to {iconImg, nickname}. It is created lazily in initPageUserInfo, and
	 * initShareData reads index 1 as the display name.
	 */
	public HashMap<String, String[]> pageUserMap;
	
	public StuEvalShowAdapter stuEvalShowAdapter;
	
	public ClassEvalShowView bodyView;

	private TitleLayout titLayout;
	
	public SendClassFootBean sendClassFootBean;
	
	public ClassEvalShowFootView footView;
	
	public ClassEvalShowHeadView headView;
	
	public ShareBean shareBean;
	
	
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_class_eval_show);
	}
	
	@Override
	public void initData() {
		initTitLayout();
		getIntentData();
		KJHttpUtil.selectClassFootShow(this, classId, callBack);
		initBodyView();
	}
	
	
	private void initBodyView() {
		headView = new ClassEvalShowHeadView(this);
		footView = new ClassEvalShowFootView(this);
		bodyView = new ClassEvalShowView(this);
		// Uses list 0 of the refresh widget. Load-more is on and pull-to-refresh is off, so only
		// onLoad is wired to this widget.
		bodyView.showLv = bodyView.refreshLoadAndDeffult.getListView(0);
		bodyView.refreshLoadAndDeffult.isEnabledLoad(true);
		bodyView.refreshLoadAndDeffult.isEnabledRefresh(false);
		bodyView.refreshLoadAndDeffult.setOnLoadListener(this);
		// Header and footer are added before setAdapter, so the adapter is wrapped with both.
		bodyView.showLv.addHeaderView(headView.creatHeadView());
		bodyView.showLv.addFooterView(footView.creatHeadView());
		// The adapter starts with no rows; setBodyViewData fills it once the footprint arrives.
		stuEvalShowAdapter = new StuEvalShowAdapter(bodyView.showLv, null);
		bodyView.showLv.setAdapter(stuEvalShowAdapter);
	}


	public void getIntentData(){
		classId = getIntent().getStringExtra("classId");
	}
	
	HttpCallBack callBack = new HttpCallBack() {
		@Override
		public void onSuccess(String result) {
			AutoLog.v("查课堂足迹详细："+result);
			// Parsing happens only when the response text contains "data". Otherwise nothing is
			// shown and the author request is never made.
			if(StringUtils.isAllContain(result, "data")){
				String bodyVal = JSON.parseObject(result).getString("data");
				sendClassFootBean = JSON.parseObject(bodyVal, SendClassFootBean.class);
				// The author request is chained here because it needs the userId from the parsed
				// record.
				KJHttpUtil.httpgetP2PInfo(ClassEvalShowActivity.this, sendClassFootBean.getUserId(), authorCallBack);
				setBodyViewData(bodyVal);
			}
		}
		
		@Override
		public void onFailure(int errorNo, String strMsg) {
			AutoLog.v("查询课堂足迹详细失败："+errorNo+"-=-"+strMsg);
		}
	};
	
	HttpCallBack authorCallBack = new HttpCallBack() {
		@Override
		public void onSuccess(String result) {
			AutoLog.v("#zwq#", "查询作者信息成功："+result);
			UserInfoBean authorUserBean = JSON.parseObject(result, UserInfoBean.class);
			sendClassFootBean.setAuthorHeadImg(authorUserBean.getIconImg());
			sendClassFootBean.setAuthorName(authorUserBean.getNickname());
			// Must run before setTitleViewData. initShareData looks up pageUserMap by
			// sendClassFootBean.getUserId(), while this stores the key from the profile's own
			// userId, so the two ids must match.
			initPageUserInfo(authorUserBean);
			headView.setHeadViewData(sendClassFootBean, pageUserMap);
			footView.setFootViewData(sendClassFootBean);
			setTitleViewData();
		}
		
		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			AutoLog.v("#zwq#", "查询作者信息失败："+errorNo+"-=-"+strMsg);
		}
	};
	
	private void setBodyViewData(String bodyVal){
		// Evaluations come from the "personalizedEvaluation" array inside the same "data" object.
		String personalizedStr = JSON.parseObject(bodyVal).getString("personalizedEvaluation");
		@SuppressWarnings("unchecked")
		ArrayList<AutoStuEvalBean> autoStuEvalBeen = (ArrayList<AutoStuEvalBean>) JSON.parseArray(personalizedStr, AutoStuEvalBean.class);
		// The evaluation block in the header is shown and the bottom spacer hidden only when a
		// list was parsed. The adapter is refreshed either way.
		if(autoStuEvalBeen != null){
			headView.stuEvalLl.setVisibility(View.VISIBLE);
			headView.bottomMarginV.setVisibility(View.GONE);
		}
		stuEvalShowAdapter.refresh(autoStuEvalBeen);
	}
	
	private void setTitleViewData(){
		initShareData();
		titLayout.setShareBean(shareBean, false);
		titLayout.rightIv.setVisibility(View.VISIBLE);
	}
	
	/**分享数据**/
	private void initShareData(){
		String DEFAULT_SHARE_TITLE;//分享标题
		String DEFAULT_SHARE_URL;//分享路径
		String DEFAULT_SHARE_MSG;//分享内容
		String DEFAULT_SHARE_IMGURL = null;//分享图片路径
		// Uses the first entry of the comma-separated image list, e.g. "a.jpg,b.jpg" gives
		// "a.jpg". An empty or absent list leaves the image null.
		if(sendClassFootBean.getClassImgList() != null && sendClassFootBean.getClassImgList().length() > 0){
			DEFAULT_SHARE_IMGURL = sendClassFootBean.getClassImgList().split(",")[0];
		}
		// The title names the organisation when one is set, and otherwise the author's nickname
		// from pageUserMap.
		if(sendClassFootBean.getOrgName() != null && sendClassFootBean.getOrgName().length() > 0){
			DEFAULT_SHARE_TITLE = "【"+sendClassFootBean.getOrgName()+"】"+"的教学服务太棒啦！";
		}else{
			DEFAULT_SHARE_TITLE = "【"+pageUserMap.get(sendClassFootBean.getUserId())[1]+"】"+"的教学服务太棒啦！";
		}
		DEFAULT_SHARE_MSG = "【"+pageUserMap.get(sendClassFootBean.getUserId())[1]+"】"
		+"老师刚刚对\"【"+sendClassFootBean.getClassName()+"】\"进行了课堂评价,快去看看吧！";
		// The link combines the share host, the record's classId and the id of the logged-in user
		// from AppLication.userInfoBean.
		DEFAULT_SHARE_URL = Configer.HTTP_HOST_WX_SHARE+"/api/jumpPaper?classId="+sendClassFootBean.getClassId()+"&userId="+AppLication.userInfoBean.getUserId();
		shareBean = new ShareBean();
		shareBean.setImgUrl(DEFAULT_SHARE_IMGURL);
		shareBean.setMsg(DEFAULT_SHARE_MSG);
		shareBean.setTitle(DEFAULT_SHARE_TITLE);
		shareBean.setLink(DEFAULT_SHARE_URL);
	}
	
	/**
	 * 装填评论人信息
	 * @param userBean
	 */
	public void initPageUserInfo(UserInfoBean userBean){
		if(pageUserMap == null){
			pageUserMap = new HashMap<String, String[]>();
		}
		// A second put for the same userId replaces the earlier entry.
		pageUserMap.put(userBean.getUserId(), new String[]{userBean.getIconImg(),userBean.getNickname()});
	}
	private void initTitLayout(){
		titLayout = new TitleLayout(this);
		titLayout.leftIv.setVisibility(View.VISIBLE);
		titLayout.MiddleTv.setText("详情");
		// The share icon stays hidden until setTitleViewData has built shareBean.
		titLayout.rightIv.setVisibility(View.GONE);
		titLayout.rightIv.setImageResource(R.mipmap.btn_more);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AutoLog.v("课堂评价详情页面回调："+requestCode+" -=- "+resultCode);
		// Only a 103/203 result whose "isUpData" extra is true reloads the footer.
		if(requestCode == 103 && resultCode == 203){
			boolean isUpData = data.getBooleanExtra("isUpData", false);
			if(isUpData){
				footView.onRefresh();
			}
		}
	}

	@Override
	public void onLoad() {
		footView.onLoad();
	}

	@Override
	public void onRefresh() {
		footView.onRefresh();
	}
	
}
