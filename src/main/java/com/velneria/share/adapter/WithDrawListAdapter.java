/*
 * Binds a list of withdrawal records to rows of a list view, showing amount, status label, card
 * source and a date label relative to the current time. Callers fill the list returned by
 * getDataList, and getView reads it on each row bind. getView reuses one tag-cached ViewHolder per
 * inflated row. It asks needTitle whether the row starts a new group, judged by the records' month
 * values, and calls getWeekday for the weekday text. getWeek and dayForWeek are static helpers
 * that turn date strings into weekday values.
 */
package com.velneria.share.adapter;

import android.content.Context;
import android.net.ParseException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.bean.BalanceStateObj;
import com.telratix.lpclasslibraries.view.LPViewUtils;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WithDrawListAdapter extends IBaseAdapter{
	private ArrayList<BalanceStateObj> list=new ArrayList<BalanceStateObj>();
	private Context mContext;
	
	public WithDrawListAdapter(Context context) {
		mContext=context;
	}
	
	/**
	 * Returns the backing list itself, so entries added or removed through it are exactly what
	 * getCount and getView read.
	 */
	public ArrayList<BalanceStateObj> getDataList(){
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
		// The row position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView =View.inflate(mContext, R.layout.item_balance_statement, null);
		}
		// Views passed back in as convertView already carry their holder in the tag, so view
		// injection runs once per inflated row.
		ViewHolder holder=ViewHolder.getStateHolder(convertView);
		
		double money=list.get(position).getDrawmoney();
		// Two decimals always, a third only when nonzero: 12.5 gives 12.50, 12.345 gives 12.345,
		// and 12.3456 rounds to 12.346.
		DecimalFormat df= new DecimalFormat("0.00#");
		holder.cash.setText("+"+df.format(money));
		
		int status=list.get(position).getStatus();
		// Only statuses 0 and 1 set a label and color; any other value leaves the state view as it
		// was.
		switch (status) {
		case 0:
			holder.state.setText("审核中");
			holder.state.setTextColor(mContext.getResources().getColor(R.color.color_tv_rate));
			break;
		case 1:
			holder.state.setText("已完成");
			holder.state.setTextColor(mContext.getResources().getColor(R.color.color_btn_all));
			break;
		default:
			break;
		}
		String name=list.get(position).getCardsource().replace("\n", "");
		holder.name.setText(name);
		
		long forTime=list.get(position).getBeginTime();
		// The hyphen pattern lets one split yield year, month, day, hour and minute at indexes 0
		// to 4, for both the record time and now.
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		String drawTime=simpleDate.format(forTime);
		String curTime=simpleDate.format(System.currentTimeMillis());
		String[] curs=curTime.split("-");
		String curMonth=new StringBuilder().append(curs[1]).append("月").toString();
		String curDays=new StringBuilder().append(curs[1]).append("-").append(curs[2]).toString();
		String weekDays=getWeekday(forTime);
		
		String[] split=drawTime.split("-");
		// Hour and minute such as 09 and 30 join as 09:30, used only when the record is from
		// today.
		String newTimes=new StringBuilder().append(split[3]).append(":").append(split[4]).toString();
		String drawDays=new StringBuilder().append(split[1]).append("-").append(split[2]).toString();
		String drawMonth= new StringBuilder().append(split[1]).append("月").toString();
		
		// The header row and its companion view show for the first row and wherever the month
		// value changes from the row above.
		if (needTitle(position)) {
			holder.month.setVisibility(View.VISIBLE);
			holder.view.setVisibility(View.VISIBLE);
		} else {
			holder.month.setVisibility(View.GONE);
			holder.view.setVisibility(View.GONE);
		} 
		// Comparing year and month together keeps the same month of another year out of the
		// this-month branch. Older months show their month label with the date and weekday; this
		// month shows the date and weekday, or for today the time and a today label.
		if (!curs[0].equals(split[0]) || !curMonth.equals(drawMonth)) {
			holder.month.setText(drawMonth);
			holder.date.setText(drawDays);
			holder.time.setText(weekDays);
		} else {
			if (!curDays.equals(drawDays)) {
				holder.month.setText("本月");
				holder.date.setText(drawDays);
				holder.time.setText(weekDays);
			} else {
				holder.month.setText("本月");
				holder.date.setText(newTimes);
				holder.time.setText("今天");
			}
		}
		return convertView;
	}

	@SuppressWarnings("unused")
	private void setBankIcon(ViewHolder holder,int position){
		String name=list.get(position).getCardsource().replace("\n", "");
		if (name.contains("中国银行")) {
			holder.icon.setBackgroundResource(R.drawable.logo_boc);
		} else if (name.contains("建设银行")) {
			holder.icon.setBackgroundResource(R.drawable.logo_ccb);
		}else if (name.contains("交通银行")) {
			holder.icon.setBackgroundResource(R.drawable.logo_bcm);
		}else if (name.contains("招商银行")) {
			holder.icon.setBackgroundResource(R.drawable.logo_cmb);
		}else if (name.contains("工商银行")) {
			holder.icon.setBackgroundResource(R.drawable.logo_icbc);
		}else if (name.contains("农业银行")) {
			holder.icon.setBackgroundResource(R.drawable.logo_abc);
		}else if (name.contains("兴业银行")) {
			holder.icon.setBackgroundResource(R.drawable.logo_cib);
		}else if (name.contains("民生银行")) {
			holder.icon.setBackgroundResource(R.drawable.logo_cmsb);
		}else if (name.contains("光大银行")) {
			holder.icon.setBackgroundResource(R.drawable.logo_ceb);
		}else if (name.contains("邮政银行")) {
			holder.icon.setBackgroundResource(R.drawable.logo_psbc);
		}else if (name.contains("中信银行")) {
			holder.icon.setBackgroundResource(R.drawable.logo_citic);
		}
	}
	static class ViewHolder{
		@LPViewInject(R.id.iv_bank_icon) ImageView icon;
		@LPViewInject(R.id.tv_name) TextView name;
		@LPViewInject(R.id.tv_time) TextView time;
		@LPViewInject(R.id.tv_date) TextView date;
		@LPViewInject(R.id.tv_month) TextView month;
		@LPViewInject(R.id.tv_withdraw_cash) TextView cash;
		@LPViewInject(R.id.tv_withdraw_state) TextView state;
		@LPViewInject(R.id.view) View view;
		public ViewHolder(View convertView) {
			LPViewUtils.inject(this, convertView);
		}
		public static ViewHolder getStateHolder(View convertView){
			ViewHolder holder=(ViewHolder)convertView.getTag();
			if (holder==null) {
				holder=new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
	
	/**
	 * Group boundaries come from each record's getMonth value, not from the begin time used for
	 * the labels; a null month on either row counts as no boundary.
	 */
	private boolean needTitle(int position) {
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}
		BalanceStateObj  currentEntity = (BalanceStateObj ) getItem(position);
		BalanceStateObj  previousEntity = (BalanceStateObj ) getItem(position - 1);
		if (null == currentEntity || null == previousEntity) {
			return false;
		}
		String currentTitle= currentEntity.getMonth();
		String previousTitle = previousEntity.getMonth();
		if (null == previousTitle || null == currentTitle) {
			return false;
		}
		if (currentTitle.equals(previousTitle)) {
			return false;
		}
		return true;
	}
	/**
	 * If parsing fails the calendar keeps the current time, so the weekday of now is returned.
	 * DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, and each value appends one character.
	 */
	public static String getWeek(String pTime,SimpleDateFormat sdf) {

		String Week = "周";

		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}

		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "天";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		return Week;
	}
	/*
	 * 根据时间获得星期
	 * */
	public static String getWeekday(long longDate){
		// Formatting to a date and parsing it back drops the time of day before the weekday is
		// formatted.
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdw = new SimpleDateFormat("E");
		String date = sd.format(longDate);
		Date d = null;
		try {
			d = sd.parse(date);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		String res=sdw.format(d);
		// Keeps only the last character of the locale's short weekday name after the prefix.
		return "周"+res.substring(res.length()-1);
	}
	/**
	 * Maps Calendar's Sunday-first numbering to Monday as 1 through Sunday as 7: DAY_OF_WEEK 1
	 * becomes 7 and 4 becomes 3. A parse failure leaves the current day in use.
	 */
	public static int dayForWeek(String pTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		int dayForWeek = 0;
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			dayForWeek = 7;
		} else {
			dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		}
		return dayForWeek;
	}
	
}
