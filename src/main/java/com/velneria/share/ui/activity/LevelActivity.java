/*
 * Displays a level introduction page in a WebView. initView configures the WebView settings,
 * initEvent makes the back icon close the screen, and initData creates a LevelHttp with the
 * activity's handler, the code 1 and API.LEVEL_INTRODUCE. updateUI loads that same URL into the
 * WebView only when a message with what equal to 1 arrives.
 */
package com.velneria.share.ui.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.ImageView;

import com.velneria.share.R;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.LevelHttp;
import com.velneria.share.ui.BaseActivity;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;

@LPLayoutView(R.layout.activity_level)
public class LevelActivity extends BaseActivity {
	@LPViewInject(R.id.back)
	private ImageView back;
	@LPViewInject(R.id.web_level)
	private WebView webview;
	private WebSettings webSettings;
	@Override
	protected void initView() {
		// These settings apply to whatever the WebView loads afterwards, including the page loaded
		// in updateUI.
		webSettings = webview.getSettings();
		webSettings.setBlockNetworkImage(false);//解决图片不显示
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(true);//可缩放
		webSettings.setJavaScriptEnabled(true);  
		webSettings.setLoadWithOverviewMode(true); 
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS); 
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true); 
		webSettings.setDomStorageEnabled(true);
		webSettings.setPluginState(PluginState.ON);
	}

	
	@Override
	protected void initEvent() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// The 1 passed here is the value updateUI matches before loading the page.
		new LevelHttp(handler, 1, API.LEVEL_INTRODUCE);
	}

	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {
		case 1:
			webview.loadUrl(API.LEVEL_INTRODUCE);
			break;

		// Messages with any other what value leave the WebView unchanged.
		default:
			break;
		}
	}

}
