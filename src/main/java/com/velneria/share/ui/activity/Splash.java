/*
 * Shows a splash screen that checks for an active network connection. When a connection is
 * available, it waits two seconds, opens the home, login or guide screen based on stored flags,
 * and closes itself. Without a connection, it hides the image, shows a retry layout and a toast,
 * and the refresh button reruns the check.
 */
package com.velneria.share.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velneria.share.R;
import com.velneria.share.ui.BaseActivity;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.utils.LPToastUtil;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;

@LPLayoutView(R.layout.activity_splash)
public class Splash extends BaseActivity {

    @LPViewInject(R.id.splash_img)
    private ImageView splash_img;

    @LPViewInject(R.id.btn_refresh)
    private Button btn_refresh;

    @LPViewInject(R.id.welcome_relativlayout)
    private RelativeLayout welcome_relativlayout;

    /**
     * isoncl starts true so the refresh button works, and becomes false once a launch is
     * scheduled, so later taps cannot queue a second one.
     */
    private boolean available, isoncl = true;
    private NetworkInfo networkInfo;

    @Override
    protected void initView() {
        CheckNetwork();
    }

    @Override
    protected void initEvent() {
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isoncl) {
                    CheckNetwork();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void CheckNetwork() {
        // 获取手机所有连接管理对象
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network, and then available keeps its earlier
        // value, which starts as false.
        networkInfo = connManager.getActiveNetworkInfo();
        // 判断是否有网络连接
        if (networkInfo != null) {
            // 判断网络连接是否可用
            available = networkInfo.isAvailable();
        }
        if (available) {
            startIntent();
            isoncl = false;
        } else {
            splash_img.setVisibility(View.GONE);
            welcome_relativlayout.setVisibility(View.VISIBLE);
            LPToastUtil.showToast(this, getResources().getString(R.string.welcome_text));
        }
    }

    private void startIntent() {
        // The launch runs 2000 ms later on the inherited handler, not at once.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                doIntent();
                // Finishing means pressing back on the next screen does not return to the splash.
                Splash.this.finish();
            }
        }, 2000);
    }

    protected void doIntent() {
        // 首先判断是否已经登陆
        if (LPPrefUtils.getBoolean("ISLOGIN", false)) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        } else {
            // 未登录：看过引导页则跳至登录页面，否则跳至引导页面
            if (LPPrefUtils.getBoolean("ISWELCOME", false)) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                startActivity(new Intent(this, GuideActivity.class));
            }
        }
    }

    @Override
    protected void updateUI(Message msg) {
        switch (msg.what) {

        }

    }
}
