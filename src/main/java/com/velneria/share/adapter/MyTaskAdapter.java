/*
 * Binds a list of TaskObj records to item_mytask rows, showing each task's title, total income,
 * status and per-platform effective scan counts. getView reuses the row view when it can and
 * fetches or creates the MyTaskViewHolder cached in the view's tag. It then hides all six platform
 * layouts and reveals and fills only those listed in the task's pf entries. setStatus styles the
 * row by status code and, for status 3, derives a remaining count from the budget and a
 * Base64-encoded preference value. Callers fill the backing list through getDataList.
 */
package com.velneria.share.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.bean.ScanNumObj;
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
import java.util.List;

public class MyTaskAdapter extends IBaseAdapter {
	/**
	 * getDataList returns this same list without copying it, so whatever a caller adds or removes
	 * there is exactly what getCount, getItem and getView read.
	 */
	private ArrayList<TaskObj> list = new ArrayList<TaskObj>();
	private Context mContext;

	public MyTaskAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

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
		// The id is just the position, so it does not follow an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the ListView has no recycled one to hand back, and the
		// holder lookup below then injects its views once.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_mytask, null);
		}
		MyTaskViewHolder myTaskViewHolder = MyTaskViewHolder.getMyTaskViewHolder(convertView);
		// A recycled row may still show platform layouts from an earlier task, so all six are
		// hidden first and only those in this task's pf list are made visible again.
		setInvisible(myTaskViewHolder);
		list.get(position).getTotalScanNum();
		double totalIncome = list.get(position).getTotalMoney();
		// The pattern keeps at least two and at most three decimals: 5 becomes 5.00, 3.1 becomes
		// 3.10, and 2.125 stays 2.125.
		DecimalFormat fnum = new DecimalFormat("0.00#");
		myTaskViewHolder.totalCash.setText("￥" + fnum.format(totalIncome));
		setStatus(position, myTaskViewHolder);
		myTaskViewHolder.title.setText(list.get(position).getTitle());

		// Each pf entry pairs a platform id with an effective scan count. Repeated ids write to
		// the same text view, so the last entry wins, and an empty list leaves every platform
		// layout hidden.
		List<ScanNumObj> pf = list.get(position).getPf();

		for (int i = 0; i < pf.size(); i++) {
			// platformId is parsed as an integer, so a non-numeric value throws
			// NumberFormatException. Ids outside 1 to 6 fall to default and show nothing.
			switch (Integer.valueOf(pf.get(i).platformId)) {
			case 1:
				int scan_qq = pf.get(i).effective_scan_num;
				myTaskViewHolder.tv_qq.setText(scan_qq + "");
				myTaskViewHolder.iv_ic_qq.setVisibility(View.VISIBLE);
				break;
			case 2:
				int scan_qzone = pf.get(i).effective_scan_num;
				myTaskViewHolder.tv_qzone.setText(scan_qzone + "");
				myTaskViewHolder.iv_ic_qq_zone.setVisibility(View.VISIBLE);
				break;
			case 3:
				int scan_wechat = pf.get(i).effective_scan_num;
				myTaskViewHolder.tv_wechat.setText(scan_wechat + "");
				myTaskViewHolder.iv_ic_wechat.setVisibility(View.VISIBLE);
				break;
			case 4:
				int scan_friends = pf.get(i).effective_scan_num;
				myTaskViewHolder.tv_friends.setText(scan_friends + "");
				myTaskViewHolder.iv_ic_friends.setVisibility(View.VISIBLE);
				break;
			case 5:
				int scan_sina = pf.get(i).effective_scan_num;
				myTaskViewHolder.tv_sina.setText(scan_sina + "");
				myTaskViewHolder.iv_ic_sina.setVisibility(View.VISIBLE);
				break;
			case 6:
				int scan_tweb = pf.get(i).effective_scan_num;
				myTaskViewHolder.tv_tweibo.setText(scan_tweb + "");
				myTaskViewHolder.iv_ic_t_weibo.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
		// A non-empty cover path gets the API.IMAGE prefix. An empty or null one is passed to the
		// loader unprefixed, with the same default_img options.
		if (!TextUtils.isEmpty(list.get(position).getCoverImg())) {
			
			ImageLoader.getInstance().displayImage(API.IMAGE + list.get(position).getCoverImg(),
					myTaskViewHolder.img, LPBitmapConfig.options(R.drawable.default_img));
		} else {
			ImageLoader.getInstance().displayImage(list.get(position).getCoverImg(), myTaskViewHolder.img,
					LPBitmapConfig.options(R.drawable.default_img));
		}
		return convertView;
	}

	/**
	 * Shows platform layouts from the task's platforms string array instead of pf and leaves the
	 * scan count texts untouched. Every layout is hidden first, so only the listed ids remain
	 * visible.
	 */
	private void getPlatform(MyTaskViewHolder holder, int position) {
		setInvisible(holder);
		String[] platforms = list.get(position).getPlatforms();
		for (int j = 0; j < platforms.length; j++) {
			String platform = platforms[j];
			setPlatform(holder, platform);
		}
	}

	/**
	 * Uses the same numbering as getView: 1 iv_ic_qq, 2 iv_ic_qq_zone, 3 iv_ic_wechat, 4
	 * iv_ic_friends, 5 iv_ic_sina, 6 iv_ic_t_weibo. A non-numeric string throws
	 * NumberFormatException.
	 */
	private void setPlatform(MyTaskViewHolder myTaskViewHolder, String platform) {
		switch (Integer.valueOf(platform)) {
		case 1:
			myTaskViewHolder.iv_ic_qq.setVisibility(View.VISIBLE);
			break;
		case 2:
			myTaskViewHolder.iv_ic_qq_zone.setVisibility(View.VISIBLE);
			break;
		case 3:
			myTaskViewHolder.iv_ic_wechat.setVisibility(View.VISIBLE);
			break;
		case 4:
			myTaskViewHolder.iv_ic_friends.setVisibility(View.VISIBLE);
			break;
		case 5:
			myTaskViewHolder.iv_ic_sina.setVisibility(View.VISIBLE);
			break;
		case 6:
			myTaskViewHolder.iv_ic_t_weibo.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	/**
	 * Styles the status badge, the title icon and the remaining count for status 3 and 4. Any
	 * other status leaves those views as the recycled row had them.
	 */
	private void setStatus(int position, MyTaskViewHolder myTaskViewHolder) {
		int status = list.get(position).getStatus();
		// The preference holds Base64 text, which is decoded here and, when non-empty, parsed as a
		// double to serve as the divisor below.
		String stringTow = LPPrefUtils.getString("USER_FORREWARD", "");
		String forreward = new String(Base64Coder.decode(stringTow));
		switch (status) {
		case 3:
			double totalCash = list.get(position).getBudget_amount();
			int residueNum;
			if (!TextUtils.isEmpty(forreward)) {
				// Rounding up counts a partial share as a whole one: a budget of 10.00 with a
				// value of 0.30 gives 33.33 and shows 34. If the decoded text is not a number,
				// parsing throws NumberFormatException.
				residueNum = (int) Math.ceil(totalCash / Double.parseDouble(forreward));
				myTaskViewHolder.resNum.setText(new StringBuilder().append(residueNum));
			}
			myTaskViewHolder.status.setText(mContext.getResources().getString(R.string.item_task_state));
			myTaskViewHolder.status.setTextColor(mContext.getResources().getColor(R.color.color_grade));
			myTaskViewHolder.status.setBackgroundResource(R.drawable.statues_task_isgoing);
			myTaskViewHolder.item_task_titlename_img.setImageResource(R.drawable.bt_my_self_sex_press);
			break;

		// An ended task always shows 0 remaining and switches the count and total texts to the
		// color_without_rank color.
		case 4:
			myTaskViewHolder.resNum.setText("0");
			myTaskViewHolder.status.setText(mContext.getResources().getString(R.string.item_state_end));
			myTaskViewHolder.status.setTextColor(mContext.getResources().getColor(R.color.color_grade));
			myTaskViewHolder.status.setBackgroundResource(R.drawable.statues_task_finished);
			myTaskViewHolder.item_task_titlename_img.setImageResource(R.drawable.bt_my_self_sex_normal);
			myTaskViewHolder.resNum.setTextColor(mContext.getResources().getColor(R.color.color_without_rank));
			myTaskViewHolder.totalCash.setTextColor(mContext.getResources().getColor(R.color.color_without_rank));
			break;

		default:
			break;
		}
	}

	/**
	 * GONE is used rather than INVISIBLE so hidden platform layouts take no space in the row.
	 */
	private void setInvisible(MyTaskViewHolder holder) {
		holder.iv_ic_qq.setVisibility(View.GONE);
		holder.iv_ic_qq_zone.setVisibility(View.GONE);
		holder.iv_ic_friends.setVisibility(View.GONE);
		holder.iv_ic_wechat.setVisibility(View.GONE);
		holder.iv_ic_sina.setVisibility(View.GONE);
		holder.iv_ic_t_weibo.setVisibility(View.GONE);

	}

	/**
	 * LPViewUtils.inject fills each field from the id in its LPViewInject annotation inside
	 * item_mytask.
	 */
	static class MyTaskViewHolder {
		@LPViewInject(R.id.img)
		RoundAngleImageView img;
		@LPViewInject(R.id.item_task_status)
		private TextView status;

		@LPViewInject(R.id.layout_qq)
		LinearLayout iv_ic_qq;
		@LPViewInject(R.id.layout_wechat)
		LinearLayout iv_ic_wechat;
		@LPViewInject(R.id.layout_qzone)
		LinearLayout iv_ic_qq_zone;
		@LPViewInject(R.id.layout_friends)
		LinearLayout iv_ic_friends;
		@LPViewInject(R.id.layout_sina)
		LinearLayout iv_ic_sina;
		@LPViewInject(R.id.layout_t_weibo)
		LinearLayout iv_ic_t_weibo;

		@LPViewInject(R.id.tv_ic_qq)
		TextView tv_qq;
		@LPViewInject(R.id.tv_ic_wechat)
		TextView tv_wechat;
		@LPViewInject(R.id.tv_ic_qzone)
		TextView tv_qzone;
		@LPViewInject(R.id.tv_ic_friends)
		TextView tv_friends;
		@LPViewInject(R.id.tv_ic_sina)
		TextView tv_sina;
		@LPViewInject(R.id.tv_ic_tweibo)
		TextView tv_tweibo;

		@LPViewInject(R.id.item_tv_total_cash)
		TextView totalCash;
		@LPViewInject(R.id.item_task_titlename)
		TextView title;
		@LPViewInject(R.id.item_tv_scan_num)
		TextView resNum;
		@LPViewInject(R.id.item_task_titlename_img)
		ImageView item_task_titlename_img;

		public MyTaskViewHolder(View convertView) {
			LPViewUtils.inject(this, convertView);
		}

		/**
		 * Returns the holder stored in the row's tag, or creates and tags one on first use, so the
		 * view lookups run only once per inflated row.
		 */
		public static MyTaskViewHolder getMyTaskViewHolder(View convertView) {
			MyTaskViewHolder myTaskViewHolder = (MyTaskViewHolder) convertView.getTag();
			if (myTaskViewHolder == null) {
				myTaskViewHolder = new MyTaskViewHolder(convertView);
				convertView.setTag(myTaskViewHolder);
			}
			return myTaskViewHolder;
		}
	}
}
