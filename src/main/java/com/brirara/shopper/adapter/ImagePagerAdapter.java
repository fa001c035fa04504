package com.brirara.shopper.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brirara.shopper.fragment.ImageDetailFragment;

import java.util.ArrayList;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {

	private static final String TAG = "ImagePagerAdapter";

	public ArrayList<String> fileList;


	public ArrayList<ImageDetailFragment> fragments;

	public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
		super(fm);
		this.fileList = fileList;
		fragments = new ArrayList<ImageDetailFragment>();
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so getItem is never asked for a position.
		return fileList == null ? 0 : fileList.size();
	}

	@Override
	public Fragment getItem(int position) {
		String url;
		if(fileList.get(position).contains("http")){
			url = fileList.get(position);
		}else{
			url = "File://" + fileList.get(position);
		}

		// Fragments are created for every uncached index up to position, so cached indices
		// match positions whatever order pages are first requested in.
		while(fragments.size() <=position){
			String item = fileList.get(fragments.size());
			ImageDetailFragment fragment = new ImageDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString("url", fragments.size() == position ? url : (item.contains("http") ? item : "File://" + item));
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		return fragments.get(position);

	}

}
