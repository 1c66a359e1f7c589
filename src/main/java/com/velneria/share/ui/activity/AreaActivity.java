/*
 * Lets the user pick an area. All rows of T_city are copied from a bundled SQLite database into
 * CityObj items ordered by CityName and listed, with the located city shown above the list.
 * Picking either the located city or a list row stores the name, encoded with Base64Coder, under
 * USER_AREA and sends BROADCAST_USER_AREA. setAdapter maps each sort key to the first row that has
 * it. The letter sidebar uses that map to jump the list and show the key in an overlay for 1.5
 * seconds.
 */
package com.velneria.share.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.adapter.AreaAdapter;
import com.velneria.share.bean.CityObj;
import com.velneria.share.logic.Base64Coder;
import com.velneria.share.sqlite.DBManager;
import com.velneria.share.ui.BaseActivity;
import com.velneria.share.ui.view.MyLetterListView;
import com.telratix.lpclasslibraries.thirdparty.location.LPLocationMode;
import com.telratix.lpclasslibraries.thirdparty.location.LPLocationUtils;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.utils.LPToastUtil;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@LPLayoutView(R.layout.activity_area)
public class AreaActivity extends BaseActivity {
    @LPViewInject(R.id.city_list)
    private ListView mCityList;
    @LPViewInject(R.id.area_content)
    private TextView area_content;

    private ArrayList<CityObj> mCityNames;
    String[] positionArr = new String[] {};
    private AreaAdapter adapter;
    /**
     * Maps a sort key to the position of the first list row that carries it.
     */
    private HashMap<String, Integer> alphaIndexer;
    @LPViewInject(R.id.overlay)
    private TextView overlay;
    private OverlayThread overlayThread;
    /**
     * This array has the same length as the list. Only positions where a new sort key begins hold
     * a value; the rest stay null.
     */
    private String[] sections;
    private SQLiteDatabase database;
    @LPViewInject(R.id.cityLetterListView)
    private MyLetterListView letterListView;

    @Override
    protected void initView() {
    	// The city_cn.s3db file under DBManager.DB_PATH is opened after openDateBase and read
    	// completely. Both handles are then closed, so the query runs once per initView.
    	DBManager dbManager = new DBManager(this);
        dbManager.openDateBase();
        database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
                + "city_cn.s3db", null);
        mCityNames = getCityNames();
        database.close();
        dbManager.closeDatabase();
        alphaIndexer = new HashMap<String, Integer>();
        // A plain Handler on this thread replaces the inherited one and is used to schedule hiding
        // the overlay.
        handler = new Handler();
        overlayThread = new OverlayThread();
        setAdapter(mCityNames);
    }

    @Override
    protected void initEvent() {
        letterListView
                .setOnTouchingLetterChangedListener(new LetterListViewListener());
    }
    
    @Override
    protected void initData() {
        // The location helper supplies the city name shown at the top.
        String cityName = LPLocationUtils.getLocationInfo(LPLocationMode.CITY_NAME);
        area_content.setText(cityName);
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @LPOnClick({R.id.back, R.id.ll_position})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_position:
                // The shown location text is saved as the area, not a value read from storage.
                String cityName = area_content.getText().toString();
                LPToastUtil.showToast(this, cityName);
                LPPrefUtils.putString("USER_AREA",
                        Base64Coder.encodeString(cityName));
                sendBroadcast(new Intent("BROADCAST_USER_AREA"));
                break;
        }
    }

    @LPOnItemClick(R.id.city_list)
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        CityObj cityModel = (CityObj) mCityList.getAdapter().getItem(pos);
        LPToastUtil.showToast(this, cityModel.getCityName());
        LPPrefUtils.putString("USER_AREA",
                Base64Coder.encodeString(cityModel.getCityName()));
        sendBroadcast(new Intent("BROADCAST_USER_AREA"));
    }

    private void setAdapter(List<CityObj> list) {
        if (list != null) {
            String currentStr;
            String previewStr;
            alphaIndexer = new HashMap<String, Integer>();
            sections = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                currentStr = list.get(i).getNameSort();
                // Equal keys sit next to each other because the query orders by CityName, the
                // column that fills nameSort. For example, keys A, A, B give A→0 and B→2, with
                // sections [A, null, B].
                previewStr = (i - 1) >= 0 ? list.get(i - 1).getNameSort() : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = list.get(i).getNameSort();
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }
            adapter = new AreaAdapter(this, list);
            mCityList.setAdapter(adapter);
        }
    }

    /**
     * 从数据库中获取数据
     */
    private ArrayList<CityObj> getCityNames() {
        ArrayList<CityObj> names = new ArrayList<CityObj>();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM T_city ORDER BY CityName", null);
        // Rows are read by position from 0 to count−1. AllNameSort fills the display name and
        // CityName fills the sort key used by the letter index.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            CityObj cityModel = new CityObj();
            cityModel.setCityName(cursor.getString((cursor
                    .getColumnIndex("AllNameSort"))));
            cityModel.setNameSort(cursor
                    .getString((cursor.getColumnIndex("CityName"))));
            names.add(cityModel);
        }

        cursor.close();
        return names;
    }

    private class LetterListViewListener implements
            MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters that start no row are ignored. Otherwise the list jumps to the first row
            // with that key and the overlay shows the key.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                mCityList.setSelection(position);
                overlay.setText(sections[position]);
                overlay.setVisibility(View.VISIBLE);
                // The pending hide is removed first, so only the latest touch's 1500 ms timer runs
                // and the overlay stays up while the finger keeps moving.
                handler.removeCallbacks(overlayThread);
                handler.postDelayed(overlayThread, 1500);
            }
        }

    }

    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
