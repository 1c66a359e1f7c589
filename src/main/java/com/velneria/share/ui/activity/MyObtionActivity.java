/*
 * Shows the user's promotion income page. It reads the stored user id and requests the income for
 * today's date, then writes the returned figure into two text views, while a line chart is filled
 * with generated points. A bottom dialog lists share targets; their click handlers close the
 * dialog and pass content to the IWXAPI-backed WXShared helper or to a QQWeiBoShare object. Weibo
 * sharing needs a token saved in shared persistent storage; without one the Authorize screen is
 * started for a result, and onActivityResult repeats the share. Network replies arrive in updateUI
 * as Message objects, keyed by the code passed with the request.
 */
package com.velneria.share.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.velneria.share.R;
import com.velneria.share.bean.MyObtionObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.BaseHttp;
import com.velneria.share.besiness.http.MyObtionHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.other.share.Authorize;
import com.velneria.share.other.share.QQWeiBoShare;
import com.velneria.share.other.share.WXShared;
import com.velneria.share.ui.BaseActivity;
import com.velneria.share.ui.dialog.DialogUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.view.LPViewUtils;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 
 * 我的推广页面
 * 
 * **/

@LPLayoutView(R.layout.activity_obtion)
public class MyObtionActivity extends BaseActivity {

	private TextView time;
	private String userId;
	private String date_time;
	private TextView tv_cash;
	private TextView total_income;
	private IWXAPI wxApi;
	private View view;
	/**
	 * Built once in initView around the inflated share layout; dismissDialog only closes it when
	 * it exists and is showing, so extra cancel clicks do nothing.
	 */
	private Dialog sharingDialog;
	private WXShared wxshared;
	private static final int REQUEST_CODE = 1;
	/**
	 * Static image address appended to API.IMAGE and passed as the picture on both Weibo share
	 * paths.
	 */
	private static String imgUrl = API.IMAGE + "2009/5/21/sample/2/1813-181311-859822.jpg";// 测试数据
	/**
	 * Created on the first share that finds a saved token, then reused by later shares from this
	 * screen.
	 */
	private QQWeiBoShare mTQQShare;
	private LineChart statistics_table;
	private Typeface mTf;
	@Override
	protected void initView() {
		// The IWXAPI is registered right after creation, before WXShared is given it.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		wxApi.registerApp("YOUR_WX_APP_ID");
		wxshared = new WXShared(MyObtionActivity.this, wxApi);
		time = (TextView) findViewById(R.id.time);
		view = getLayoutInflater().inflate(R.layout.dialog_sharing_other, null);
		sharingDialog = DialogUtils.getDialog(MyObtionActivity.this, view,
				R.style.transparentFrameWindowStyle,
				R.style.main_menu_animstyle, false);
		// Injection targets the dialog view, so clicks on the share buttons inside the dialog
		// reach the annotated onClick along with the page's own buttons.
		LPViewUtils.inject(this, view);
		tv_cash = (TextView) findViewById(R.id.cash);
		total_income = (TextView) findViewById(R.id.total_income);
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void initData() {
		String userString = LPPrefUtils.getString(
				"USER_ID", "");
		// The stored id is kept Base64-encoded and is decoded here into the string sent with the
		// income request.
		userId = new String(Base64Coder.decode(userString));
		// date_time must be set before getData runs, because getData sends it with the request.
		initDateTime();
		final long sysTime = System.currentTimeMillis();
		// The display pattern comes from a string resource, so the clock text follows that
		// resource and not the yyyy-MM-dd format used for the request.
		final CharSequence sysTimeStr = DateFormat.format(getResources()
				.getString(R.string.string_current_time), sysTime);
		time.setText(sysTimeStr);
		initStatisticsTable();
		getData();
	}
	@SuppressWarnings("unused")
	@Override
	protected void updateUI(Message msg) {
		// The progress dialog is closed for every reply, whether it succeeded or failed.
		closeProgressDialog();
		switch (msg.what) {
		case BaseHttp.FAILURE:
			failureToast(msg.obj);
			break;
		case 1:
			MyObtionObj obtion = (MyObtionObj) msg.obj;
		    // The same income value fills both the total and the cash fields; concatenating a
		    // double always prints a decimal part, so 3 shows as "3.0" and 12.5 as "12.5".
		    double income = obtion.getIncome();
		    total_income.setText(income+"");
		    tv_cash.setText(income+"");
			break;

		}
	}

	private void getData() {
		// The 1 passed here is the message code that case 1 in updateUI reads as a MyObtionObj.
		new MyObtionHttp(handler, 1,
				API.MY_OBTION,
				MyObtionActivity.this, userId,date_time );
	}

	@SuppressLint("SimpleDateFormat")
	private void initDateTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		long currentTime = System.currentTimeMillis();
		// Formats the current moment as a year-month-day string in the device's default time zone.
		date_time = format.format(currentTime);
	}



	@LPOnClick({ R.id.back, R.id.share, R.id.withdraw_cash, R.id.qqLayout,
			R.id.wxLayout, R.id.qqzoneLayout, R.id.friendsLayout,
			R.id.wbLayout, R.id.t_weiboLayout, R.id.sharingCancel })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.share:
			sharingDialog.show();
			break;
		case R.id.withdraw_cash:
			Intent intent = new Intent(this,WithdrawalsActivity.class);
			startActivity(intent);
			break;
		case R.id.qqLayout:
			dismissDialog();

			break;
		case R.id.wxLayout:
			dismissDialog();
			// This branch differs from the friendsLayout branch only in the last argument, 1 here
			// and 0 there; all content arguments are null.
			wxshared.wechatShareLink(null, null, null, null, 1);
			break;
		case R.id.qqzoneLayout:
			dismissDialog();
			ArrayList<String> imgList = new ArrayList<String>();
			imgList.add(imgUrl);

			break;
		case R.id.friendsLayout:
			dismissDialog();
			wxshared.wechatShareLink(null, null, null, null, 0);
			break;
		case R.id.wbLayout:
			dismissDialog();

			break;
		case R.id.t_weiboLayout:
			dismissDialog();
			// The dialog is closed before sharing, since shareQQWeiBo may move on to the Authorize
			// screen.
			shareQQWeiBo();
			break;
		case R.id.sharingCancel:
			dismissDialog();
			break;
		default:
			break;
		}
	}

	private void shareQQWeiBo() {
		String token = Util.getSharePersistent(this, "ACCESS_TOKEN");
		// A null token and an empty token are treated alike: both send the user to Authorize.
		if (token != null && !token.equals("")) {

			AccountModel account = new AccountModel(token);
			if (mTQQShare == null) {

				mTQQShare = new QQWeiBoShare(account, MyObtionActivity.this);
			}
			mTQQShare.addPicUrl(MyObtionActivity.this, "HelloWorld!!!",
					"json", 0, 0, imgUrl, 0, 0, null, 4);
		} else {
			Intent i = new Intent(this, Authorize.class);
			startActivityForResult(i, REQUEST_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share runs only when the REQUEST_CODE request ends with result code 100; other
		// results are ignored. The token is read again from the same store, since the earlier read
		// found none.
		if (requestCode == REQUEST_CODE && resultCode == 100) {
			String token = Util.getSharePersistent(this, "ACCESS_TOKEN");
			AccountModel accountModel = new AccountModel(token);
			// A new share object is built here; mTQQShare is not used or set.
			QQWeiBoShare qqWBShare = new QQWeiBoShare(accountModel, this);
			qqWBShare.addPicUrl(this, "测试通过微博第三方分享内容，HelloWorld!!!", "json", 0,
					0, imgUrl, 0, 0, null, 4);
		}
	}

	private void dismissDialog() {
		if (sharingDialog != null && sharingDialog.isShowing()) {
			sharingDialog.dismiss();
		}
	}
	
	
	private void initStatisticsTable(){
		statistics_table = (LineChart) findViewById(R.id.statistics_table);
		mTf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
		// Requests 36 points whose values run from 3 up to just under 103.
		LineData data = getData(36, 100);
		setupChart(statistics_table, data, Color.rgb(255, 255, 255));
	}
	private void setupChart(LineChart chart, LineData data, int color) {

		chart.setStartAtZero(true);
		chart.setDrawYValues(false);
		chart.setDrawBorder(true);
		// no description text
		chart.setDescription("");
		chart.setNoDataTextDescription("You need to provide data for the chart.");

		
		chart.setDrawVerticalGrid(false);
		chart.setDrawGridBackground(false);
		// parseColor yields 0xFFC6C5C5, and the mask 0x70FFFFFF keeps the RGB while setting alpha
		// to 0x70, so grid lines draw at 112/255, about 44% opacity.
		chart.setGridColor(Color.parseColor("#C6C5C5")&0x70FFFFFF);
		chart.setGridWidth(1.0f);

		
		// enable touch gestures
		chart.setTouchEnabled(true);

		// enable scaling and dragging
		chart.setDragScaleEnabled(true);
		// With pinch zoom off, the x and y axes are scaled separately.
		chart.setPinchZoom(false);

		// set the color of the background in which the chart will be drawn
		chart.setBackgroundColor(color);

		// add data to the chart
		chart.setValueTypeface(mTf);
		chart.setData(data);
		// get the legend (only possible after setting data)
		Legend legend = chart.getLegend();

		// modify the legend ...
		legend.setForm(Legend.LegendForm.CIRCLE);
		legend.setFormSize(6f);
		legend.setTextColor(Color.BLACK);
		legend.setTypeface(mTf);

		YLabels yl = chart.getYLabels();
		yl.setTextColor(Color.BLACK);
		yl.setTypeface(mTf);
		yl.setLabelCount(6);

		XLabels xl = chart.getXLabels();
		xl.setTextColor(Color.BLACK);
		xl.setCenterXLabelText(true);
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setTypeface(mTf);
		
		// Runs a 2500 ms drawing animation along the x axis once setup is complete.
		chart.animateX(2500);
	}
	
	private LineData getData(int count, float range) {
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
		    // Label i is 1990+i followed by 年, so index 0 is 1990年 and each later index adds one.
		    xVals.add((1990+i)+"年");
		}


		// create LineDataSet object with first data-set
		ArrayList<Entry> yVals = new ArrayList<Entry>();

		for (int i = 0; i < count; i++) {
			// Math.random lies in [0,1), so each value lies in [3, range+3), which is 3 to below
			// 103 for range 100. The x index i ties point i to label i.
			float val = (float) (Math.random() * range) + 3;
			yVals.add(new Entry(val, i));
		}

		LineDataSet set1 = new LineDataSet(yVals, "收益");
		//  线宽
		set1.setLineWidth(1f);
		// 圆半径
		set1.setCircleSize(3f);
		// 颜色
		set1.setColor(Color.parseColor("#A5A5A5"));
		set1.setCircleColor(Color.parseColor("#A5A5A5"));
		//触控时线的颜色
		set1.setHighLightColor(Color.rgb(244, 117, 117));


		// The single data set goes into a list because LineData takes the x labels together with a
		// list of sets.
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1); // add the datasets

		// create a data object with the datasets
		LineData data = new LineData(xVals, dataSets);
		return data;
	}
}
