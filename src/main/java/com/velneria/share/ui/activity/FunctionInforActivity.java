/*
 * Shows the HTML passed in the "helpinfo" intent extra in a WebView; the back button closes the
 * screen.
 */
package com.velneria.share.ui.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.velneria.share.R;
import com.velneria.share.ui.BaseActivity;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

/**
 * 功能介绍页面展示
 */
@LPLayoutView(R.layout.activity_functioninfor)
public class FunctionInforActivity extends BaseActivity {

	@LPViewInject(R.id.functioninfor_web)
	private WebView webView;

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		String helpinfo = getIntent().getStringExtra("helpinfo");
		// Relative links in the HTML resolve against this base URL, and the empty last argument
		// leaves no history URL.
		webView.loadDataWithBaseURL("fake://not/needed", helpinfo, "text/html", "utf-8", "");
	}

	@LPOnClick(R.id.back)
	public void onClick(View view) {
		finish();
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void updateUI(Message msg) {
	}
}
