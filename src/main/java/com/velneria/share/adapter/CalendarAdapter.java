/*
 * Builds a 42-cell month grid (six rows of seven) for a GridView and marks sign-in rewards on day
 * cells. The constructor turns a base date plus a month and year offset into a target year and
 * month. getCalendar then asks SpecialCalendar for the month length, the first weekday and the
 * previous month's length, and getweek fills dayNumber and flags today's cell. getView shows only
 * the target month's days and draws "+value" markers from dataList timestamps or, when dataList is
 * empty, from mapList string keys. In both sources the date separator chooses the marker style.
 */
package com.velneria.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.bean.DataInfo;
import com.velneria.share.util.SpecialCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 日历gridview中的每一个item显示的textview
 */

public class CalendarAdapter extends BaseAdapter {
	/**
	 * These four fields are filled by getCalendar; dayOfWeek is also the grid index of the month's
	 * first day.
	 */
	private boolean isLeapyear = false; // 是否为闰年
	private int daysOfMonth = 0; // 某月的天数
	private int dayOfWeek = 0; // 某月第一天是星期几
	private int lastDaysOfMonth = 0; // 上一个月的总天数
	private Context context;
	/** 日历格子中显示的日期 */
	private String[] dayNumber = new String[42];
	/** 系统当前时间 */
	private String sysDate;
	/** 当前真实年 */
	private String sys_year;
	/** 当前真实月 */
	private String sys_month;
	/** 当前真实日 */
	private String sys_day;
	/**
	 * Stays -1 when the real today is not in the shown month, so no corner mark is drawn.
	 */
	private int currentFlag = -1; // 用于标记当天
	private String showYear; // 用于在头部显示的年份
	private String showMonth; // 用于在头部显示的月份
	private String animalsYear; // 用于在头部显示的生肖
	private String leapMonth; // 闰哪一个月
	private String cyclical; // 天干地支
	/** 当前所在年 */
	private String currentYear;
	/** 当前所在月 */
	private String currentMonth;
	/** 当前所在日 */
	private String currentDay;

	/**
	 * If this list has any entries, getView uses it and ignores mapList.
	 */
	private List<DataInfo> dataList = new ArrayList<DataInfo>();

	private Map<String, Long> mapList = new HashMap<String, Long>();
	private SpecialCalendar sc = null;

	/**
	 * The "yyyy-M-d" pattern writes month and day without leading zeros, so month 3 is stored as
	 * "3" and matches String.valueOf(3) later.
	 */
	public CalendarAdapter() {
		sysDate = new SimpleDateFormat("yyyy-M-d").format(new Date());
		sys_year = sysDate.split("-")[0];
		sys_month = sysDate.split("-")[1];
		sys_day = sysDate.split("-")[2];
	}

	public CalendarAdapter(Context context, int jumpMonth, int jumpYear,
			int year_c, int month_c, int day_c) {
		this();
		this.context = context;
		sc = new SpecialCalendar();
		int world_year = year_c + jumpYear; // 得到跳转到的年份
		int world_month = month_c + jumpMonth; // 得到跳转到的月份
		int message_year = 0;
		int message_month = 0;
		// Positive world_month adds whole years, one fewer when it is a multiple of 12:
		// world_month 14 gives year + 1, world_month 12 gives year + 0. Zero or negative subtracts
		// one year plus world_month / 12: 0 and -2 give year - 1, -12 gives year - 2.
		message_year = world_month > 0 ? world_year
				+ (world_month % 12 == 0 ? world_month / 12 - 1 : world_month
						/ 12) : world_year - (world_month / 12 == 0 ? 1 : 1)
				+ world_month / 12;
		// Month for the same cases: 14 gives 2, 12 gives 12, 0 gives 0 % 12 + 12 = 12, and -2
		// gives -2 + 12 = 10, since Java's % keeps the sign.
		message_month = world_month > 0 ? (world_month % 12 == 0 ? 12
				: world_month % 12)
				: (world_month % 12 + 12);

		currentYear = String.valueOf(message_year);
		currentMonth = String.valueOf(message_month);
		currentDay = String.valueOf(day_c);
		getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
	}

	public List<DataInfo> getDataList() {
		return dataList;
	}

	public Map<String, Long> getMapList() {
		return mapList;
	}

	@Override
	public int getCount() {
		// Always 42 cells, whatever the month length.
		return dayNumber.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds one cell's views and is stored in the cell view's tag for reuse.
	 */
	public static class ViewHolder {
		public ViewHolder mViewHolder;
		private TextView tv;
		public TextView tv_point;
		private ImageView iv_corner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_registration, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv_date);
			holder.iv_corner = (ImageView) convertView
					.findViewById(R.id.iv_corner);
			holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the corner's visibility, so a recycled cell does not keep an earlier
		// mark.
		if (currentFlag == position) {
			holder.iv_corner.setVisibility(View.VISIBLE);
		} else {
			holder.iv_corner.setVisibility(View.GONE);
		}
		// Only cells from dayOfWeek to dayOfWeek + daysOfMonth - 1 show text. With dayOfWeek 3 and
		// 30 days, that is positions 3 to 32; INVISIBLE keeps the other cells' space.
		if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
			holder.tv.setVisibility(View.VISIBLE);
			String d = dayNumber[position];
			holder.tv.setText(d);
		} else {
			holder.tv.setVisibility(View.INVISIBLE);
		}
		// Both are "year.month" strings, and each entry's date is reduced to the same form to test
		// whether it falls in the real month and in the shown month.
		String sys_time = sys_year + "." + sys_month;
		String curr_time = currentYear + "." + currentMonth;
		if (dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				// Each type formats the timestamp with its own separator and draws its own marker.
				// Types 0 and 1 mark any shown month that matches the entry; types 2 and 3 mark
				// only when the shown month is also the real current month.
				int dayType = dataList.get(i).dayType;// 0每日签到 1周末签到 2 活动签到 3周期签到
				long time = dataList.get(i).time;
				long value = dataList.get(i).value;
				switch (dayType) {
				case 0:
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
					String t = initDate(time, sdf);
					String day = t.split("-")[2];
					String month = t.split("-")[1];
					String year = t.split("-")[0];
					String time_value = year + "." + month;
					if (sys_time.equals(time_value)
							&& time_value.equals(curr_time)) {
						// Turns the grid index into a day of the month: with dayOfWeek 3, position
						// 3 is day 1.
						int pos = position - dayOfWeek + 1;
						if (Integer.valueOf(day) == pos) {
							// Type 0 replaces the day number with "+value" in small text over the
							// point background.
							holder.tv.setText("+" + value);
							holder.tv.setTextSize(10);
							holder.tv.setTextColor(context.getResources()
									.getColor(R.color.color_tv_rank_first));
							holder.tv.setBackgroundResource(R.drawable.img_point);
						}
					} else {
						if (time_value.equals(curr_time)) {
							int pos = position - dayOfWeek + 1;
							if (Integer.valueOf(day) == pos) {
								holder.tv.setText("+" + value);
								holder.tv.setTextSize(10);
								holder.tv.setTextColor(context.getResources()
										.getColor(R.color.color_tv_rank_first));
								holder.tv.setBackgroundResource(R.drawable.img_point);
							}
						}
					}
					break;
				case 1:
					SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/M/d");
					String t2 = initDate(time, sdf2);
					String day2 = t2.split("/")[2];
					String month2 = t2.split("/")[1];
					String year2 = t2.split("/")[0];
					String time2 = year2 + "." + month2;
					if (sys_time.equals(time2) && time2.equals(curr_time)) {
						int pos = position - dayOfWeek + 1;
						if (Integer.valueOf(day2) == pos) {
							// Types 1, 2 and 3 put the value in tv_point and blank the day text,
							// leaving only the background image.
							holder.tv_point.setVisibility(View.VISIBLE);
							holder.tv_point.setText("+"
									+ value);
							holder.tv.setBackgroundResource(R.drawable.img_weekends);
							holder.tv.setText("");
						}
					} else {
						if (time2.equals(curr_time)) {
							int pos = position - dayOfWeek + 1;
							if (Integer.valueOf(day2) == pos) {
								holder.tv_point.setVisibility(View.VISIBLE);
								holder.tv_point.setText("+"
										+ value);
								holder.tv.setBackgroundResource(R.drawable.img_weekends);
								holder.tv.setText("");
							}
						}
					}
					break;
				case 2:
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.M.d");
					String t1 = initDate(time, sdf1);
					String day1 = t1.split("\\.")[2];
					String month1 = t1.split("\\.")[1];
					String year1 = t1.split("\\.")[0];
					String time1 = year1 + "." + month1;
					if (sys_time.equals(time1) && time1.equals(curr_time)) {
						int pos = position - dayOfWeek + 1;
						if (Integer.valueOf(day1) == pos) {
							holder.tv_point.setText("+"
									+ value);
							holder.tv_point.setVisibility(View.VISIBLE);
							holder.tv.setBackgroundResource(R.drawable.img_active);
							holder.tv.setText("");
						}
					}
					break;
				case 3:
					// The backslash is not a pattern letter, so it is written literally between
					// the parts. The split regex "\\\\" matches that single backslash.
					SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy\\M\\d");
					String t3 = initDate(time, sdf3);
					String day3 = t3.split("\\\\")[2];
					String month3 = t3.split("\\\\")[1];
					String year3 = t3.split("\\\\")[0];
					String time3 = year3 + "." + month3;
					if (sys_time.equals(time3) && time3.equals(curr_time)) {
						int pos = position - dayOfWeek + 1;
						if (Integer.valueOf(day3) == pos) {
							holder.tv_point.setText("+"
									+ value);
							holder.tv_point.setVisibility(View.VISIBLE);
							holder.tv.setBackgroundResource(R.drawable.img_cycle);
							holder.tv.setText("");
						}
					}
					break;

				default:
					break;
				}
			}
		}else{
			// Each key is a year, month and day joined by one separator. "-" draws the point
			// style, "/" weekends, "." active and a backslash cycle, the same styles as dataList.
			// Unlike dataList, no key needs the real current month.
			if(mapList != null && !mapList.isEmpty()){
				Iterator<Map.Entry<String, Long>> iterator = mapList.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, Long> entry = iterator.next();
					String key = entry.getKey();
					long value = entry.getValue();
					if(key.contains("-")){
						String day = key.split("-")[2];
						String month = key.split("-")[1];
						String year = key.split("-")[0];
						String time_value = year + "." + month;
						if (time_value.equals(curr_time)) {
							int pos = position - dayOfWeek + 1;
							if (Integer.valueOf(day) == pos) {
								holder.tv.setText("+" + value);
								holder.tv.setTextSize(10);
								holder.tv.setTextColor(context.getResources()
										.getColor(R.color.color_tv_rank_first));
								holder.tv.setBackgroundResource(R.drawable.img_point);
							}
						}
					}
					if(key.contains("/")){
						String day2 = key.split("/")[2];
						String month2 = key.split("/")[1];
						String year2 = key.split("/")[0];
						String time2 = year2 + "." + month2;
						if (time2.equals(curr_time)) {
							int pos = position - dayOfWeek + 1;
							if (Integer.valueOf(day2) == pos) {
								holder.tv_point.setVisibility(View.VISIBLE);
								holder.tv_point.setText("+"+value);
								holder.tv.setBackgroundResource(R.drawable.img_weekends);
								holder.tv.setText("");
							}
						}
					}
					if(key.contains(".")){
						String day1 = key.split("\\.")[2];
						String month1 = key.split("\\.")[1];
						String year1 = key.split("\\.")[0];
						String time1 = year1 + "." + month1;
						if (time1.equals(curr_time)) {
							int pos = position - dayOfWeek + 1;
							if (Integer.valueOf(day1) == pos) {
								holder.tv_point.setText("+"+value);
								holder.tv_point.setVisibility(View.VISIBLE);
								holder.tv.setBackgroundResource(R.drawable.img_active);
								holder.tv.setText("");
							}
						}
					}
					if(key.contains("\\")){
						String day3 = key.split("\\\\")[2];
						String month3 = key.split("\\\\")[1];
						String year3 = key.split("\\\\")[0];
						String time3 = year3 + "." + month3;
						if (time3.equals(curr_time)) {
							int pos = position - dayOfWeek + 1;
							if (Integer.valueOf(day3) == pos) {
								holder.tv_point.setText("+"
										+ value);
								holder.tv_point.setVisibility(View.VISIBLE);
								holder.tv.setBackgroundResource(R.drawable.img_cycle);
								holder.tv.setText("");
							}
						}
					}
				}
			}
		}
		return convertView;
	}

	private void getCalendar(int year, int month) {
		isLeapyear = sc.isLeapYear(year); // 是否为闰年
		daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); // 某月的总天数
		dayOfWeek = sc.getWeekdayOfMonth(year, month); // 某月第一天为星期几
		lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1); // 上一个月的总天数
		getweek(year, month);
	}

	/**
	 * Formats epoch milliseconds in the Asia/Shanghai zone, so day boundaries follow that zone and
	 * not the device default.
	 */
	private String initDate(long key, SimpleDateFormat sdf) {
		TimeZone tzChina = TimeZone.getTimeZone("Asia/Shanghai");
		sdf.setTimeZone(tzChina);
		return sdf.format(key);
	}

	/**
	 * 填充日历格子中的日期，并标记当天
	 */
	public void getweek(int year, int month) {
		// Counts the next month's days shown after the last day of this month, starting at 1.
		int j = 1;
		for (int i = 0; i < dayNumber.length; i++) {
			if (i < dayOfWeek) { // 前一个月
				// First previous-month day shown: with 31 days last month and dayOfWeek 3, cells 0
				// to 2 read 29, 30 and 31.
				int temp = lastDaysOfMonth - dayOfWeek + 1;
				dayNumber[i] = (temp + i) + "";
			} else if (i < daysOfMonth + dayOfWeek) {
				String day = String.valueOf(i - dayOfWeek + 1); // 得到的日期
				dayNumber[i] = (i - dayOfWeek + 1) + "";
				// 对于当前月才去标记当前日期
				if (sys_year.equals(String.valueOf(year))
						&& sys_month.equals(String.valueOf(month))
						&& sys_day.equals(day)) {
					// 标记当前日期
					currentFlag = i;
				}
				setShowYear(String.valueOf(year));
				setShowMonth(String.valueOf(month));
			} else { // 下一个月
				dayNumber[i] = j + "";
				j++;
			}
		}
	}

	/**
	 * 点击每一个item时返回item中的日期
	 */
	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	/**
	 * 在点击gridView时，得到这个月中第一天的位置
	 */
	public int getStartPositon() {
		// Adds 7 to the first day's cell index, placing it one row of seven later than the index
		// used in getView.
		return dayOfWeek + 7;
	}

	/**
	 * 在点击gridView时，得到这个月中最后一天的位置
	 */
	public int getEndPosition() {
		// Index of the last day in the same shifted numbering: dayOfWeek + daysOfMonth - 1, plus
		// 7.
		return (dayOfWeek + daysOfMonth + 7) - 1;
	}

	public String getShowYear() {
		return showYear;
	}

	public void setShowYear(String showYear) {
		this.showYear = showYear;
	}

	public String getShowMonth() {
		return showMonth;
	}

	public void setShowMonth(String showMonth) {
		this.showMonth = showMonth;
	}

	/**
	 * This field and the next two are only read and written through their accessors; nothing in
	 * this class computes them.
	 */
	public String getAnimalsYear() {
		return animalsYear;
	}

	public void setAnimalsYear(String animalsYear) {
		this.animalsYear = animalsYear;
	}

	public String getLeapMonth() {
		return leapMonth;
	}

	public void setLeapMonth(String leapMonth) {
		this.leapMonth = leapMonth;
	}

	public String getCyclical() {
		return cyclical;
	}

	public void setCyclical(String cyclical) {
		this.cyclical = cyclical;
	}

}
