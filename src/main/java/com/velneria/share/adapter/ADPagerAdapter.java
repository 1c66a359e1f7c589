/*
 * Feeds a ViewPager with cover images from a TaskObj list that callers fill through getDateList.
 * With exactly one item there is one page; otherwise the count is Integer.MAX_VALUE and each page
 * index is wrapped onto the list by modulo, so swiping never reaches an end. Each page inflates an
 * image view and loads the cover through ImageLoader with a default drawable. Tapping a page
 * starts a DetailAdvertHttp request on the shared handler and opens AdvertInformationActivity with
 * the item under "INFORMATION".
 */
package com.velneria.share.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velneria.share.R;
import com.velneria.share.bean.TaskObj;
import com.velneria.share.besiness.http.API;
import com.velneria.share.besiness.http.DetailAdvertHttp;
import com.velneria.share.ui.activity.AdvertInformationActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telratix.lpclasslibraries.global.LPBitmapConfig;

import java.util.ArrayList;

public class ADPagerAdapter extends PagerAdapter {
    // 界面列表
    private ArrayList<TaskObj> mViewList = new ArrayList<TaskObj>();
    private Context context;
    private Handler handler;

    public ADPagerAdapter(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
    }

    public ArrayList<TaskObj> getDateList() {
        return mViewList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_task_imageview,
                null);

        ImageView img = (ImageView) view.findViewById(R.id.viewpage_img);
        if (mViewList.size() != 0) {
            // Maps the virtual page index onto the list, e.g. with 3 items position 7 gives 7 % 3
            // = 1.
            final int pos = position % mViewList.size();
            if (!TextUtils.isEmpty(mViewList.get(pos).getCoverImg())) {
                ImageLoader.getInstance().displayImage(
                        API.IMAGE + mViewList.get(pos).getCoverImg(), img,
                        LPBitmapConfig.options(R.drawable.default_show));
            }
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is built with the shared handler, the code 5 and the tapped
                    // item's id before the detail screen opens.
                    new DetailAdvertHttp(handler, 5, API.ADVERT_DETAIL_PATH, mViewList.get(pos).getId());
                    Intent intent = new Intent(context, AdvertInformationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("INFORMATION", mViewList.get(pos));
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            });
        }else {
            // An empty list leaves every page with the default drawable and no click listener.
            img.setBackgroundResource(R.drawable.default_show);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public int getCount() {
        // Only a size of exactly 1 gives a real count; a size of 0 also yields Integer.MAX_VALUE,
        // so the pager still builds pages and each one takes the default-image branch.
        return mViewList.size() == 1 ? mViewList.size() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated view itself, as returned by instantiateItem.
        return view == (View) object;
    }
    @Override
    public int getItemPosition(Object object) {
        // PagerAdapter's default returns POSITION_UNCHANGED, so notifyDataSetChanged does not
        // rebuild pages that already exist.
        return super.getItemPosition(object);
    }
}
