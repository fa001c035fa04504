/*
 * Shows the user's store favorites in a list. onResume empties the list and requests pageNum with
 * pageSize items. callBack reads count and size to set isLoad, appends the parsed result and
 * builds a new MyAdapter on it. Tapping a row opens its resource through JumpDirection.
 * Long-pressing a row opens a confirm dialog; its yes button creates a CancelFavoriteCallBack from
 * the position, the adapter and this fragment's callBack, then sends the cancel request through
 * addFavorite.
 */
package com.brirara.shopper.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.brirara.shopper.R;
import com.brirara.shopper.adapter.MyAdapter;
import com.brirara.shopper.application.AppLication;
import com.brirara.shopper.bean.MyCollectBean;
import com.brirara.shopper.callback.CancelFavoriteCallBack;
import com.brirara.shopper.utils.JumpDirection;
import com.brirara.shopper.utils.KJHttpUtil;
import com.brirara.shopper.view.MyItemOrition;

import java.util.ArrayList;
import java.util.List;

import lib.auto.log.AutoLog;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 商城收藏的fragment
 */
 public class FragmentCollectShop extends Fragment {
    /**
     * Also passed to JumpDirection as the source tag when a row is opened.
     */
    private static final String TAG = "MyCollectActivity";
    /**
     * Page sent by onResume. addFavorite sends its request only while this equals 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * True while more items exist beyond the pages loaded. For example, count 25, pageNum 1 and
     * size 10 give 25 - 10 = 15 > 0, so it is true; with count 10 it is 0, so it is false.
     */
    boolean isLoad = true;
    private MyAdapter myAdapter;
    private Context context;
    /**
     * Backing list for the adapter. onResume replaces it before each request so a reload does not
     * repeat rows; onSuccess only appends.
     */
    private List<MyCollectBean> been;
    private Dialog dialog;
    /**
     * Built fresh for each confirmed cancel with that row's position, and must exist before
     * addFavorite runs.
     */
    private CancelFavoriteCallBack mCancelFavoriteCallBack;
    private RecyclerView recycleview;
    private ImageView imgNodata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycleview_frag, null);
        recycleview = (RecyclerView) view.findViewById(R.id.recycleview);
        imgNodata = (ImageView) view.findViewById(R.id.img_nodata);
        context = getActivity();
        been = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(manager);
        MyItemOrition orition = new MyItemOrition();
        orition.setHeight(1);
        orition.setColor(0xffdfdfdf);
        recycleview.addItemDecoration(orition);
        return view;
    }

    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            AutoLog.d("MyCollectActivity", t.toString());
            // The reply must carry numeric "count" and "size" fields; they are unboxed to int
            // here.
            int count = JSON.parseObject(t).getInteger("count");
            int size = JSON.parseObject(t).getInteger("size");
            isLoad = count - (pageNum * size) > 0;
            String body = JSON.parseObject(t).getString("result");
            // An empty "result" means no favorites: show the no-data image and a toast, and hide
            // the list.
            if (TextUtils.isEmpty(body)) {
                imgNodata.setVisibility(View.VISIBLE);
                // Glide needs an attached activity, so the image load is skipped once the fragment
                // is detached.
                if (getActivity() != null)
                    Glide.with(getActivity()).load(R.mipmap.nocollect).into(imgNodata);
                ViewInject.toast("暂无收藏品");
                recycleview.setVisibility(View.GONE);

            } else {
                imgNodata.setVisibility(View.GONE);
                recycleview.setVisibility(View.VISIBLE);
                // Each success appends the parsed items and replaces the adapter, so the listeners
                // are registered again on the new instance.
                List<MyCollectBean> array = JSON.parseArray(body, MyCollectBean.class);
                been.addAll(array);
                myAdapter = new MyAdapter(been, context);
                recycleview.setAdapter(myAdapter);
                onClick();
            }
            // Closes the confirm dialog if it is still open when the reply arrives.
            if (dialog != null)
                dialog.dismiss();
        }


        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // Failure only shows the message; the current list and views stay as they were.
            ViewInject.toast(strMsg);
        }


    };

    @Override
    public void onResume() {
        super.onResume();
        been = new ArrayList<>();
        KJHttpUtil.httpMyCollect(context, AppLication.userInfoBean.getSpUserId(), callBack, pageNum, pageSize);
    }


    /**
     * Hooks short and long clicks onto the current myAdapter, then sets it on the list again.
     */
    private void onClick() {
        myAdapter.onRecyclerClickListener(new MyAdapter.OnRecycleviewItemClicklistener() {
            @Override
            public void onViewClick(View view, MyCollectBean bean) {
                JumpDirection.jumpClass(context, bean.getResourceID(), TAG, 1);
            }
        });
        myAdapter.onLongRecyclerClickListener(new MyAdapter.onLongRecycleview() {
            @Override
            public void onViewLongClick(View view, final MyCollectBean bean, final int position) {
                startDialog(position);
            }
        });
        recycleview.setAdapter(myAdapter);
    }


    /**
     * Builds a full-screen confirm dialog for the long-pressed row; position is captured for the
     * yes handler.
     */
    private void startDialog(final int position) {
        dialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_collectdelete, null);
        TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);
        TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is created before addFavorite, which passes it into the cancel
                // request.
                mCancelFavoriteCallBack = new CancelFavoriteCallBack(context, position, myAdapter, callBack);
                addFavorite(position);
                dialog.dismiss();
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        // The MATCH_PARENT size and centered gravity are applied both to the window and to the
        // content view.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        dialog.setContentView(view, params);
        dialog.show();
    }

    /**
     * 取消收藏的方法
     */
    private void addFavorite(int pos) {
        // The resource and group ids are read from been at the long-pressed position, so the list
        // must still match the adapter's rows.
        if (pageNum == 1) {
            KJHttpUtil.cancleFavorite(context,
                    been.get(pos).getResourceID(),
                    AppLication.userInfoBean.getSpUserId(),
                    AppLication.userInfoBean.getMobile(),
                    been.get(pos).getGroupID(),
                    2, mCancelFavoriteCallBack);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null)
            dialog.dismiss();
    }


}
