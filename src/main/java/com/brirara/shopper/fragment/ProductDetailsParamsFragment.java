/*
 * Shows a product's parameter images as a vertical list, or an empty-state message when the first
 * image has no web path. newInstance packs a position and the image list into the arguments, and
 * onCreate reads them back. onViewCreated chooses between the list and the empty state by checking
 * only the first entry. onRefresh later passes a new list to the adapter, but only if
 * onViewCreated created one.
 */
package com.brirara.shopper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.adapter.ProductDetailsRecycleAdapter;
import com.brirara.shopper.bean.ProductDetailsImageBean;

import java.io.Serializable;
import java.util.List;

public class ProductDetailsParamsFragment extends Fragment {
    /**
     * Read from the arguments and used here only in a log line.
     */
    private int position;
    private static final String POSITION = "position";
    private static final String DETAILIMAGES = "detailImages";

    private ViewStub viewStub_no_evaluation;

    private RecyclerView recycle_view;

    private LinearLayoutManager manager;
    private ProductDetailsRecycleAdapter adapter;

    private List<ProductDetailsImageBean> detailsImages;
    public static ProductDetailsParamsFragment newInstance(int position,List<ProductDetailsImageBean> detailsImages) {
        ProductDetailsParamsFragment fragment = new ProductDetailsParamsFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        // The cast throws ClassCastException if the given list does not implement Serializable.
        args.putSerializable(DETAILIMAGES, ((Serializable) detailsImages));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(POSITION);
            detailsImages = ((List<ProductDetailsImageBean>) getArguments().getSerializable(DETAILIMAGES));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("chen","fragment:"+position);
        View view = inflater.inflate(R.layout.fragment_product_details_params,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewStub_no_evaluation = (ViewStub) view.findViewById(R.id.viewStub_no_evaluation);
        recycle_view = (RecyclerView) view.findViewById(R.id.recycle_view );
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_view.setLayoutManager(manager);
        if(detailsImages != null) {
            if (detailsImages.size() > 0) {
                // The whole list is shown only when the first path is non-empty and starts with
                // "http"; a null or empty list shows neither the list nor the empty state.
                if(!TextUtils.isEmpty(detailsImages.get(0).getPath()) && detailsImages.get(0).getPath().startsWith("http")){
                    adapter = new ProductDetailsRecycleAdapter(getActivity(),detailsImages);
                    recycle_view.setAdapter(adapter);
                }else {
                    // A ViewStub loses its parent once inflated, so this check keeps it from being
                    // inflated a second time, which would throw.
                    if (viewStub_no_evaluation.getParent() != null) {
                        viewStub_no_evaluation.inflate();
                        // After inflation, the stub's content is found under this id, not under
                        // the stub's own id.
                        View viewStub_no_page = view.findViewById(R.id.viewStub_no_page);
                        ImageView iv_image = (ImageView) viewStub_no_page.findViewById(R.id.iv_image);
                        TextView tv_content = (TextView) viewStub_no_page.findViewById(R.id.tv_content);
                        iv_image.setImageResource(R.mipmap.goods_no_params_icon);
                        tv_content.setText(R.string.goods_no_params);
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void onRefresh(List<ProductDetailsImageBean> images){
        // Null or empty lists are ignored, and so is any refresh while no adapter exists, such as
        // after the empty state was chosen.
        if(images != null && images.size() > 0 && adapter != null){
            adapter.onRefresh(images);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
