/*
 * Binds TaskObj records to item_task rows showing title, cover image, two reward amounts and a
 * status badge with a remaining count. Before each row is filled, getInfo decodes two
 * Base64-encoded preference values into the reward and forreward fields. getView formats these as
 * the scan and share amounts, and setStatus uses forreward as the divisor for the remaining count.
 * Rows are recycled through TaskViewHolder, which is cached in each view's tag and filled by
 * annotation injection.
 */
package com.velneria.share.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.bean.TaskObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.logic.Base64Coder;
import com.telratix.lpclasslibraries.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telratix.lpclasslibraries.global.LPBitmapConfig;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.view.LPViewUtils;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TaskAdapter extends IBaseAdapter {
	private ArrayList<TaskObj> list = new ArrayList<TaskObj>();
	private Context mContext;

	/**
	 * getInfo refreshes these decoded preference strings at the start of every getView, and all
	 * rows share them.
	 */
	private String reward;
	private String forreward;
	private int residueNum;

	public TaskAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Returns the live backing list, not a copy.
	 */
	public ArrayList<TaskObj> getDataList() {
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

		// Runs before binding so that both reward strings reflect the current preferences for this
		// row.
		getInfo();
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_task, null);
		}

		TaskViewHolder holder = TaskViewHolder.getTaskViewHolder(convertView);
		holder.title.setText(list.get(position).getTitle());

		DecimalFormat fnum = new DecimalFormat("0.00#");
		// Both amounts are set only when both decoded strings are non-empty; otherwise the texts
		// keep what the layout or a recycled row held. A value such as 0.3 shows as ￥0.30.
		if (!TextUtils.isEmpty(forreward) && !TextUtils.isEmpty(reward)) {
			holder.share_cash.setText("￥" + fnum.format(Double.parseDouble(forreward)));
			holder.scan_cash.setText("￥" + fnum.format(Double.parseDouble(reward)));
		}
		// A non-empty cover path gets the API.IMAGE prefix. An empty or null one is passed
		// unprefixed, with the same default_img options.
		if (!TextUtils.isEmpty(list.get(position).getCoverImg())) {
			
			ImageLoader.getInstance().displayImage(API.IMAGE + list.get(position).getCoverImg(), holder.img,
					LPBitmapConfig.options(R.drawable.default_img));
		} else {
			ImageLoader.getInstance().displayImage(list.get(position).getCoverImg(), holder.img,
					LPBitmapConfig.options(R.drawable.default_img));
		}
		// Status styling runs after the amounts are filled, so it can recolor the texts just set.
		setStatus(position, holder);
		return convertView;
	}

	/**
	 * Styles the badge, amount colors, remaining count and title icon for status 3 and 4. Any
	 * other status changes nothing, so a recycled row keeps its previous styling.
	 */
	@SuppressLint("NewApi")
	private void setStatus(int position, TaskViewHolder holder) {
		int status = list.get(position).getStatus();
		switch (status) {
		case 3:
			holder.status.setBackgroundResource(R.drawable.first_list_going);
			holder.status.setTextColor(mContext.getResources().getColor(R.color.color_grade));
			holder.status.setText("进行中");

			double totalCash = list.get(position).getBudget_amount();

			if (!TextUtils.isEmpty(forreward)) {
				// Rounding up gives, for a budget of 5.00 and forreward 0.40, 12.5 shown as 13. A
				// decoded value that is not a number throws NumberFormatException. The result goes
				// into the residueNum field, which the next line displays.
				residueNum = (int) Math.ceil(totalCash / Double.parseDouble(forreward));
			}
			holder.residueNum.setText(new StringBuilder().append(residueNum));
			holder.residueNum.setTextColor(mContext.getResources().getColor(R.color.item_task_residuenum));
			holder.item_task_titlename_img.setImageResource(R.drawable.bt_my_self_sex_press);

			holder.share_cash.setTextColor(mContext.getResources().getColor(R.color.item_task_status));
			holder.scan_cash.setTextColor(mContext.getResources().getColor(R.color.item_task_status));
			break;

		case 4:
			holder.share_cash.setTextColor(mContext.getResources().getColor(R.color.color_login_pressed));
			holder.scan_cash.setTextColor(mContext.getResources().getColor(R.color.color_login_pressed));

			holder.status.setBackgroundResource(R.drawable.first_list_end);
			holder.status.setText("已结束");
			holder.status.setTextColor(mContext.getResources().getColor(R.color.color_bgground_all));
			// An ended task always shows 0 remaining, whatever its budget.
			holder.residueNum.setText("0");
			holder.residueNum.setTextColor(mContext.getResources().getColor(R.color.item_task_residuenum));
			holder.item_task_titlename_img.setImageResource(R.drawable.bt_my_self_sex_normal);
			break;

		default:
			break;
		}
	}

	/**
	 * Reads both preferences with an empty default and decodes each from Base64 into text. The two
	 * reads are independent, so their order does not matter.
	 */
	private void getInfo() {
		String stringOne = LPPrefUtils.getString("USER_REWARD", "");
		String stringTow = LPPrefUtils.getString("USER_FORREWARD", "");
		reward = new String(Base64Coder.decode(stringOne));
		forreward = new String(Base64Coder.decode(stringTow));
	}

	/**
	 * The private constructor injects the views from their LPViewInject ids. The outer adapter can
	 * reach the private members because the class is nested.
	 */
	static class TaskViewHolder {
		@LPViewInject(R.id.img)
		RoundAngleImageView img;
		@LPViewInject(R.id.item_task_status)
		TextView status;
		@LPViewInject(R.id.view)
		View view;
		@LPViewInject(R.id.ll)
		LinearLayout ll;
		@LPViewInject(R.id.item_tv_scan_cash)
		TextView scan_cash;
		@LPViewInject(R.id.item_tv_share_cash)
		TextView share_cash;
		@LPViewInject(R.id.item_task_titlename)
		TextView title;
		@LPViewInject(R.id.item_last_num)
		TextView residueNum;

		@LPViewInject(R.id.item_task_titlename_img)
		ImageView item_task_titlename_img;

		private TaskViewHolder(View convertView) {
			LPViewUtils.inject(this, convertView);
		}

		/**
		 * Reuses the holder kept in the row's tag and creates and tags one only the first time a
		 * row is seen, so injection runs once per inflated view.
		 */
		private static TaskViewHolder getTaskViewHolder(View convertView) {
			TaskViewHolder holder = (TaskViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new TaskViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
}
