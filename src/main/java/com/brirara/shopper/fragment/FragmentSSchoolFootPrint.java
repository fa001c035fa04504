/*
 * Shows a school footprint list in a RecyclerView, starting from a first page passed in through
 * newInstance and fetching further pages of ten as the user scrolls to the end. newbeen holds the
 * most recent page and been the accumulated rows shown by the adapter. The scroll listener asks
 * for another page only when the last page had exactly ten rows and isplush is still true.
 * footprintcallBack appends each page and recomputes isplush from the server's total; on failure
 * it steps pageindex back so the same page is requested again.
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
import com.brirara.shopper.activity.ClassEvalShowActivity;
import com.brirara.shopper.adapter.FramAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.FmSmsUserBean;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.MyItemOrition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.auto.utils.AutoIntent;

import org.kymjs.kjframe.http.HttpCallBack;

public class FragmentSSchoolFootPrint extends Fragment {

    private RecyclerView recyclerView;
    private FramAdapter adapter;
    private List<FmSmsUserBean> newbeen;
    private List<FmSmsUserBean> been;

    private int lastposition;
    private boolean isplush = true;
    // 第一页数据由参数传入，分页从第二页开始
    private int pageindex = 2;
    private String orggroupid;

    /**
     * Puts the first page and the org group id into the arguments, so they survive fragment
     * re-creation; the cast requires the list to be Serializable at runtime.
     */
    public static FragmentSSchoolFootPrint newInstance(List<FmSmsUserBean> footprintbean,String orggroupid) {
	FragmentSSchoolFootPrint fragmentSSchoolFootPrint = new FragmentSSchoolFootPrint();
	Bundle bundle = new Bundle();
	bundle.putSerializable("data", (Serializable) footprintbean);
	bundle.putString("orggroup", orggroupid);
	fragmentSSchoolFootPrint.setArguments(bundle);
	return fragmentSSchoolFootPrint;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	Bundle bundle = getArguments();
	if (bundle != null) {
	    newbeen = (List<FmSmsUserBean>) bundle.getSerializable("data");
	    orggroupid = bundle.getString("orggroup");
	}

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.recycleview_frag, null);
	recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
	LinearLayoutManager manager = new LinearLayoutManager(getActivity());
	recyclerView.setLayoutManager(manager);
	// Adds a fixed gap of height 20 between rows.
	MyItemOrition orition = new MyItemOrition();
	orition.setHeight(20);
	orition.setColor(0xfff5f5f5);
	recyclerView.addItemDecoration(orition);
	recyclerView.addOnScrollListener(scrollListener);
	return view;
    }

    /**
     * The adapter is rebuilt on every resume; its list is built from newbeen once.
     */
    @Override
    public void onResume() {
	super.onResume();
	// been is filled from newbeen only on the first resume, so rows added by paging survive later
	// resumes; newbeen must be non-null here, which holds when the fragment comes from newInstance
	// with a list.
	if (been == null) {
	    been = new ArrayList<>();
	    been.addAll(newbeen);
	}
	adapter = new FramAdapter(getActivity(), been);
	recyclerView.setAdapter(adapter);
	adapter.setmOnItemClickListener(new FramAdapter.OnRecyclerViewItemClickListener() {
	    @Override
	    public void onItemClick(View view, FmSmsUserBean bean) {
		Bundle bundle = new Bundle();
		bundle.putString("classId", bean.getClassId());
		AutoIntent.bundleIntent(getActivity(),ClassEvalShowActivity.class, bundle);
	    }
	});
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
	    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
	    if (manager instanceof LinearLayoutManager) {
		lastposition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
	    }
	    // Fires only when scrolling stops with the last item visible; for example, if the adapter
	    // reports 10 items, last visible position 9 plus 1 equals 10.
	    if (adapter != null && newState == RecyclerView.SCROLL_STATE_IDLE && lastposition + 1 == adapter.getItemCount()) {
		if (isplush) {
		    // A page shorter than ten means the server has no more. pageindex advances only when a
		    // request goes out, so with the first page passed in, the first request asks for page
		    // 2 and leaves pageindex at 3.
		    if (newbeen.size() == 10) {
			KJHttpUtil.httpgetFootSession(getActivity(), AppLication.orgid, orggroupid, pageindex, 10, footprintcallBack);

		    pageindex++;
		    }
		}
	    }
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
	    super.onScrolled(recyclerView, dx, dy);
	}
    };


    HttpCallBack footprintcallBack = new HttpCallBack() {
	@Override
	public void onSuccess(String response) {
	    if (JSON.parseObject(response).getString("status").equals("SUCCESS")) {
		String data = JSON.parseObject(response).getString("data");
		List<FmSmsUserBean> beanList = null;
		// newbeen is replaced before parsing, so an empty data field or an empty array leaves it
		// empty, and the size check then stops further scroll requests.
		newbeen = new ArrayList<>();
		if (!TextUtils.isEmpty(data)) {
		    beanList = JSON.parseArray(data, FmSmsUserBean.class);
		    if (beanList != null && beanList.size() > 0) {
			for (int i = 0; i < beanList.size(); i++) {
			    FmSmsUserBean fmSmsUserBean = beanList.get(i);
			    fmSmsUserBean.setViewtype(2);
			    newbeen.add(fmSmsUserBean);
			}
		    }
		}
		 // Paging is switched off once the accumulated count reaches pageTotalRecord. For
		 // example, 20 rows against a total of 25 keeps isplush true. It stays on only while the
		 // count is below the total.
		 int total = Integer.parseInt(JSON.parseObject(response).getString("pageTotalRecord"));
		 been.addAll(newbeen);
		 if (been.size() >= total) {
		     isplush = false;
		 }else {
		     isplush = true;
		 }
		 adapter.notifyDataSetChanged();
	    }
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
	    super.onFailure(errorNo, strMsg);
	    // Undoes the increment made when the request was sent, so the next scroll to the end asks
	    // for the same page; a failed request for page 2 leaves pageindex at 2 again.
	    pageindex--;
	}
    };
}
