/*
 * List adapter for cities that shows the index letter above a row only when it differs from the
 * previous city's letter, giving one header per group in a list sorted by letter.
 */
package com.velneria.share.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.bean.CityObj;

import java.util.List;

/**
 * 城市列表：每组第一个城市上面显示索引字母
 */
public class AreaAdapter extends IBaseAdapter {
	private Context mContext;
	private List<CityObj> list;

	public AreaAdapter(Context context, List<CityObj> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_area, null);
		}
		TextView alpha = (TextView) convertView.findViewById(R.id.alpha);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		String currentStr = list.get(position).getNameSort();
		// Row 0 is compared against a space, so its letter shows; for letters A, A, B the headers
		// are visible, hidden, visible.
		String previewStr = position > 0 ? list.get(position - 1).getNameSort() : " ";
		// Visibility is set on every call because a recycled row may still carry the state of
		// another position.
		alpha.setVisibility(previewStr.equals(currentStr) ? View.GONE : View.VISIBLE);
		alpha.setText(currentStr);
		name.setText(list.get(position).getCityName());
		return convertView;
	}

}
