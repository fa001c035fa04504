/*
 * Shows the people list given to newInstance in a RecyclerView with a divider decoration. The list
 * travels through the fragment arguments, and onCreate reads it back. onCreateView only sets up
 * the layout manager and the divider, and onResume attaches a FramAdapter over the list. Unlike
 * the session list, this one never pages or refreshes from the server.
 */
package com.brirara.shopper.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirara.shopper.R;
import com.brirara.shopper.adapter.FramAdapter;
import com.brirara.shopper.bean.FmSmsUserBean;
import com.brirara.shopper.view.MyItemOrition;

import java.io.Serializable;
import java.util.List;

public class FragmentSSchoolUser extends Fragment {

    private List<FmSmsUserBean> been;
    private RecyclerView recyclerView;
    private FramAdapter adapter;

    //新建Fragment以及传值
    /**
     * @param userbean 所有人员数据
     */
    public static FragmentSSchoolUser newInstance(List<FmSmsUserBean> userbean) {
        FragmentSSchoolUser fragmentSSchoolUser = new FragmentSSchoolUser();
        Bundle b = new Bundle();
        b.putSerializable("userbean", (Serializable) userbean);
        fragmentSSchoolUser.setArguments(b);
        return fragmentSSchoolUser;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // The list is used exactly as received, with no copy or filtering; when no arguments
            // were set, been stays null and is passed to the adapter that way.
            been = (List<FmSmsUserBean>) b.getSerializable("userbean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is only prepared here; no adapter is set until onResume.
        View view = inflater.inflate(R.layout.recycleview_frag, null);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        MyItemOrition orition = new MyItemOrition();
        orition.setHeight(1);
        orition.setColor(0xffe5e5e5);
        recyclerView.addItemDecoration(orition);

        return view;
    }

    public void onResume() {
        super.onResume();
        // The adapter is created here rather than in onCreateView, so a fresh one over the same
        // list is attached on every resume.
        adapter = new FramAdapter(getActivity(), been);
        recyclerView.setAdapter(adapter);
    }


}
