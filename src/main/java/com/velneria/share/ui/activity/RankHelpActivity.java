/*
 * Shows a ranking help page in a WebView. initData starts RankHelpHttp with reply code 1, and
 * message 1 makes the WebView load API.HOW_RANK_PATH. A failure message shows a toast. Both
 * branches close the progress dialog.
 */
package com.velneria.share.ui.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.velneria.share.R;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.BaseHttp;
import com.velneria.share.besiness.http.RankHelpHttp;
import com.velneria.share.ui.BaseActivity;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;

@LPLayoutView(R.layout.activity_rankhelp)
public class RankHelpActivity extends BaseActivity{
	private WebSettings settings;
	@LPViewInject(R.id.back)private ImageView back;
	@LPViewInject(R.id.rank_web)private WebView web ;
	@Override
	protected void initView() {
		settings = web.getSettings();
	}
	@Override
	protected void initEvent() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	@Override
	protected void initData() {
		new RankHelpHttp(handler, 1,API.HOW_RANK_PATH);		
	}
	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {
		
		case BaseHttp.FAILURE://请求失败
			failureToast(msg.obj);
			closeProgressDialog();
			break;
			//帮助网页显示
		case 1:
			closeProgressDialog();
			// The WebView loads the same URL the request used and fetches the page itself, so the
			// HTTP reply in msg.obj is not read.
			String url = API.HOW_RANK_PATH;
			web.loadUrl(url);
			break;
		default:
			break;
		}
		
	}
}
