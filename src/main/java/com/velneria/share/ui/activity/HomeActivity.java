/*
 * Runs the main tabbed screen: it supplies the three tab fragments, their icons and labels to
 * BaseTabFramework, and shows a daily sign-in dialog. At start, initData decodes the stored user
 * id, starts an update check and requests the monthly sign-in info. That reply reaches updateUI as
 * what=2, which builds the dialog. The dialog is shown unless the saved "DATE" entry already
 * equals this user's id plus today's date. Pressing the sign-in button sends a request whose reply
 * (what=1) saves that entry and closes the dialog. The same handler also carries failures, and a
 * back press must be repeated within two seconds to exit.
 */
package com.velneria.share.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.bean.RegistrationInfoObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.BaseHttp;
import com.velneria.share.besiness.http.RegistrationHttp;
import com.velneria.share.besiness.http.RegistrationMonthHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.ui.BaseTabFramework;
import com.velneria.share.ui.dialog.DialogUtils;
import com.velneria.share.ui.fragment.MyFragment;
import com.velneria.share.ui.fragment.RankFragment;
import com.velneria.share.ui.fragment.TaskFragment;
import com.velneria.share.util.PropertyConfig;
import com.umeng.update.UmengUpdateAgent;
import com.telratix.lpclasslibraries.thirdparty.location.LPLocationMode;
import com.telratix.lpclasslibraries.thirdparty.location.LPLocationUtils;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.utils.LPToastUtil;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;

import java.text.SimpleDateFormat;

@LPLayoutView(R.layout.activity_base_tab_framework)
public class HomeActivity extends BaseTabFramework {
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; null until the first
	 * press.
	 */
	private Long firstTime;
	/**
	 * Decoded in initData and used both in the requests and as the prefix of the saved "DATE"
	 * value, so the sign-in record is kept per user.
	 */
	private String userId;
	private ProgressDialog pd;
	/**
	 * Rebuilt on every what=2 message; dismissed by the cancel button, by a successful sign-in
	 * (what=1) and by onDestroy.
	 */
	private Dialog dialog;
	@Override
	public int getTabItemSelector() {
		return R.drawable.buttom_tab_item_selector;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public Class<?>[] getFragmentArray() {
		// Three tabs; getMenuImageArray also returns three icons, listed in the same order.
		@SuppressWarnings("rawtypes")
		Class[] cls = new Class[] { TaskFragment.class, RankFragment.class, MyFragment.class };

		return cls;
	}
	
	@Override
	public int[] getMenuImageArray() {
		return new int[] { R.drawable.task_tab_item_selector,
				R.drawable.advert_tab_item_selector,R.drawable.my_tab_item_selector };
	}
	
	@Override
	protected void initView() {
		super.initView();
		pd = new ProgressDialog(this);
		// Requests the location by city name at startup; nothing in this class reads the result.
		LPLocationUtils.getLocationInfo(LPLocationMode.CITY_NAME);
	}

	@Override
	public String[] getMenuTextArray() {
		return getResources().getStringArray(R.array.menus);
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void initData() {
		// Reads the "USER_ID" entry that LoginActivity.saveUserInfo writes after passing it
		// through Base64Coder.encodeString, and turns it back into text here.
		userId = new String(Base64Coder.decode(LPPrefUtils.getString("USER_ID", "")));
		UmengUpdateAgent.update(this);
		setDialogShow();
	}
	
	/**
	 * 设置签到的dialog出现在什么条件
	 */
	private void setDialogShow() {
		// The reply comes back through handler as what=2, carrying a RegistrationInfoObj or null,
		// and updateUI builds the dialog from it.
		new RegistrationMonthHttp(2,handler, HomeActivity.this, API.MONTH_LIST,userId);
	}

	/**
	 * The sign-in request receives the dialog and reports back as what=1; cancel only closes the
	 * dialog, so it can appear again on the next launch.
	 */
	private void initDialog(View view,final Dialog dialog) {
		Button btn_registration = (Button) view.findViewById(R.id.btn_registration);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_registration.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				new RegistrationHttp(1, handler, HomeActivity.this, API.REGISTRATION_PATH,userId,dialog);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at 0 ms shows the toast and records the time. A second press at
			// 1500 ms finishes the activity, but one at 2500 ms shows the toast again and restarts
			// the window.
			if(firstTime != null && (System.currentTimeMillis() - firstTime) < 2*1000) {
				finish();
				return true;
			}else {
				LPToastUtil.showToast(this, getResources().getString(R.string.return_again));
				firstTime = System.currentTimeMillis();
				// The first press is consumed here and not passed to super, so it never closes the
				// screen by itself.
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	};
	
	@Override protected void onDestroy() {
		super.onDestroy();
		// Closes any dialog still on screen so no window outlives the activity.
		if(pd!=null&&pd.isShowing()) {
			pd.cancel();
		}
		if(dialog!=null&&dialog.isShowing()) {
			dialog.dismiss();
		}
	};
	
	@Override
	protected void updateUI(Message msg) {

		switch (msg.what) {
		case BaseHttp.FAILURE:
			failureToast(msg.obj);
			break;
		case 1:
		// Sign-in succeeded: saves "<userId>:<yyyy-MM-dd>" built from lastVisiterTime, and case 2
		// compares this with today's value to skip the dialog.
		RegistrationInfoObj reg = (RegistrationInfoObj) msg.obj;
		if(reg!=null) {
			long time = reg.lastVisiterTime;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String date = sdf.format(time);
			dialog.dismiss();
			PropertyConfig.getInstance(this).save("DATE", userId+":"+date);
		}			
		break;
		case 2:
			long currentTimeMillis = System.currentTimeMillis();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// Today's key in the same "<userId>:<yyyy-MM-dd>" form that case 1 saves; if nothing
			// is saved, equals gets null and the dialog is shown.
			String currentDate = userId+":"+format.format(currentTimeMillis);
			String localDate = PropertyConfig.getInstance(this).getString("DATE");
			View  view = LayoutInflater.from(this).inflate(R.layout.dialog_registration, null);
			 ImageView iv_show = (ImageView) view.findViewById(R.id.iv_show);
			 TextView tv_show = (TextView) view.findViewById(R.id.tv_show);
			 TextView tv_des = (TextView) view.findViewById(R.id.tv_des);
			// A new dialog is made on every what=2 message, and the view fields below are filled
			// even when it is not shown.
			dialog = DialogUtils.getDialog(this, view, R.style.transparentFrameWindowStyle, R.style.main_menu_animstyle, true);
			if (currentDate.equals(localDate)) {
				dialog.dismiss();
			}else {
				dialog.show();
				//设置点击事件
				initDialog(view, dialog);
			}
			RegistrationInfoObj re = (RegistrationInfoObj) msg.obj;
		if(re!=null) {
			int dayType = re.dayType;
			long dayNum = re.dayNum;
			long nextReward = re.nextReward;
			long next = re.nextTime;
			// A nextTime of 0 shows today's date in "MM月dd日" form instead.
			if (next!=0) {
				SimpleDateFormat sf=new SimpleDateFormat("MM月dd日");
				String time = sf.format(next);
				tv_show.setText(time);
				tv_show.setTextColor(getResources().getColor(R.color.color_my_name));
			}else {
				long currentTimes = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
				String date_time = sdf.format(currentTimes);
				tv_show.setText(date_time);
				tv_show.setTextColor(getResources().getColor(R.color.color_my_name));
			}
			String content = null;
			  // Each of dayType 1, 2 and 3 selects its own icon and message. Any other value
			  // leaves content null, so tv_des keeps its layout text.
			  switch (dayType) {
			case 1:
				iv_show.setBackgroundResource(R.drawable.img_circle);
				content  = "还有"+dayNum+"天就到周期日了，赶快签到吧";
				break;
			case 2:
				iv_show.setBackgroundResource(R.drawable.img_holiday);
				content = "还有"+dayNum+"天就到活动日了，赶快签到吧";
				break;
			case 3:
				iv_show.setBackgroundResource(R.drawable.img_repeat);
				content = "还有"+dayNum+"天就到重复日了，赶快签到吧";
				break;
			default:
				break;
			}
			 if (!TextUtils.isEmpty(content)) {
				 SpannableString  sp = new SpannableString(content);
			     // Offset 2 skips the two leading characters "还有", so only the number turns red.
			     // Example: with dayNum=12, characters 2 to 3 (end index 4, exclusive) are
			     // coloured.
			     sp.setSpan(new ForegroundColorSpan(Color.RED), 2, 2 + String.valueOf(dayNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			     tv_des.setText(sp);
			}
			}
			break;
		default:
			break;
		}
	}

}
