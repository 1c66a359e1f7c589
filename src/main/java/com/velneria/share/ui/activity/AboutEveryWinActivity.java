/*
 * Shows the about screen: it puts the current version text in current_version, sizes layout1 to
 * the full display width and three eighths of its height, and starts an AboutHttp request. The
 * reply comes back through updateUI with what code 1 and fills protocol and helpinfo. onClick
 * later passes these two values as intent extras to the user agreement and function info screens.
 */
package com.velneria.share.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.bean.AboutObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.AboutHttp;
import com.velneria.share.logic.VerSionUpdate;
import com.velneria.share.ui.BaseActivity;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

import java.util.List;

/**
 * 描述：     关于activity
 */
@LPLayoutView(R.layout.activity_about_everyshare)
public class AboutEveryWinActivity extends BaseActivity
{

    @LPViewInject(R.id.current_version)
    private TextView current_version;

    @LPViewInject(R.id.layout1)
    private LinearLayout layout1;

    private String protocol;//用户协议

    private String helpinfo;//功能介绍

    private VerSionUpdate version;

    @Override
    protected void initView()
    {

    }

    @Override
    protected void initData()
    {
        version = new VerSionUpdate(this);
        current_version.setText("当前版本:" + version.checkVersionInfo());
        // The reply is delivered to handler with what code 1. Until it arrives, protocol and
        // helpinfo are null, so a tap before then passes null extras.
        new AboutHttp(handler, 1, API.ABOUT_PATH);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout1
                .getLayoutParams();
        // Integer arithmetic multiplies before dividing. For example, a 1920 px tall display gives
        // 1920 * 3 / 8 = 720 px.
        params.height = height * 3 / 8;
        params.width = width;
        layout1.setLayoutParams(params);
    }

    @Override
    protected void initEvent()
    {

    }

    @LPOnClick({R.id.back, R.id.relayout_user_argument,
            R.id.relayout_function_info })
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;

            case R.id.relayout_user_argument:
                Intent intent = new Intent(AboutEveryWinActivity.this,
                        UserArgeementActivity.class);
                intent.putExtra("protocol", protocol);
                startActivity(intent);
                break;

            case R.id.relayout_function_info:
                Intent intent_function_info = new Intent(AboutEveryWinActivity.this,
                        FunctionInforActivity.class);
                intent_function_info.putExtra("helpinfo", helpinfo);
                startActivity(intent_function_info);
                break;

            default:
                break;
        }
    }

    @Override
    protected void updateUI(Message msg)
    {
        // The progress dialog is closed for every message, before the what code is checked.
        closeProgressDialog();
        switch (msg.what)
        {
        // 关于信息
            case 1:
                @SuppressWarnings("unchecked")
                List<AboutObj> about = (List<AboutObj>) msg.obj;
                if (about != null)
                {
                    // Each pass overwrites both fields, so only the last entry's values are kept.
                    // An empty list leaves them unchanged.
                    for (int i = 0; i < about.size(); i++)
                    {
                        helpinfo = about.get(i).getHelpinfo();
                        protocol = about.get(i).getProtocol();
                    }
                }
            default:
                break;
        }

    }

}
