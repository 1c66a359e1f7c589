/*
 * Binds WeekFragmentObj records to item_rank rows of a ranking list, showing rank number, name,
 * formatted weekly income, level and avatar. Each getView compares the item's id with a user id
 * stored Base64-encoded in preferences and gives a matching row's number, name and income texts a
 * different color. setTVnum picks the rank badge background, with a separate color for each of
 * ranks 1 to 3 and one shared color for all other ranks.
 */
package com.velneria.share.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.bean.WeekFragmentObj;
import com.velneria.share.besiness.http.API;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telratix.lpclasslibraries.global.LPBitmapConfig;
import com.velneria.share.logic.Base64Coder;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.widget.RoundAngleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class QuarterFragmentAdapter extends BaseAdapter {

	/**
	 * getDataList exposes this list without copying it, so the adapter reads whatever the caller
	 * has put there.
	 */
	private ArrayList<WeekFragmentObj> list = new ArrayList<WeekFragmentObj>();
	private Context mContext;
	private LayoutInflater mInflater;

	public QuarterFragmentAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		// The inflater is built once from the constructor's context and reused for every row.
		mInflater = LayoutInflater.from(mContext);
	}

	public ArrayList<WeekFragmentObj> getDataList() {
		return list;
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
		ViewHolder holder;
		// A new row looks up its six views once and caches them in a ViewHolder set as its tag. A
		// recycled row reads that holder back, so the tag on these rows must always be a
		// ViewHolder.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.item_rank, null);
			holder = new ViewHolder();
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_item_num);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_item_number);
			holder.iv_pic = (RoundAngleImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_rate = (TextView) convertView.findViewById(R.id.tv_item_rate);
			holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		for (int item_position = 0; item_position < 20; item_position++) {
			String id = list.get(position).getId();
			String encoded_id = LPPrefUtils.getString("USER_ID", "");
			byte[] decode_id = Base64Coder.decode(encoded_id);
			// The USER_ID preference is Base64 text, decoded to a String and compared with equals,
			// so the match is exact and case-sensitive.
			String userid = new String(decode_id);

			if (userid.equals(id)) {
				Log.i("weekadapter_eque", "1111111");
				holder.tv_number.setTextColor(Color.parseColor("#f47979"));
				holder.tv_name.setTextColor(Color.parseColor("#f47979"));
				holder.tv_rate.setTextColor(Color.parseColor("#f47979"));
			} else {
				holder.tv_number.setTextColor(Color.parseColor("#666666"));
				holder.tv_name.setTextColor(Color.parseColor("#666666"));
				holder.tv_rate.setTextColor(Color.parseColor("#666666"));
			}

			// The income shows two to three decimals: 12 appears as 12.00 and 0.125 as 0.125.
			DecimalFormat fnum = new DecimalFormat("0.00#");
			int rank = list.get(position).getRank();
			holder.tv_number.setText(new StringBuilder().append(rank));

			setTVnum(holder, rank);

			holder.tv_name.setText(list.get(position).getName());
			holder.tv_rate.setText("￥" + fnum.format(list.get(position).getWeekIncome()));
			holder.tv_level.setText(list.get(position).getLevel());
			String avatar = list.get(position).getAvatar();

			// A non-empty avatar path gets the API.IMAGE prefix. An empty or null value goes to
			// the loader unprefixed, with the same img_head options.
			if (!TextUtils.isEmpty(avatar)) {

				ImageLoader.getInstance().displayImage(API.IMAGE + avatar, holder.iv_pic,
						LPBitmapConfig.options(R.drawable.img_head));
			} else {
				ImageLoader.getInstance().displayImage(avatar, holder.iv_pic,
						LPBitmapConfig.options(R.drawable.img_head));
			}
		}
		return convertView;
	}

	/**
	 * Every rank sets a background, the default case included, so a recycled badge never keeps a
	 * top-three color from an earlier row.
	 */
	private void setTVnum(ViewHolder holder, int rank) {
		switch (rank) {
		case 1:
			holder.tv_num.setBackgroundColor(mContext.getResources().getColor(R.color.color_tv_rank_first));
			break;
		case 2:

			holder.tv_num.setBackgroundColor(mContext.getResources().getColor(R.color.color_tv_rank_second));
			break;
		case 3:

			holder.tv_num.setBackgroundColor(mContext.getResources().getColor(R.color.color_tv_rank_third));
			break;
		default:

			holder.tv_num.setBackgroundColor(mContext.getResources().getColor(R.color.color_rank_text_color));
			break;
		}

	}

	/**
	 * A plain cache of the row's views, filled by findViewById in getView rather than by
	 * injection.
	 */
	class ViewHolder {
		TextView tv_num;
		TextView tv_number;
		RoundAngleImageView iv_pic;
		TextView tv_name;
		TextView tv_rate;
		TextView tv_level;
	}
}
