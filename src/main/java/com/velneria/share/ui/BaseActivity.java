/*
 * Base activity for the app's screens: onCreate injects annotated views, then runs the subclass
 * hooks initView, initData and initEvent in that order. A shared Handler sends messages from the
 * HTTP layer to a progress dialog, a failure toast or the subclass's updateUI. It also registers a
 * receiver that closes the activity when the logout broadcast arrives, and reports resume, pause
 * and touch events to the Umeng and Bugtags SDKs. In onDestroy it dismisses the dialog and
 * unregisters that receiver.
 */
package com.velneria.share.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.Window;

import com.bugtags.library.Bugtags;
import com.igexin.sdk.PushManager;
import com.velneria.share.R;
import com.velneria.share.besiness.http.BaseHttp;
import com.velneria.share.ui.dialog.ProcessDialog;
import com.umeng.analytics.MobclickAgent;
import com.telratix.lpclasslibraries.utils.LPToastUtil;
import com.telratix.lpclasslibraries.view.LPViewUtils;

/**
 * 描述：     UI基础Activity
 */
public abstract class BaseActivity extends FragmentActivity
{
    
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity, normally the main thread, and handleMessage may update views.
     */
    protected Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            // A TOKEN_INVALID message stops here and never reaches updateUI.
            case BaseHttp.TOKEN_INVALID:
                break;
            // There is no break, so after the toast a FAILURE message falls through into default
            // and updateUI still receives it with the same what and obj.
            case BaseHttp.FAILURE:
                // 提示失败后继续交给updateUI处理
                failureToast(msg.obj);
            default:
                //更新视图
                updateUI(msg);
                break;
            // START only shows the loading dialog; it is listed after default but matched by its
            // own label, so it does not reach updateUI.
            case BaseHttp.START:
                showProgressDialog();
                break;
            }
        }
    };
    
    // -- 1、抽象方法区域 --//
    
    /**
     * @描述：初始化数据方法
     * 
     */
    protected abstract void initData();
    
    /**
     * @描述：初始化视图方法
     * 
     */
    protected abstract void initView();
    
    /**
     * @描述：初始化事件方法
     * 
     */
    protected abstract void initEvent();
    
    /**
     * @描述：更新UI方法
     * 
     * @param msg
     */
    protected abstract void updateUI(Message msg);
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Views are injected before the three hooks run, so every hook can use the injected
        // fields.
        super.onCreate(savedInstanceState);
        //注入view和事件
        LPViewUtils.inject(this);
        //初始化视图
        initView();
        //初始化数据
        initData();
        //初始化事件
        initEvent();
        //注册退出广播
        registerExitBroad();

        // The push SDK is given the application context rather than the activity, and this runs on
        // every activity creation.
        PushManager.getInstance().initialize(this.getApplicationContext());

    }
    
    /**
     * Each showProgressDialog call replaces this with a new dialog, so closeProgressDialog and
     * onDestroy act only on the latest one.
     */
    private ProcessDialog mProcessDialog;
    
    /**
     * 
     * @描述：显示加载进度条对话框
     * 
     */
    public void showProgressDialog()
    {
        // When this activity is hosted inside a parent activity, the dialog is built on the
        // parent's context.
        if (this.getParent() != null)
        {
            mProcessDialog = new ProcessDialog(getParent());
        }
        else
        {
            mProcessDialog = new ProcessDialog(BaseActivity.this);
        }
        mProcessDialog.setCancelable(true);
        mProcessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not shown while the activity is finishing, so it is never attached to a
        // window that is being torn down.
        if (mProcessDialog != null && !isFinishing())
        {
            mProcessDialog.show();
        }
    }


    /**
     * 
     * @描述：关闭对话框
     * 
     */
    public void closeProgressDialog()
    {
        // cancel also dismisses the dialog; it is skipped once finishing, and onDestroy dismisses
        // it instead.
        if (mProcessDialog != null && !isFinishing())
        {
            mProcessDialog.cancel();
        }
    }

    // -- 3、自定义函数区域 --//
    
    protected void registerExitBroad()
    {
        myexitbrodcast = new MyExitBrodcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("EXIT_LOGIN_BROAD");
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app; each live
        // subclass registers its own, so one EXIT_LOGIN_BROAD finishes all of them.
        registerReceiver(myexitbrodcast, filter, RECEIVER_NOT_EXPORTED);
    }
    

    private MyExitBrodcast myexitbrodcast;
    
    

    private class MyExitBrodcast extends BroadcastReceiver
    {
        
        @Override
        public void onReceive(Context context, Intent intent)
        {
            
            if (intent.getAction().equals("EXIT_LOGIN_BROAD"))
            {
                finish();
            }
        }
    }
    
    // -- 4、watch life cycle区域 --//
    
    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        Bugtags.onResume(this);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        Bugtags.onPause(this);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Each touch is passed to Bugtags before normal dispatch; the return value comes only from
        // the framework.
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mProcessDialog != null)
        {
            mProcessDialog.dismiss();
        }
        // Releases the receiver registered in onCreate, pairing each registration with exactly one
        // unregistration.
        if (myexitbrodcast != null)
        {
            unregisterReceiver(myexitbrodcast);
        }
    }
    
    /**
     * @描述：获取数据失败处理
     * 
     */
    public void failureToast(Object object)
    {
        // Uses the object's text if it is non-null and not blank; a null object or text such as "
        // " falls back to the get_date_failure string resource.
        if (object != null)
        {
            String str = object.toString();
            if (str != null && str.trim().length() > 0)
            {
                LPToastUtil.showToast(this, str);
            }
            else
            {
                LPToastUtil.showToast(this, getString(R.string.get_date_failure));
            }
        }
        else
        {
            LPToastUtil.showToast(this, getString(R.string.get_date_failure));
        }
    }
}
