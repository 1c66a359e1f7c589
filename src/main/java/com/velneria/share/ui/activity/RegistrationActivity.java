/*
 * Shows a month calendar of the user's daily check-ins and lets the user check in by tapping
 * today's cell. The three request classes post their replies to the shared handler, and updateUI
 * rebuilds or refills the CalendarAdapter by reply code: 2 for the current month, 3 for any other
 * month, 1 after a check-in. Paging by the arrow buttons or by horizontal flings moves the static
 * jumpMonth offset, turns it into a year and month, and requests that month, or the current month
 * again once the offset returns to 0. year_c, month_c and day_c hold today's date and are the base
 * for all month arithmetic.
 */
package com.velneria.share.ui.activity;

import android.graphics.Color;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.adapter.CalendarAdapter;
import com.velneria.share.bean.DataInfo;
import com.velneria.share.bean.RegistrationInfoObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.RegistrationHttp;
import com.velneria.share.besiness.http.RegistrationListHttp;
import com.velneria.share.besiness.http.RegistrationMonthHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.ui.BaseActivity;
import com.velneria.share.util.PropertyConfig;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** 
 * 签到界面
 */
@LPLayoutView(R.layout.activity_registration)
public class RegistrationActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener {
	@LPViewInject(R.id.back)
	private ImageView back;
	@LPViewInject(R.id.gv_registration)
	private GridView mGridView;
	/**
	 * Replaced by a new instance on each code 2 or 3 reply, while a code 1 reply refills the
	 * existing one, so it stays null until a month reply has arrived.
	 */
	private CalendarAdapter calV;
	@LPViewInject(R.id.iv_left)
	private LinearLayout iv_left;
	@LPViewInject(R.id.tv_cur_time)
	private TextView car_title;
	@LPViewInject(R.id.iv_right)
	private LinearLayout iv_right;
	@LPViewInject(R.id.iv_today)
	private ImageView iv_today;
	/**
	 * Built in initData and fed touches from both the grid and the activity, so flings page
	 * months.
	 */
	private GestureDetector gestureDetector = null;
	/**
	 * Today as yyyy-M-d without leading zeros, set once in initTime; setBackToday re-splits it
	 * rather than reading the clock again.
	 */
	private String currentDate;
	private String year_c;
	private String month_c;
	private String day_c;
	/**
	 * Merged date-to-value lookup for the current month, built on a code 2 reply from the four
	 * per-type maps and given to the adapter when a code 3 reply carries no data.
	 */
	private Map<String, Long> map;
	private String userId;
	/**
	 * Months between the shown month and the current one, negative for past months; being static,
	 * it outlives this activity until setBackToday resets it.
	 */
	private static int jumpMonth = 0;
	/**
	 * Passed to each new adapter; the shown code only ever sets it to 0.
	 */
	private static int jumpYear = 0;
	@LPViewInject(R.id.tv_title)
	private TextView tv_title;
	@LPViewInject(R.id.linearlayout)
	private LinearLayout linearlayout;
	@LPViewInject(R.id.tv_show_point)
	private TextView tv_show;
	/**
	 * One map per dayType 0 to 3, each keyed by the date with its own separator (-, /, . or \), so
	 * entries of different types never share a key when merged.
	 */
	private Map<String, Long> map0;
	private Map<String, Long> map1;
	private Map<String, Long> map2;
	private Map<String, Long> map3;
	@LPViewInject(R.id.layout_cycle)
	private LinearLayout cycle;
	private Animation anim;
	@Override
	protected void initView() {
		
	}

	/**
	 * Uses anim, so initData must have loaded it before this runs.
	 */
	@Override
	protected void initEvent() {
		iv_right.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		back.setOnClickListener(this);
		iv_today.setOnClickListener(this);
		iv_today.setVisibility(View.INVISIBLE);
		initGridView();
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				// Hides the reward banner when its animation finishes, so after a check-in it
				// shows only while the animation plays.
				linearlayout.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void initData() {
		anim = AnimationUtils.loadAnimation(this, R.anim.anim_registration);
		map = new HashMap<String, Long>();
		map0 = new HashMap<String, Long>();
		map1 = new HashMap<String, Long>();
		map2 = new HashMap<String, Long>();
		map3 = new HashMap<String, Long>();
		initTime();
		userId = new String(Base64Coder.decode(LPPrefUtils.getString("USER_ID", "")));
		gestureDetector = new GestureDetector(this, this);
		setBackToday();
	}

	@Override
	protected void updateUI(Message msg) {
		// The codes match those handed to the request objects: 1 is the check-in reply, 2 the
		// current month, 3 another month.
		switch (msg.what) {
		case 1:
			RegistrationInfoObj infor = (RegistrationInfoObj) msg.obj;
			if (infor != null) {
				int cycleNum = infor.cycleNum;
				int totleNum = infor.totleNum;
				long tim = infor.lastVisiterTime;
				long reward = infor.reward;
				setTitColor(totleNum, cycleNum);
				SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
				String date = sd.format(tim);
				PropertyConfig.getInstance(RegistrationActivity.this).save(
						"DATE", userId + ":" + date);
				List<DataInfo> data = infor.list;
				addTitle();
				setVis();
				// Refills the adapter built by the last code 2 or 3 reply instead of creating one.
				calV.getDataList().clear();
				calV.getDataList().addAll(data);
				mGridView.setAdapter(calV);
				calV.notifyDataSetChanged();
				linearlayout.setVisibility(View.VISIBLE);
				linearlayout.startAnimation(anim);
				tv_show.setText("" + reward);
				tv_show.setTextColor(Color.RED);
			}
			break;
		case 2:
			RegistrationInfoObj in = (RegistrationInfoObj) msg.obj;
			if (in != null) {
				int cycleNum = in.cycleNum;
				int totleNum = in.totleNum;
				setTitColor(totleNum, cycleNum);
				List<DataInfo> data = in.list;
				// Clears all five maps so keys from an earlier reply do not survive; within one
				// dayType a later list entry for the same day overwrites an earlier one.
				map0.clear();
				map1.clear();
				map2.clear();
				map3.clear();
				map.clear();
				for (int i = 0; i < data.size(); i++) {
					long time = data.get(i).time;
					long value = data.get(i).value;
					int dayType  = data.get(i).dayType;
					initMapDate(dayType,time,value);
				}
				map.putAll(map0);
				map.putAll(map1);
				map.putAll(map2);
				map.putAll(map3);
				// jumpMonth is 0 here, since every code 2 request is made when the offset is back
				// at 0.
				calV = new CalendarAdapter(this, jumpMonth, jumpYear,
						Integer.valueOf(year_c).intValue(), Integer.valueOf(
								month_c).intValue(), Integer.valueOf(day_c)
								.intValue());
				calV.getDataList().clear();
				calV.getDataList().addAll(data);
				mGridView.setAdapter(calV);
				addTitle();
				setVis();
				calV.notifyDataSetChanged();
			}
			break;
		case 3:
			// Built from jumpMonth before the reply is read, so the grid moves to the new month
			// even when the reply object is null.
			calV = new CalendarAdapter(this, jumpMonth, jumpYear,
					Integer.valueOf(year_c).intValue(), Integer.valueOf(
							month_c).intValue(), Integer.valueOf(day_c)
							.intValue());
			RegistrationInfoObj inf = (RegistrationInfoObj) msg.obj;
			if (inf != null) {
				List<DataInfo> dataInfo = inf.list;
				calV.getDataList().clear();
				calV.getDataList().addAll(dataInfo);
			} else {
				// Without reply data, falls back to the merged map from the last code 2 reply.
				calV.getMapList().clear();
				calV.getMapList().putAll(map);
			}
			mGridView.setAdapter(calV);
			calV.notifyDataSetChanged();
			// Shown because a code 3 month usually differs from today; setVis below hides it again
			// if the shown month is the current one.
			iv_today.setVisibility(View.VISIBLE);
			addTitle();
			setVis();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Item id 1 returns the calendar to the current month, like the today button.
		switch (item.getItemId()) {
		case 1:
			setBackToday();
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	/**
	 * Formats the time with its type's pattern in initDate and files the value under that key;
	 * other dayTypes are dropped. Example: dayType 1 for day 5 of month 3 gives a key ending in
	 * /3/5.
	 */
	private void initMapDate(int dayType,long time,long value) {
		switch (dayType) {
		case 0:
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
			String key = initDate(time,sdf);
			map0.put(key, value);
			break;
		case 1:
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/M/d");
			String key1 = initDate(time,sdf1);
			map1.put(key1, value);
			break;
		case 2:
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.M.d");
			String key2 = initDate(time,sdf2);
			map2.put(key2, value);
			break;
		case 3:
			SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy\\M\\d");
			String key3 = initDate(time,sdf3);
			map3.put(key3, value);
			break;
		default:
			break;
		}
	}

	/**
	 * Splits today into parts without leading zeros: month 3 day 5 give "3" and "5", not "03" and
	 * "05"; the tap check in initGridView compares against these.
	 */
	private void initTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(new Date());
		year_c = currentDate.split("-")[0];
		month_c = currentDate.split("-")[1];
		day_c = currentDate.split("-")[2];
	}

	private void setTitColor(int totleNum, int cycle_num) {
		// The digit counts of both numbers decide where the red spans fall.
		int cycle = String.valueOf(cycle_num).length();
		int totle = String.valueOf(totleNum).length();
		String content = "累计签到" + totleNum + "天" + "," + "连续签到" + cycle_num + "天";
		SpannableString sp = new SpannableString(content);
		// The prefix 累计签到 is four characters, so the total's digits start at index 4.
		sp.setSpan(new ForegroundColorSpan(Color.RED), 4, 4 + totle,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// After the total come 天, the comma and 连续签到, six characters in all; e.g. total 12 and
		// streak 3 give "累计签到12天,连续签到3天" with red over 4 to 6 and 12 to 13, ends exclusive.
		sp.setSpan(new ForegroundColorSpan(Color.RED), 4 + 6 + totle,
				4 + 6 + totle + cycle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_title.setText(sp);
	}

	/**
	 * Resets the paging offset, restores today's parts and requests the current month with code 2.
	 */
	private void setBackToday() {
		jumpMonth = 0;
		jumpYear = 0;
		year_c = currentDate.split("-")[0];
		month_c = currentDate.split("-")[1];
		day_c = currentDate.split("-")[2];
		new RegistrationMonthHttp(2, handler, this, API.MONTH_LIST, userId);
	}

	private void setVis() {
		// When the shown year is not the current one, the button keeps whatever visibility the
		// caller left.
		if(calV.getShowYear().equals(String.valueOf(year_c))){
			if (calV.getShowMonth().equals(String.valueOf(month_c))) {
				iv_today.setVisibility(View.INVISIBLE);
			} else {
				iv_today.setVisibility(View.VISIBLE);
			}
		}
	}

	private void addTitle() {
		StringBuffer textDate = new StringBuffer();
		// Title reads as year年month月 followed by a tab.
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		car_title.setText(textDate);
	}

	private void initGridView() {
		// Forwards grid touches to the gesture detector so flings over the grid page months.
		mGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				// Accepts positions from startPosition - 7 to endPosition - 7 inclusive; taps
				// outside that range do nothing.
				if (startPosition <= position + 7 && position <= endPosition - 7) {
					// Takes the day number before the first dot of the adapter's cell text.
					String scheduleDay = calV.getDateByClickItem(
							position).split("\\.")[0];
					String scheduleMonth = calV.getShowMonth();
					// Only today's own cell starts a check-in; all three parts are compared as
					// strings with today's parts from initTime.
					if (calV.getShowYear().equals(year_c) && scheduleMonth.equals(month_c)
							&& scheduleDay.equals(day_c)) {
						new RegistrationHttp(1, handler,
								RegistrationActivity.this, API.REGISTRATION_PATH,userId);
					}
				}
			}
		});
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		boolean result = false;
		// A finger move of more than 120 pixels to the left shows the next month, more than 120 to
		// the right the previous one; shorter moves return false.
		if (e1.getX() - e2.getX() > 120) {
			int month = jumpMonth;
			jumpMonth = jumpMonth + 1;
			// Turns the offset into an absolute month: month_c 11 with offset 2 gives 13, which
			// the branches below turn into year_c + 1, month 1.
			int stepMonth = Integer.valueOf(month_c).intValue() + jumpMonth;
			int stepYear, stepMonth1;
			if (stepMonth > 0) {
				// A positive multiple of 12 is December: 12 stays in year_c, 24 falls in year_c +
				// 1.
				if (stepMonth % 12 == 0) {
					stepYear = Integer.valueOf(year_c).intValue()
							+ stepMonth / 12 -1;
					stepMonth1 = 12;
				} else {
					stepYear = Integer.valueOf(year_c).intValue()
							+ stepMonth / 12;
					stepMonth1 = stepMonth % 12;
				}
			} else {
				// For 0 or below, Java division truncates toward zero, hence the extra -1: month_c
				// 2 with offset -2 gives 0, December of year_c - 1, and offset -14 gives -12,
				// December of year_c - 2.
				stepYear = Integer.valueOf(year_c).intValue() - 1 + stepMonth
						/ 12;
				stepMonth1 = stepMonth % 12 + 12;
			}
			// month holds the old offset, so this holds when the new offset is 0: the current
			// month is fetched with code 2 and the today button hidden.
			if (month + 1 == 0) {
				new RegistrationMonthHttp(2, handler,
						this, API.MONTH_LIST,
						userId);
				iv_today.setVisibility(View.INVISIBLE);
			} else {
				// Months 1 to 9 are sent zero-padded, e.g. 3 as "03"; 10 to 12 go as they are.
				if(stepMonth1<10&&stepMonth1>0){
					String step_month = "0"+stepMonth1;
					new RegistrationListHttp(3, handler, this,
							API.REGISTRATION_LIST, userId,
							String.valueOf(stepYear), step_month);
				}else{
					new RegistrationListHttp(3, handler, this,
							API.REGISTRATION_LIST, userId,
							String.valueOf(stepYear), String.valueOf(stepMonth1));
				}
			}
			result = true;
		} else if (e1.getX() - e2.getX() < -120) {
			int month = jumpMonth;
			jumpMonth = jumpMonth - 1;
			int stepMonth = Integer.valueOf(month_c).intValue() + jumpMonth;
			int stepYear, stepMonth1;
			if (stepMonth > 0) {
				if (stepMonth % 12 == 0) {
					stepYear = Integer.valueOf(year_c).intValue()
							+ stepMonth / 12 -1;
					stepMonth1 = 12;
				} else {
					stepYear = Integer.valueOf(year_c).intValue()
							+ stepMonth / 12;
					stepMonth1 = stepMonth % 12;
				}
			} else {
				stepYear = Integer.valueOf(year_c).intValue() - 1 + stepMonth
						/ 12;
				stepMonth1 = stepMonth % 12 + 12;
			}

			// True when the new offset is back at 0.
			if (month - 1 == 0) {
				new RegistrationMonthHttp(2, handler,
						this, API.MONTH_LIST,
						userId);
				iv_today.setVisibility(View.INVISIBLE);
			} else {
				if(stepMonth1<10&&stepMonth1>0){
					String step_month = "0"+stepMonth1;
					new RegistrationListHttp(3, handler, this,
							API.REGISTRATION_LIST, userId,
							String.valueOf(stepYear), step_month);
				}else{
					new RegistrationListHttp(3, handler, this,
							API.REGISTRATION_LIST, userId,
							String.valueOf(stepYear), String.valueOf(stepMonth1));
				}
			}
			result = true;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		// The arrow buttons repeat the fling arithmetic: iv_left steps back one month, iv_right
		// forward one, and reaching offset 0 reloads the current month with code 2.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.iv_left:
			int number = jumpMonth;
			jumpMonth = jumpMonth - 1;
			int stepMonth = Integer.valueOf(month_c).intValue() + jumpMonth;
			int stepYear, stepMonth1;
			if (stepMonth > 0) {
				if (stepMonth % 12 == 0) {
					stepYear = Integer.valueOf(year_c).intValue()
							+ stepMonth / 12 -1;
					stepMonth1 = 12;
				} else {
					stepYear = Integer.valueOf(year_c).intValue()
							+ stepMonth / 12;
					stepMonth1 = stepMonth % 12;
				}
			} else {
				stepYear = Integer.valueOf(year_c).intValue() - 1 + stepMonth
						/ 12;
				stepMonth1 = stepMonth % 12 + 12;
			}
			// number is the offset before the step, so this means the new offset is 0.
			if(number-1 ==0){
				iv_today.setVisibility(View.INVISIBLE);
				new RegistrationMonthHttp(2, handler, this, API.MONTH_LIST, userId);
			}else{
				String step_month;
			if(stepMonth1<10&&stepMonth1>0){
				step_month = "0"+stepMonth1;
				new RegistrationListHttp(3, handler, this,
						API.REGISTRATION_LIST, userId,
						String.valueOf(stepYear), step_month);
			}else{
				new RegistrationListHttp(3, handler, this,
						API.REGISTRATION_LIST, userId,
						String.valueOf(stepYear), String.valueOf(stepMonth1));
			}
			}
			break;
		case R.id.iv_right:
			int num = jumpMonth;
			jumpMonth = jumpMonth + 1;
			int stepMon = Integer.valueOf(month_c).intValue() + jumpMonth;
			int stepYea, stepMonth2;
			if (stepMon > 0) {
				if (stepMon % 12 == 0) {
					stepYea = Integer.valueOf(year_c).intValue()
							+ stepMon / 12 -1;
					stepMonth2 = 12;
				} else {
					stepYea = Integer.valueOf(year_c).intValue()
							+ stepMon / 12;
					stepMonth2 = stepMon % 12;
				}
			} else {
				stepYea = Integer.valueOf(year_c).intValue() - 1 + stepMon
						/ 12;
				stepMonth2 = stepMon % 12 + 12;
			}
			// Same test for the forward step.
			if(num+1 ==0){
				iv_today.setVisibility(View.INVISIBLE);
				new RegistrationMonthHttp(2, handler, this, API.MONTH_LIST, userId);
			}else{
				String step_month;
			if(stepMonth2<10&&stepMonth2>0){
				step_month = "0"+stepMonth2;
				new RegistrationListHttp(3, handler, this,
						API.REGISTRATION_LIST, userId,
						String.valueOf(stepYea), step_month);
			}else{
				new RegistrationListHttp(3, handler, this,
						API.REGISTRATION_LIST, userId,
						String.valueOf(stepYea), String.valueOf(stepMonth2));
			}
			}
			break;
		case R.id.iv_today:
			setBackToday();
			break;
		default:
			break;
		}
	}
	/**
	 * Names the day in the Asia/Shanghai zone whatever the device zone is; the passed formatter
	 * keeps that zone afterwards.
	 */
	private String initDate(long key,SimpleDateFormat sdf){
		TimeZone tzChina = TimeZone.getTimeZone("Asia/Shanghai");
		sdf.setTimeZone(tzChina);	
		String time  = sdf.format(key);
		return time;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches no view consumed also reach the gesture detector, so flings outside the grid
		// page months as well.
		return gestureDetector.onTouchEvent(event);
	}
}
