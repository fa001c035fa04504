/*
 * Shows district names for the address picker and highlights one selected row. The constructor
 * copies each record's area name into districtData, which backs both the count and the row text.
 * The selected index is set through clearSelection or the public field, and the caller must redraw
 * the list before the new highlight appears.
 */
package com.brirara.shopper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirara.shopper.R;
import com.brirara.shopper.bean.CityListObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择（区县）Adapter
 *
 */
public class ThirdSearchAreaAdapter extends android.widget.BaseAdapter {

	private Context context;
	private LayoutInflater mInflater = null;
	/**
	 * Defaults to 0, so the first district is highlighted until another index is set.
	 */
	public int selectPosition;
	private List<CityListObject.RECORDSBean> recordSBeenList;
	private List<String> districtData;

	public ThirdSearchAreaAdapter(Context context, List<CityListObject.RECORDSBean> city_info) {
		this.context = context;
		recordSBeenList = city_info;
		mInflater = LayoutInflater.from(context);
		// With a null list, districtData stays null and getCount returns 0.
		if (null != city_info) {
			// 初始化区列表
			initCityList(city_info);
		}
	}

	// 初始化区列表
	private void initCityList(List<CityListObject.RECORDSBean> city_info) {
		districtData = new ArrayList<String>();
		for (CityListObject.RECORDSBean recordSBean : city_info) {
			districtData.add(recordSBean.getArea_name());
		}
	}

	public int getCount() {
		return districtData == null ? 0 : districtData.size();
	}

	public Object getItem(int position) {
		// Returns the index itself, not the record.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Uses FirstSearchAreaAdapter's holder type, filled from the text view of the
		// pcd_list_item layout.
		FirstSearchAreaAdapter.ViewHolder holder;
		if (convertView == null) {
			holder = new FirstSearchAreaAdapter.ViewHolder();
			convertView = mInflater.inflate(R.layout.pcd_list_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (FirstSearchAreaAdapter.ViewHolder) convertView.getTag();
		}
		holder.text.setText(districtData.get(position));

		if (selectPosition == position) {
			holder.text.setTextColor(context.getResources().getColor(R.color.text3333));
		} else {
			holder.text.setTextColor(context.getResources().getColor(R.color.text9999));
		}
		return convertView;
	}

	public void clearSelection(int position) {
		selectPosition = position;
	}

	static class ViewHolder {
		public TextView text;
	}

}
