/*
 * Settings screen that shows the cache size and app version, opens the sub-screens, clears the
 * cache, logs out and toggles ranking participation. The ranking switch is restored from the
 * ORRANK preference ("1" on, "0" off), and changing it sends a RankHttp request whose reply code,
 * 1 or 2, is what updateUI writes back to ORRANK, so the preference changes only once a reply
 * arrives.
 */
package com.velneria.share.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.RankHttp;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.logic.DataCleanManager;
import com.velneria.share.logic.VerSionUpdate;
import com.velneria.share.ui.BaseActivity;
import com.velneria.share.ui.view.SettingSwitchButton;
import com.velneria.share.util.AppFileList;
import com.umeng.update.UmengUpdateAgent;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.utils.LPToastUtil;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

import java.io.File;

@LPLayoutView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @LPViewInject(R.id.setting_cahe)
    private TextView setting_cahe;
    @LPViewInject(R.id.setting_currentVersionCode)
    private TextView currentVersionCode;
    @LPViewInject(R.id.setting_iv_version_update)
    private ImageView update_image;
    @LPViewInject(R.id.rank_open)
    private SettingSwitchButton rank_open;
    /**
     * Created in initData; supplies the version text and the logout dialog, so the logout click
     * needs initData to have run.
     */
    private VerSionUpdate version;

    @Override
    protected void initView() {
        // Once registered, every change the switch reports sends a rank request from
        // onCheckedChanged.
        rank_open.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        String isRank = LPPrefUtils.getString("ORRANK", "");
        if (!TextUtils.isEmpty(isRank)) {
            // Integer.valueOf throws on non-numeric text; stored values other than 0 and 1 leave
            // the switch as it is.
            switch (Integer.valueOf(isRank)) {
                case 0:
                    rank_open.setChecked(false);
                    break;
                case 1:
                    rank_open.setChecked(true);
                    break;

                default:
                    break;
            }

        }
        getCaheSize();
        version = new VerSionUpdate(this);
        currentVersionCode.setText(version.checkVersionInfo());// 获取当前版本号
    }

    @Override
    protected void updateUI(Message msg) {
        // Codes 1 and 2 are those sent by onCheckedChanged for switching on and off.
        switch (msg.what) {
            case 1:
                LPPrefUtils.putString("ORRANK", "1");
                break;
            case 2:
                LPPrefUtils.putString("ORRANK", "0");
                break;

            default:
                break;
        }

    }

    @LPOnClick({R.id.back, R.id.relayout_setting_message, R.id.relayout_aboutrrz, R.id.relayout_opinion_back, R.id.relayout_clearn, R.id.relayout_version_update, R.id.relayout_exit_login, R.id.relayout_rank})
    public void onClick(View view) {
        // One Intent serves every navigation case; the other cases leave it unused.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.relayout_setting_message:// 消息设置
                intent.setClass(SettingActivity.this, MessageSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.relayout_opinion_back:// 意见反馈
                intent.setClass(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.relayout_clearn:// 清空缓存
                // Shows "0" at once instead of measuring the folder again.
                DataCleanManager.deleteFolderFile(AppFileList.PATH_CACHE, true);
                setting_cahe.setText("0");
                LPToastUtil.showToast(SettingActivity.this, getResources().getString(R.string.cahe_isclean));
                break;
            case R.id.relayout_version_update:// 版本更新
                UmengUpdateAgent.forceUpdate(this);
                break;
            case R.id.relayout_aboutrrz:// 关于
                intent.setClass(SettingActivity.this, AboutEveryWinActivity.class);
                startActivity(intent);
                break;
            case R.id.relayout_rank:// 排行榜设置
                intent.setClass(this, RankSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.relayout_exit_login:// 退出登录
                // Removes the cached head photos before the logout dialog appears, so they are
                // gone whatever the dialog's outcome.
                DataCleanManager.deleteFolderFile(AppFileList.PATH_HEADPHOTO_IMG, true);
                version.ExitLoginDialog();
                break;

            default:
                break;
        }
    }

    /**
     * 缓存大小
     */
    private void getCaheSize() {
        File file = new File(AppFileList.PATH_CACHE);
        try {
            Long num = DataCleanManager.getFolderSize(file);
            String size = DataCleanManager.getFormatSize(num);
            // An empty folder shows a bare "0" rather than the formatted size; on any exception
            // the label keeps its earlier text.
            if (num == 0) {
                setting_cahe.setText("0");
            } else {
                setting_cahe.setText(size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Decodes the stored Base64 user id on every change rather than keeping it.
        String user_Id = LPPrefUtils.getString("USER_ID", "");
        String userId = new String(Base64Coder.decode(user_Id));
        switch (buttonView.getId()) {
            case R.id.rank_open:
                // Sends "1" with reply code 1 when switched on and "0" with code 2 when switched
                // off.
                if (isChecked) {
                    new RankHttp(handler, 1, API.ISRANK_PATH, userId, "1");
                } else {
                    new RankHttp(handler, 2, API.ISRANK_PATH, userId, "0");
                }
                break;
            default:
                break;
        }

    }
}
