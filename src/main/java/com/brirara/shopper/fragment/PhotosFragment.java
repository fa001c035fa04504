/*
 * Shows a grid of photos passed in the fragment arguments, using ChildAdapter together with a
 * count of photos already selected. initData builds the list and the adapter once inflaterView has
 * created the view. resetFragment later swaps in new photos by refilling the same list object and
 * setting a fresh adapter. The hosting activity must be a PhotoAlbumActivity that implements
 * OnPhotoSelectListener, or the casts in onAttach and inflaterView throw.
 */
package com.brirara.shopper.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brirara.shopper.R;
import com.brirara.shopper.activity.PhotoAlbumActivity;
import com.brirara.shopper.adapter.ChildAdapter;
import com.brirara.shopper.bean.PhotoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.SupportFragment;

public class PhotosFragment extends SupportFragment {
	private OnPhotoSelectListener onPhotoSelectListener;
	private GridView gvPhotos;
	private ChildAdapter childAdapter;

	private List<PhotoInfo> photoList;
	private View view;
	private PhotoAlbumActivity aty;
	private int hasSelect = 0;

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		if (onPhotoSelectListener == null) {
			// The listener is set only while it is still null, so one already held is kept when
			// the fragment attaches again.
			onPhotoSelectListener = (OnPhotoSelectListener) act;
		}

	}

	public interface OnPhotoSelectListener {
		void OnPhotoSelect(PhotoInfo childInfo);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		aty = (PhotoAlbumActivity) getActivity();
		view = View.inflate(aty, R.layout.frag_photos, null);
		return view;
	}

	@Override
	protected void initData() {
		super.initData();
		gvPhotos = (GridView) view.findViewById(R.id.gv_photos);
		Bundle data = getArguments();
		// Defaults to 0 when the arguments carry no "selectSize".
		hasSelect = data.getInt("selectSize",0);
		photoList = new ArrayList<PhotoInfo>();
		photoList.addAll(getPhotos(data));
		childAdapter = new ChildAdapter(getActivity(), photoList, gvPhotos,hasSelect);
		gvPhotos.setAdapter(childAdapter);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
	}

	public void resetFragment(List<PhotoInfo> photoList, int hasSelect) {
		// The old adapter is detached before the shared list is cleared and refilled, and a new
		// adapter over that same list is set afterwards.
		gvPhotos.setAdapter(null);
		if (this.photoList == null) {
			this.photoList = new ArrayList<PhotoInfo>();
		} else {
			this.photoList.clear();
		}
		if (photoList != null)
			this.photoList.addAll(photoList);
		childAdapter = new ChildAdapter(getActivity(), this.photoList, gvPhotos,
				hasSelect);
		gvPhotos.setAdapter(childAdapter);
	}

	public List<PhotoInfo> getPhotos(Bundle data) {
		return toPhotos(data.getSerializable("photo_list"));
	}

	private List<PhotoInfo> toPhotos(Serializable photos) {
		// Any Serializable that is not a List gives null. The element type is not checked, so the
		// cast is unchecked.
		if (photos != null && photos instanceof List) {
			return (List<PhotoInfo>) photos;
		}
		return null;

	}
}
