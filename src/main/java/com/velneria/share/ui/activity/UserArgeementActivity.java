/*
 * Shows an HTML agreement text, handed over by the launching intent under the "protocol" extra,
 * inside a WebView, and hides the plain text view. The back view closes the activity.
 */
package com.velneria.share.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.ui.BaseActivity;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

/**
 * 注册协议页面展示
 */
@LPLayoutView(R.layout.activity_userargeement)
public class UserArgeementActivity extends BaseActivity {

	@LPViewInject(R.id.tv_show_argeement)
	private TextView tv_show;
	
	@LPViewInject(R.id.userargeement_web)
	private WebView webView;
	private String user_arguement;
	private WebSettings web;
	
	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		// The text view stays hidden so that only the WebView shows the agreement.
		tv_show.setVisibility(View.GONE);
		Intent intent = this.getIntent();
		user_arguement = intent.getStringExtra("protocol");
		// The string is loaded as HTML data, so the base URL only matters for resolving relative
		// references inside it.
		webView.loadDataWithBaseURL("fake://not/needed", user_arguement, "text/html", "utf-8", "");
	}

	/**
	 * The annotation binds this handler to the back view, and the switch finishes the activity for
	 * that id.
	 */
	@LPOnClick(R.id.back)
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	
	@Override
	protected void initEvent() {
		
	}
	
	@Override
	protected void updateUI(Message msg) {
		// Any progress dialog is closed before the message is examined; no message codes are
		// handled.
		closeProgressDialog();
		switch(msg.what){
		
		}
	}

}
