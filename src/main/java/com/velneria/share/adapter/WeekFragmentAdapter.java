/*
 * Feeds a weekly ranking list where each WeekFragmentObj becomes an item_rank row with rank, name,
 * weekly income, level and a circular avatar. getView compares each row's id with the user id kept
 * in preferences, Base64-decoding the stored value first. It paints the current user's row in one
 * colour and every other row in another, and setTVnum then colours the rank badge by rank.
 * RankViewHolder injects the child views once per view and keeps them in the view's tag for reuse.
 */
package com.velneria.share.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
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
import com.telratix.lpclasslibraries.view.LPViewUtils;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.widget.RoundAngleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class WeekFragmentAdapter extends BaseAdapter {
	private ArrayList<WeekFragmentObj> list=new ArrayList<WeekFragmentObj>();
	private Context mContext;
	public WeekFragmentAdapter(Context context) {
		mContext=context;	
	}
	public ArrayList<WeekFragmentObj> getDataList(){		
		return list;
	}

	@Override
	public int getCount() {
		return  list.size();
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
RankViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_rank, null);
		}
		holder = RankViewHolder.getRankViewHolder(convertView);
		for (int j = 0; j < 10; j++) {
			
			//变颜色
			String id=list.get(position).getId();
			// The stored USER_ID is Base64 text; decoding it gives the bytes of the plain id,
			// which become a String in the platform default charset before being compared with the
			// row's id.
			String str=LPPrefUtils.getString("USER_ID", "");
			byte[] user_id=Base64Coder.decode(str);
			String userid=new String(user_id);
			LPPrefUtils.getString("ORRANK","");
			// Both branches set all three text colours, so a recycled row that showed the current
			// user is repainted when it shows someone else.
			if (userid.equals(id)) {
				Log.i("weekadapter_eque", "1111111");
				holder.tv_number.setTextColor(Color.parseColor("#f47979"));
				holder.tv_name.setTextColor(Color.parseColor("#f47979"));
				holder.tv_rate.setTextColor(Color.parseColor("#f47979"));
			}else{
				holder.tv_number.setTextColor(Color.parseColor("#666666"));
				holder.tv_name.setTextColor(Color.parseColor("#666666"));
				holder.tv_rate.setTextColor(Color.parseColor("#666666"));
			}
	
		int num=list.get(position).getRank();
		// The rank text goes into tv_number, while setTVnum colours the background of tv_num; both
		// fields are bound from the same layout.
		holder.tv_number.setText(new StringBuilder().append(num).toString());
		setTVnum(holder,num);
		// 绘制一个格式化后的数字
		DecimalFormat fnum = new DecimalFormat("0.00#");
		holder.tv_name.setText(list.get(position).getName());
		holder.tv_rate.setText("￥"+fnum.format(list.get(position).getWeekIncome()));
		holder.tv_level.setText(list.get(position).getLevel());
		
		// A non-empty avatar is prefixed with API.IMAGE. An empty one is passed unchanged, so no
		// address made of the prefix alone is requested; both calls use circleOptions built with
		// img_head.
		if(!TextUtils.isEmpty(list.get(position).getAvatar())){
		ImageLoader.getInstance().displayImage(API.IMAGE+list.get(position).getAvatar(), holder.iv_pic,LPBitmapConfig.circleOptions(R.drawable.img_head));
		}else{
			ImageLoader.getInstance().displayImage(list.get(position).getAvatar(), holder.iv_pic,LPBitmapConfig.circleOptions(R.drawable.img_head));
		}
		}
		
		return convertView;
	}
	
	/**
	 * The argument is the rank. Ranks 1 to 3 get their own badge background, and every other
	 * value, including 0, gets the default colour, which also resets recycled rows.
	 */
	private void setTVnum(RankViewHolder holder,int position){
		switch (position) {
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
	
	static class RankViewHolder{
		@LPViewInject(R.id.tv_item_num) TextView tv_num;
		@LPViewInject(R.id.iv_pic) RoundAngleImageView iv_pic;
		@LPViewInject(R.id.tv_item_name) TextView tv_name;
		@LPViewInject(R.id.tv_item_rate) TextView tv_rate;
		@LPViewInject(R.id.tv_level) TextView tv_level;
		@LPViewInject(R.id.tv_item_number) TextView tv_number;
		public RankViewHolder(View convertView) {
			LPViewUtils.inject(this,convertView);
		}
		/**
		 * Returns the holder cached in the view's tag, creating and tagging one on first use; the
		 * view must be inflated from item_rank so the injected ids exist.
		 */
		public static RankViewHolder getRankViewHolder(View convertView){
			RankViewHolder rank = (RankViewHolder) convertView.getTag();
			if(rank==null){
				rank=new RankViewHolder(convertView);
				convertView.setTag(rank);
			}
			return rank;
		}
		
	}

}
