/*
 * Lists area names from a list of area records in a plain ListView adapter and highlights one
 * selected row. The constructor copies every record's area name into citiesData once, so later
 * changes to the record list are not seen. getView reuses FirstSearchAreaAdapter.ViewHolder as its
 * row tag. clearSelection sets which row is highlighted.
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
 * 省、市、区信息适配器
 */
public class SecondSearchAreaAdapter extends android.widget.BaseAdapter {
    private List<String> citiesData;
    private LayoutInflater mInflater = null;
    private Context context;

    private List<CityListObject.RECORDSBean> recordSBeenList;
    public int selectPosition = 0;

    public SecondSearchAreaAdapter(Context context,
                                   List<CityListObject.RECORDSBean> recordSBeenList) {
        this.context = context;
        this.recordSBeenList = recordSBeenList;
        mInflater = LayoutInflater.from(context);
        // A null record list leaves citiesData null, and getCount then reports zero rows.
        if (recordSBeenList != null) {
            initCityList(recordSBeenList);
        }
    }

    private void initCityList(List<CityListObject.RECORDSBean> recordSBeenList) {
        citiesData = new ArrayList<>();
        for (CityListObject.RECORDSBean recordSBean :
                recordSBeenList) {
            citiesData.add(recordSBean.getArea_name());
        }
    }

    @Override
    public int getCount() {
        return citiesData == null ? 0 : citiesData.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position itself, not the record or the area name.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are tagged with FirstSearchAreaAdapter's holder type, so any convertView passed
        // back must carry that holder.
        FirstSearchAreaAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new FirstSearchAreaAdapter.ViewHolder();
            convertView = mInflater.inflate(R.layout.pcd_list_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (FirstSearchAreaAdapter.ViewHolder) convertView.getTag();
        }
        holder.text.setText(citiesData.get(position));
        // Both branches set the color, so a recycled row never keeps the highlight of a row that
        // is no longer selected.
        if (selectPosition == position) {
            holder.text.setTextColor(context.getResources().getColor(R.color.text3333));
        } else {
            holder.text.setTextColor(context.getResources().getColor(R.color.text9999));
        }
        return convertView;
    }

    /**
     * This only stores the index and does not redraw, so the caller must call
     * notifyDataSetChanged. The default of 0 highlights the first row.
     */
    public void clearSelection(int position) {
        selectPosition = position;
    }

    static class ViewHolder {
        public TextView text;
    }

}
