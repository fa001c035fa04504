/*
 * Shows a group's session list in a RecyclerView and loads further sessions from the server as the
 * user scrolls to the end. newInstance packs the first page, the expressions, the people list, the
 * group code and the server time into the arguments, and onCreate reads them back. onCreateView
 * merges the first page into the shown list. The scroll listener requests page pageindex, and
 * sessioncallback parses the reply, enriches it through mergedata and refreshes the adapter that
 * onResume builds.
 */
package com.brirara.shopper.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.FramSessionAdapter;
import com.brirara.shopper.bean.Expression;
import com.brirara.shopper.bean.FmSmsUserBean;
import com.brirara.shopper.configer.Configer;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.MyItemOrition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;

public class FragmentSSchoolSession extends Fragment {

    /**
     * been is the list the adapter shows and it only grows; newbeen holds the most recent page,
     * and its size decides whether another page is requested; userBeen is the people list that
     * mergedata searches by user id.
     */
    private List<FmSmsUserBean> been, newbeen, userBeen;
    private List<Expression> expressionList;
    private RecyclerView recyclerView;
    private FramSessionAdapter adapter;
    private String orggroupid;
    private long currenttime;
    private int lastposition;
    /**
     * Starts at 2 because the first page arrives through the arguments; it is raised after each
     * request and lowered again on failure.
     */
    private int pageindex = 2;
    /**
     * Set false once the server's total no longer exceeds the shown count, which stops further
     * loads.
     */
    private boolean isplush = true;

    //新建Fragment以及传值
    /**
     * @param sessionbean    会话数据
     * @param expressionList 表情集合
     * @param userbean       所有人员数据
     * @param orggroupid     该群code
     * @param currenttime    服务器时间
     */
    public static FragmentSSchoolSession newInstance(List<FmSmsUserBean> sessionbean, List<Expression> expressionList, List<FmSmsUserBean> userbean, String orggroupid, long currenttime) {
        FragmentSSchoolSession fragmentSSchoolSession = new FragmentSSchoolSession();
        Bundle b = new Bundle();
        b.putSerializable("sessionbean", (Serializable) sessionbean);
        b.putSerializable("expressionList", (Serializable) expressionList);
        b.putSerializable("userbean", (Serializable) userbean);
        b.putString("orggroupid", orggroupid);
        b.putLong("currenttime", currenttime);
        fragmentSSchoolSession.setArguments(b);
        return fragmentSSchoolSession;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            newbeen = (List<FmSmsUserBean>) b.getSerializable("sessionbean");
            expressionList = (List<Expression>) b.getSerializable("expressionList");
            userBeen = (List<FmSmsUserBean>) b.getSerializable("userbean");
            orggroupid = b.getString("orggroupid");
            currenttime = b.getLong("currenttime");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycleview_frag, null);
        // Instance fields outlive a destroyed view when the fragment comes back from the back
        // stack, so the first page is merged only when been was never built; otherwise the same
        // sessions would be appended twice.
        boolean firstView = been == null;
        if (firstView) been = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        MyItemOrition orition = new MyItemOrition();
        orition.setHeight(1);
        orition.setColor(0xffe5e5e5);
        recyclerView.addItemDecoration(orition);
        recyclerView.addOnScrollListener(scrollListener);
        if (firstView) mergedata(newbeen);
        return view;
    }

    public void onResume() {
        super.onResume();
        // A new adapter is made on each resume, but over the same been list, so pages loaded
        // earlier stay visible after pause and resume.
        adapter = new FramSessionAdapter(getActivity(), been, expressionList);
        recyclerView.setAdapter(adapter);
    }

    //监听器
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                // Recorded on every state change so that the idle check below knows where the list
                // stopped.
                lastposition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
            }
            if (adapter != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Loads only when the list is idle on its last row, more is expected, and the last
                // page came back full with 10 items; a shorter page means the end was reached.
                if (lastposition + 1 == adapter.getItemCount() && isplush && newbeen.size() == 10) {
                    // The start-time argument is currenttime minus 518400000, because the division
                    // runs before the subtraction.
                    KJHttpUtil.httpgetSession(getActivity(), orggroupid, Configer.HAOBAN_APP_ID, String.valueOf(currenttime), String.valueOf(currenttime - 2592000000l / 5l), pageindex, 10, sessioncallback);
                    pageindex++;
                }
            }
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    HttpCallBack sessioncallback = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            int code = JSON.parseObject(t).getInteger("code");
            AutoLog.e("会话数据", t.toString());
            if (code == 200) {
                String info = JSON.parseObject(t).getString("info");
                if (!TextUtils.isEmpty(info)) {
                    List<FmSmsUserBean> beanList = JSON.parseArray(info, FmSmsUserBean.class);
                    newbeen = new ArrayList<FmSmsUserBean>();
                    if (beanList != null && beanList.size() > 0) {
                        for (int i = 0; i < beanList.size(); i++) {
                            FmSmsUserBean fmSmsUserBean = beanList.get(i);
                            // Each fetched item is tagged with view type 3 and this group's code
                            // before it is merged.
                            fmSmsUserBean.setViewtype(3);
                            fmSmsUserBean.setOrgid(orggroupid);
                            newbeen.add(fmSmsUserBean);
                        }
                    }
                    int total = Integer.parseInt(JSON.parseObject(t).getString("total"));
                    mergedata(newbeen);
                    // With a total of 25 and 20 shown, isplush stays true; with a total of 20 and
                    // 20 shown, paging stops.
                    if (total > been.size()) {
                        isplush = true;
                    } else {
                        isplush = false;
                    }
                    adapter.notifyDataSetChanged();
                }
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // Undoing the increment makes the next qualifying scroll request the same page again.
            pageindex--;
        }

    };

    /**
     * For each new session, copies accid and userimg from the person whose userId equals its
     * fromId; when several people match, the last match wins. The enriched items are then appended
     * to been, so each page must be passed only once.
     */
    private void mergedata(List<FmSmsUserBean> newbeen) {
        for (int i = 0; i < newbeen.size(); i++) {
            for (int y = 0; y < userBeen.size(); y++) {
                if (newbeen.get(i).getFromId().equals(userBeen.get(y).getUserId())) {
                    newbeen.get(i).setAccid(userBeen.get(y).getAccid());
                    newbeen.get(i).setUserimg(userBeen.get(y).getUserimg());
                }
            }
        }
        been.addAll(newbeen);

    }

}
