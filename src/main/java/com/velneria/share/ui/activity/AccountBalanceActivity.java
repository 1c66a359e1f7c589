/*
 * Shows the account balance and links to the statement, withdrawal and add-bank-card pages. The
 * shown amount comes from the "money" string extra: setMoney reads it on every onResume and
 * onNewIntent, formats it and saves it to preferences. A receiver for BROADCAST_UPDATE_MONEY,
 * registered in initData and unregistered in onDestroy, writes a new amount into both the current
 * intent and the view, so the next setMoney shows the same value. updateUI fills the balance from
 * a user object only when no extra was read.
 */
package com.velneria.share.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.bean.UserInfoObj;
import com.velneria.share.ui.BaseActivity;
import com.velneria.share.ui.dialog.DialogUtils;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

import java.text.DecimalFormat;

/**
 * 描述：     账户余额
 */
@LPLayoutView(R.layout.activity_account_balance)
public class AccountBalanceActivity extends BaseActivity
{

    /**
     * Bound from the layout during BaseActivity's injection, before any hook reads it.
     */
    @LPViewInject(R.id.tv_my_balance)
    private TextView my_balance;// 我的余额

    private DecimalFormat fnum;

    private String money;

    private MyBroadCast myBroadCast;

    @Override
    protected void initView()
    {

    }

    @Override
    protected void initEvent()
    {

    }

    @Override
    protected void initData()
    {
        // Keeps two to three fraction digits, using DecimalFormat's default half-even rounding:
        // 12.5 gives "12.50" and 3.1234 gives "3.123".
        fnum = new DecimalFormat("0.00#");
        initBroadCast();
    }



    private void setMoney()
    {
        // Kept in a field so that updateUI can tell whether the intent supplied an amount.
        money = getIntent().getStringExtra("money");
        // An empty or absent extra shows "0.00" without a currency sign and leaves preferences
        // unchanged; a non-numeric extra makes parseDouble throw.
        if (!TextUtils.isEmpty(money))
        {
            my_balance.setText("￥" + fnum.format(Double.parseDouble(money)));
            LPPrefUtils.putString("money",money);
        }else{
            my_balance.setText("0.00");
        }

    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, in onResume and in the receiver, see the new
        // extra.
        setIntent(intent);
        setMoney();
    }



    /**
     * 
     *@描述：更新ui方法
     * 
     *@param msg
     */
    @Override
    protected void updateUI(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                UserInfoObj user = (UserInfoObj) msg.obj;
                if (user != null)
                {
                    double mon = user.getMoney();
                    // The intent amount takes priority: a user object sets the balance only when
                    // no money extra was read.
                    if (TextUtils.isEmpty(money))
                    {
                        my_balance.setText("￥" + fnum.format(mon));
                    }
                }

                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so the balance reflects the latest intent extra, including one
        // written by the receiver while the activity was paused.
        setMoney();
    }

    // -- 7、自定义函数区域 --//

    @LPOnClick({R.id.tv_balance_statement, R.id.btn_string_withdrawal,
            R.id.back })
    private void onClick(View view)
    {
        // Bound to these three views by the LPOnClick annotation during injection.
        switch (view.getId())
        {
        // 后退
            case R.id.back:
                finish();
                break;
            // 余额明细
            case R.id.tv_balance_statement:
                Intent i = new Intent(this, WithDrawListActivity.class);
                startActivity(i);
                break;
            // 提现
            case R.id.btn_string_withdrawal:
                Intent intent = new Intent(this, WithdrawalsActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void setDialog()
    {
        // Builds a dialog from the add-bank-card layout using DialogUtils and the given styles;
        // both buttons dismiss it, and the add button then opens AddBankCardActivity.
        View v = LayoutInflater.from(this).inflate(
                R.layout.dialog_add_bank_card, null);
        final Dialog dialog = DialogUtils.getDialog(this, v,
                R.style.transparentFrameWindowStyle, R.style.main_menu_animstyle,
                true);
        dialog.show();

        // cancle
        LinearLayout cancel = (LinearLayout) v.findViewById(R.id.cancle);

        // add_bank_card
        LinearLayout addBankCard = (LinearLayout) v
                .findViewById(R.id.add_bank_card);

        // cancel的监听事件
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        
        //添加银行卡的监听事件
        addBankCard.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                //页面跳转 跳转到添加银行卡的页面
                Intent i = new Intent(AccountBalanceActivity.this,AddBankCardActivity.class);
                startActivity(i);
            }
        });
    }


    private void initBroadCast()
    {
        IntentFilter filter = new IntentFilter();
        myBroadCast = new MyBroadCast();
        filter.addAction("BROADCAST_UPDATE_MONEY");
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts sent from within the app.
        registerReceiver(myBroadCast, filter, RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(myBroadCast!=null){
            // super.onDestroy already releases the exit receiver, so this releases only the
            // balance receiver.
            unregisterReceiver(myBroadCast);
        }
    }
    

    class MyBroadCast extends BroadcastReceiver
    {
        
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                String str = intent.getStringExtra("money");
                // Writing the amount into the current intent stops the next setMoney from
                // restoring the old value; the extra must be numeric, since parseDouble throws on
                // null or other text.
                getIntent().putExtra("money", str);
                my_balance.setText("￥" + fnum.format(Double.parseDouble(str)));
            }

        }
    }

}
