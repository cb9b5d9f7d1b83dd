/*
 * Supplies the suggestion rows for an auto-complete text field from the public list mList, which
 * the caller fills or replaces. Each row is a padded brown TextView. The filter ignores the typed
 * text and hands back mList unchanged, then only triggers a refresh, so the dropdown shows exactly
 * what mList holds.
 */
package com.melsanor.sdk.login;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.melsanor.sdk.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱自动补全适配器，候选项由调用方填入mList
 */
public class AutoTextViewAdapter extends BaseAdapter implements Filterable {

	public List<String> mList = new ArrayList<String>();
	private Context mContext;

	public AutoTextViewAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only if it is a TextView. Padding, size, colour and text are
		// set again on every call, so reused and new rows look the same.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		int padding = DensityUtil.dip2px(mContext, 8);
		tv.setPadding(padding, padding, padding, padding);
		// The size is already converted from 16dp to pixels, so it is set with COMPLEX_UNIT_PX.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 16));
		tv.setTextColor(Color.parseColor("#ad7329"));
		tv.setText(mList.get(position));
		return tv;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				results.values = mList;
				results.count = mList.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				notifyDataSetChanged();
			}
		};
	}
}
