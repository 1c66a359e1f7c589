/*
 * Feeds a ranking list where each TotalFragmentObj becomes one item_rank row showing rank number,
 * avatar, name, a ￥-prefixed income and level. Callers fill the list returned by getDataList, and
 * getView then reads it by position. Row views are reused through a ViewHolder kept in each view's
 * tag, and setTVnum recolours the rank badge and income according to the rank.
 */
package com.velneria.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.bean.TotalFragmentObj;
import com.velneria.share.besiness.http.API;
import com.telratix.lpclasslibraries.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telratix.lpclasslibraries.global.LPBitmapConfig;

import java.util.ArrayList;

public class TotalFragmentAdapter extends BaseAdapter {
	/**
	 * The list is never replaced, so the reference handed out by getDataList stays the adapter's
	 * live data.
	 */
	private ArrayList<TotalFragmentObj> list=new ArrayList<TotalFragmentObj>();
	private Context mContext;
	private LayoutInflater mInflater;

	public TotalFragmentAdapter(Context context) {
		mContext=context;
		mInflater=LayoutInflater.from(mContext);
	}
	/**
	 * Returns the list itself, not a copy, so callers change rows through it; the view reflects
	 * changes only after notifyDataSetChanged.
	 */
	public ArrayList<TotalFragmentObj> getDataList(){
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
		
		// Ids are positions, so an id moves whenever a row is inserted or removed ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per inflated row and kept in the tag, which spares a
		// findViewById on every scroll; recycled rows take the else branch.
		if (convertView==null) {
			convertView=mInflater.inflate(R.layout.item_rank, null);
			holder=new ViewHolder();
			holder.tv_num=(TextView)(convertView.findViewById(R.id.tv_item_num));
			holder.iv_pic=(RoundAngleImageView)(convertView.findViewById(R.id.iv_pic));
			holder.tv_name=(TextView)(convertView.findViewById(R.id.tv_item_name));
			holder.tv_rate=(TextView)(convertView.findViewById(R.id.tv_item_rate));
			holder.tv_level=(TextView)(convertView.findViewById(R.id.tv_level));
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		// The rank drives both the badge text and the colours, e.g. rank 2 shows "2" on the
		// second-place colour.
		int num=list.get(position).getRank();
		holder.tv_num.setText(new StringBuilder().append(num).toString());
		setTVnum(holder,num);
		holder.tv_name.setText(list.get(position).getName());
		holder.tv_rate.setText("￥"+list.get(position).getIncome());
		holder.tv_level.setText(list.get(position).getLevel());
		// The avatar address is API.IMAGE followed by the row's avatar path, with default_img
		// passed into the display options.
		ImageLoader.getInstance().displayImage(API.IMAGE+list.get(position).getAvatar(), holder.iv_pic, LPBitmapConfig.options(R.drawable.default_img));
		return convertView;
	}
	class ViewHolder{
		RoundAngleImageView iv_pic;
		TextView tv_name,tv_num,tv_rate, tv_level;
	}
	/**
	 * The parameter is the rank, not the list position. Every branch sets all three colours, so a
	 * recycled row never keeps the colours of the rank it showed before; any rank other than 1, 2
	 * or 3, including 0, takes the default branch.
	 */
	private void setTVnum(ViewHolder holder,int position){
		switch (position) {
		case 1:
			holder.tv_num.setTextColor(mContext.getResources().getColor(R.color.color_rank_text_color));	
			holder.tv_num.setBackgroundColor(mContext.getResources().getColor(R.color.color_tv_rank_first));
			holder.tv_rate.setTextColor(mContext.getResources().getColor(R.color.color_tv_rank_first));
			break;
		case 2: holder.tv_num.setTextColor(mContext.getResources().getColor(R.color.color_rank_text_color));
			holder.tv_num.setBackgroundColor(mContext.getResources().getColor(R.color.color_tv_rank_second));
			holder.tv_rate.setTextColor(mContext.getResources().getColor(R.color.color_tv_rank_second));
			break;
		case 3: holder.tv_num.setTextColor(mContext.getResources().getColor(R.color.color_rank_text_color));
			holder.tv_num.setBackgroundColor(mContext.getResources().getColor(R.color.color_tv_rank_third));
			holder.tv_rate.setTextColor(mContext.getResources().getColor(R.color.color_tv_rank_third));
			break;
		default: holder.tv_num.setTextColor(mContext.getResources().getColor(R.color.color_rank_text_color));
			holder.tv_num.setBackgroundColor(mContext.getResources().getColor(R.color.color_without_rank));
			holder.tv_rate.setTextColor(mContext.getResources().getColor(R.color.color_without_rank));
			break;
		}
	}

}
