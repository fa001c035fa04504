/*
 * Shows a chat group's classroom footprint list with pull-to-refresh and paged loading, and lets
 * teachers open the screen for posting a new classroom evaluation. On each resume the chat info is
 * reloaded, the current user's teacher record for the team is looked up in the local database, and
 * isShowDefault uses the user's role to decide whether the add button shows and whether paging is
 * enabled. Every page request goes through selectClassFoot with the shared callBack, which
 * replaces or appends rows according to pageIndex and reports counts back to the refresh widget.
 * Refresh, load and the send result from the evaluation screen all need teamTeacherBean to be set
 * first.
 */
package com.brirara.shopper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.activity.ChatMessageActivity;
import com.brirara.shopper.activity.ClassEvalShowActivity;
import com.brirara.shopper.activity.ClassroomEvaluationActivity;
import com.brirara.shopper.adapter.ClassFootAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.HBChatInfo;
import com.brirara.shopper.bean.SendClassFootBean;
import com.brirara.shopper.bean.TeamTeacherBean;
import com.brirara.shopper.callback.UserIdToInfoCallBack;
import com.brirara.shopper.utils.JsonUtil;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.utils.SingletonDB;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;
import lib.auto.utils.AutoIntent;
import lib.auto.utils.StringUtils;
import lib.auto.widget.RefreshAndLoder;
import lib.auto.widget.RefreshLoadAndDeffult;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;

public class FragmentRoot extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshAndLoder.OnLoadListener {

    /** 刷新以及加载 */
    @BindView(id = R.id.class_foot_lv)
    private RefreshLoadAndDeffult refreshLoadAndDeffult;
    private ClassFootAdapter adapter;
    private ListView classFootLv;
    /**
     * len is the number of rows shown and len2 the size of the last page; both go to
     * closeRefreshOrLoder, and len is also passed with each selectClassFoot request.
     */
    private int len = 1;
    private int len2 = 1;
    
    /**
     * beans holds every row loaded so far and backs both the adapter and item clicks by position;
     * beans2 is the most recent page alone.
     */
    private ArrayList<SendClassFootBean> beans;
    private ArrayList<SendClassFootBean> beans2;
    public HBChatInfo info;
    private String ChatId;
    private TeamTeacherBean teamTeacherBean;
    /**
     * Role of the current user in this chat, read from the member list; the value 2 counts as
     * teacher in IsTeacher.
     */
    private int mTeamRole;

    @BindView(id = R.id.add_foot_iv, click = true)
    private ImageView addFootIv;
    
    /**
     * pageIndex is the page last requested; both refresh and a successful send reset it to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * isLoad records whether the server reports pages beyond pageIndex; isFirst lets only the
     * first isShowDefault with a teacher record start the initial fetch, so later resumes leave
     * the list as it is.
     */
    private boolean isLoad, isFirst = true;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
	return inflater.inflate(R.layout.frag_class_foot, null);
    }

    @Override
    protected void initWidget(View parentView) {
	// ChatId must be read before anything else, because onResume and every request use it.
	getIntentData();

	refreshLoadAndDeffult.isEnabledRefresh(true);
	refreshLoadAndDeffult.isEnabledLoad(true);
	refreshLoadAndDeffult.setOnRefreshListener(this);
	refreshLoadAndDeffult.setOnLoadListener(this);
	classFootLv = refreshLoadAndDeffult.getListView(0);
	adapter = new ClassFootAdapter(classFootLv, null);
	classFootLv.setOnItemClickListener(OnItemClick);
	classFootLv.setAdapter(adapter);
    }

    private void getIntentData() {
	ChatId = getActivity().getIntent().getStringExtra("ChatId");
	info = HBChatInfo.GetChatInfo(ChatId);

	info.Members = HBChatInfo.GetMembers(info.memlist);
    }

    /**
     * Scans the members for the logged-in user and copies its role; if no member matches,
     * mTeamRole keeps its previous value, and any exception is printed and likewise leaves it
     * unchanged.
     */
    private void chatMemrole() {
	try {
	    for (int i = 0; i < info.Members.size(); i++) {
		if (info.Members.get(i).userId.equals(AppLication.userInfoBean.getUserId())) {
		    mTeamRole = info.Members.get(i).MemberRole;
		    break;
		}
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * The user counts as teacher if its role is 2 or if the host activity's teacher id string
     * contains the hash of the user id; every other case returns false. The casts require the host
     * activity to be a ChatMessageActivity.
     */
    private boolean IsTeacher() {
	if (mTeamRole == 2) {
	    return true;
	} else if (!StringUtils.isEmpty(((ChatMessageActivity)getActivity()).mstrteacherIds)
		&& ((ChatMessageActivity)getActivity()).mstrteacherIds.contains(JsonUtil.getHashCode(AppLication.userInfoBean.getUserId()))) {
	    return true;
	} else {
	    if (((ChatMessageActivity)getActivity()).mbAgent)
		return false;
	    else
		return false;
	}
    }

    /** 根据用户身份显示添加按钮，并首次加载课堂足迹 */
    private void isShowDefault() {
	chatMemrole();
	boolean isTeacher = IsTeacher();
	if (isTeacher) {
	    addFootIv.setVisibility(View.VISIBLE);
	} else {
	    addFootIv.setVisibility(View.GONE);
	}
	// Without a teacher record for this team there is no org id to query with, so both gestures
	// are turned off.
	if (teamTeacherBean != null) {
	    if (isFirst) {
		isFirst = false;
		KJHttpUtil.selectClassFoot(getActivity(), teamTeacherBean.getOrgId(),
			ChatId, pageIndex, pageSize, refreshLoadAndDeffult, len, callBack);
	    }
	    refreshLoadAndDeffult.isEnabledRefresh(true);
	    refreshLoadAndDeffult.isEnabledLoad(true);
	} else {
	    refreshLoadAndDeffult.isEnabledRefresh(false);
	    refreshLoadAndDeffult.isEnabledLoad(false);
	}
    }

    @Override
    protected void widgetClick(View v) {
	switch (v.getId()) {
	case R.id.add_foot_iv:

	    // Agent users may only post once the group has an org name; other users go straight to the
	    // evaluation screen. Request code 104 is matched in onActivityResult.
	    if (((ChatMessageActivity)getActivity()).mbAgent) {
		if (((ChatMessageActivity)getActivity()).mstrorgName != null
			&& ((ChatMessageActivity)getActivity()).mstrorgName.length() > 0) {
		    Bundle bundle = new Bundle();
		    bundle.putString("ChatId", ChatId);
		    bundle.putSerializable("info", info);
		    bundle.putSerializable("teamTeacherBean", teamTeacherBean);
		    AutoIntent.backIntent(getActivity(), ClassroomEvaluationActivity.class, bundle, 104);
		} else {
		    //未设置群机构，不能发布
		    ViewInject.toast("请通知管理员进行“群机构设置”，才可以发布课堂评价");
		}
	    } else {

		Bundle bundle = new Bundle();
		bundle.putString("ChatId", ChatId);
		bundle.putSerializable("info", info);
		bundle.putSerializable("teamTeacherBean", teamTeacherBean);
		AutoIntent.backIntent(getActivity(), ClassroomEvaluationActivity.class, bundle, 104);
	    }
	    break;

	default:
	    break;
	}
    }

    @Override
    public void onResume() {
	super.onResume();
	// Chat info is reloaded on each resume, so member changes made since the last visit are seen
	// before the role check.
	info = HBChatInfo.GetChatInfo(ChatId);

	info.Members = HBChatInfo.GetMembers(info.memlist);
	getTeamStatus();
    }

    private void getTeamStatus() {
	// 单引号转义，避免拼接出错误的查询条件
	String userId = String.valueOf(AppLication.userInfoBean.getUserId()).replace("'", "''");
	String teamId = String.valueOf(info.TId).replace("'", "''");
	// Only the first matching row is used; when none match, teamTeacherBean keeps any value found
	// on an earlier resume.
	List<TeamTeacherBean> lstteacher = SingletonDB.getInstance().db.findAllByWhere(TeamTeacherBean.class,
		"userId='" + userId + "' AND teamId='" + teamId + "'");
	if (lstteacher != null && lstteacher.size() > 0)
	    teamTeacherBean = lstteacher.get(0);
	AutoLog.v("#zwq#", "测试传递数据：" + (teamTeacherBean != null ? teamTeacherBean.toString() : "--"));
	isShowDefault();
    }

    HttpCallBack callBack = new HttpCallBack() {

	@Override
	public void onSuccess(String response) {

	    AutoLog.v("查询课堂足迹：" + response);
	    String bodyVal = JSON.parseObject(response).getString("data");
	    // For example, pageCount 3 with pageIndex 2 leaves isLoad true, so the next pull fetches
	    // page 3; at pageIndex 3 it becomes false and the widget is told there is no more.
	    int pageCount = JSON.parseObject(response).getInteger("pageCount");
	    isLoad = pageCount > pageIndex;

	    if (bodyVal != null) {
		beans2 = (ArrayList<SendClassFootBean>) JSON.parseArray(bodyVal, SendClassFootBean.class);

		// Page 1 replaces the list, so a refresh drops old rows; later pages are appended.
		if (pageIndex == 1) {
		    beans = beans2;
		} else {
		    if (beans == null) {
			beans = new ArrayList<SendClassFootBean>();
		    }
		    beans.addAll(beans2);
		}

		adapter.refresh(beans);
	
		len = beans.size();
		len2 = beans2.size();

		// Each row missing an author name or avatar triggers its own user-info request, and
		// icallBack redraws the list as each answer arrives.
		for (final SendClassFootBean item : beans) {

		    if (item.getAuthorHeadImg() == null || item.getAuthorName() == null) {
			UserIdToInfoCallBack userIdToInfoCallBack = new UserIdToInfoCallBack(item);
			userIdToInfoCallBack.setIcallBack(icallBack);
			KJHttpUtil.httpgetP2PInfo(getActivity(), item.getUserId(), userIdToInfoCallBack);
		    }
		}
	    }
	    if (isLoad) {
		refreshLoadAndDeffult.closeRefreshOrLoder(len, len2);
	    } else {
		refreshLoadAndDeffult.closeRefreshOrLoder(len, -3);// 上拉加载没有更多数据
	    }
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
	    AutoLog.v("查询课堂足迹失败：" + errorNo + " -=- " + strMsg);
	    // Stepping back keeps pageIndex on the last page that loaded, so the next pull retries the
	    // failed page; a failed request for page 3 leaves pageIndex at 2. The -1 code marks the
	    // failure for the widget.
	    if (pageIndex > 1) {
		pageIndex--;
	    }
	    refreshLoadAndDeffult.closeRefreshOrLoder(1, -1);// 刷新或者加载失败字段表示
	}

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

	// Result code 204 with isSend true means the evaluation screen posted something, so the list
	// reloads from page 1.
	if (requestCode == 104 && resultCode == 204 && data != null) {
	    boolean isSend = data.getBooleanExtra("isSend", false);
	    if (isSend) {
		pageIndex = 1;
		KJHttpUtil.selectClassFoot(getActivity(), teamTeacherBean.getOrgId(),
			ChatId, pageIndex, pageSize, refreshLoadAndDeffult, len, callBack);
	    }
	}
    }

    /**
     * FragResume and FragRefresh let the host activity rerun the resume checks or a refresh from
     * outside.
     */
    public void FragResume(){
	onResume();
    }
    
    public void FragRefresh(){
	onRefresh();
    }

    @Override
    public void onRefresh() {
	pageIndex = 1;
	// Calls getOrgId on teamTeacherBean, which is set only when getTeamStatus found a record;
	// isShowDefault keeps the refresh gesture off otherwise.
	KJHttpUtil.selectClassFoot(getActivity(), teamTeacherBean.getOrgId(), ChatId,
		pageIndex, pageSize, refreshLoadAndDeffult, len, callBack);
    }

    @Override
    public void onLoad() {
	// pageIndex advances only when another page exists, and steps back when a load fails, so
	// it names the page last requested or, after a failure, the page last loaded.
	if (isLoad) {
	    pageIndex++;
	    KJHttpUtil.selectClassFoot(getActivity(), teamTeacherBean.getOrgId(),
		    ChatId, pageIndex, pageSize, refreshLoadAndDeffult, len, callBack);
	} else {
	    refreshLoadAndDeffult.closeRefreshOrLoder(len, -3);// 上拉加载没有更多数据
	}
    }
    
    AdapterView.OnItemClickListener OnItemClick = new AdapterView.OnItemClickListener() {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    Bundle bundle = new Bundle();
	    // position indexes straight into beans, the same list last given to the adapter.
	    bundle.putString("classId", beans.get(position).getClassId());
	    AutoIntent.bundleIntent(getActivity(), ClassEvalShowActivity.class, bundle);
	}
    };

    UserIdToInfoCallBack.IcallBack icallBack = new UserIdToInfoCallBack.IcallBack() {
        @Override
        public void back() {
            // Runs from each UserIdToInfoCallBack and redraws the whole of beans.
            adapter.refresh(beans);
        }
    };
    

}
