/*
 * Shows a weekly and a quarterly ranking as two child fragments, with two tab labels that switch
 * which one is visible. initView finds the labels and both fragments in the activity's fragment
 * manager, and initData then selects the weekly tab, so initView must run first. On a first visit,
 * initData also opens a dialog whose buttons start a RankHttp request. updateUI closes that dialog
 * and stores the ORRANK preference, which stops the dialog from opening again.
 */
package com.velneria.share.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.RankHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.ui.BaseFragment;
import com.velneria.share.ui.activity.RankHelpActivity;
import com.velneria.share.ui.dialog.DialogUtils;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;

/**
 * 排行榜
 */
public class RankFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_week;
    private TextView tv_quar;
    /**
     * Neither fragment is created here; both are looked up by id, and setChildFragment assumes
     * both were found.
     */
    private WeekFragment weekFragment;
    private QuarterFragment quarFragment;
    /**
     * Set only when the first-visit dialog is built; updateUI cancels it.
     */
    private Dialog dialog;
    private String userId;
    private FragmentManager fragmentManager;

    @Override
    public int getContentView() {
        return R.layout.fragment_rank;
    }

    @Override
    public void initView(View v) {
        tv_week = (TextView) v.findViewById(R.id.tv_week_rank);
        tv_quar = (TextView) v.findViewById(R.id.tv_quar_rank);
        fragmentManager = getActivity().getSupportFragmentManager();
        weekFragment = (WeekFragment) fragmentManager.findFragmentById(R.id.week);
        quarFragment = (QuarterFragment) fragmentManager.findFragmentById(R.id.quar);

    }

    @Override
    public void initEvent() {
        tv_week.setOnClickListener(this);
        tv_quar.setOnClickListener(this);
    }

    @Override
    public void initData() {
        String user_Id = LPPrefUtils.getString("USER_ID", "");
        // The stored id is Base64 encoded, and the decoded bytes become a String in the platform
        // default charset.
        userId = new String(Base64Coder.decode(user_Id));
        // Each time data is loaded, the weekly tab is selected.
        setChildFragment(1);
        String isRank = LPPrefUtils.getString("ORRANK", "");
        // After an answer ORRANK holds "1" or "0", and both are non-empty, so only an unanswered
        // user sees the dialog.
        if (TextUtils.isEmpty(isRank)) {
            //第一次进入排行榜
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_rank, null);
            dialog = DialogUtils.getDialog(getActivity(), view, R.style.transparentFrameWindowStyle,
                            R.style.main_menu_animstyle, true);
            dialog.show();
            LinearLayout rank = (LinearLayout) view.findViewById(R.id.rank);
            LinearLayout cancle = (LinearLayout) view.findViewById(R.id.cancle);
            ImageView cancle_iv = (ImageView) view.findViewById(R.id.calcel_iv);
            rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Sends "1" with code 1; updateUI's case 1 records the same "1" in ORRANK.
                    new RankHttp(handler, 1, API.ISRANK_PATH, userId, "1");
                }
            });
            // This button opens the rules screen and leaves the dialog open.
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // 排行榜规则
                    Intent intent = new Intent(getActivity(), RankHelpActivity.class);
                    startActivity(intent);
                }
            });

            cancle_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The close icon sends "0" with code 2, which updateUI records as ORRANK "0".
                    new RankHttp(handler, 2, API.ISRANK_PATH, userId, "0");

                }
            });
        }
    }


    @Override
    protected void updateUI(Message msg) {
        // Codes 1 and 2 both close the dialog and differ only in the stored value; other codes are
        // ignored.
        switch (msg.what) {
            case 1:
                dialog.cancel();
                LPPrefUtils.putString("ORRANK", "1");
                break;
            case 2:
                dialog.cancel();
                LPPrefUtils.putString("ORRANK", "0");
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_week_rank://周榜
                setChildFragment(1);
                break;
            case R.id.tv_quar_rank://季度榜
                setChildFragment(2);
                break;
        }
    }

    /**
     * Index 1 shows the week list and 2 the quarter list. Any other index changes neither the tab
     * styles nor the fragments.
     */
    private void setChildFragment(int index) {
        // The tabs are restyled before the transaction, so the highlighted label matches the
        // fragment being shown.
        RankCheck(index);
        FragmentTransaction ft;
        switch (index) {
            case 1:
                ft = fragmentManager.beginTransaction();
                ft.show(weekFragment);
                ft.hide(quarFragment);
                ft.commit();
                // Only the fragment being shown gets a visible hint here; the hidden one's hint is
                // not changed.
                weekFragment.setUserVisibleHint(true);
                break;
            case 2:
                ft = fragmentManager.beginTransaction();
                ft.hide(weekFragment);
                ft.show(quarFragment);
                ft.commit();
                quarFragment.setUserVisibleHint(true);
                break;
        }
    }

    /**
     * 点击改变按钮样式
     *
     * @param index
     */
    private void RankCheck(int index) {
        // The active tab gets white text and a selector background, and the other tab gets grey
        // text and a normal background.
        switch (index) {
            case 1:
                tv_week.setTextColor(Color.parseColor("#FFFFFF"));
                tv_week.setBackgroundResource(R.drawable.rank_left_check_selector);
                tv_quar.setTextColor(Color.parseColor("#666666"));
                tv_quar.setBackgroundResource(R.drawable.rank_right_check_normal);
                break;
            case 2:
                tv_quar.setTextColor(Color.parseColor("#FFFFFF"));
                tv_quar.setBackgroundResource(R.drawable.rank_right_check_selector);
                tv_week.setTextColor(Color.parseColor("#666666"));
                tv_week.setBackgroundResource(R.drawable.rank_left_check_normal);
                break;
        }
    }
}
