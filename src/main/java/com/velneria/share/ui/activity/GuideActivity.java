/*
 * Shows four full-screen guide images in a ViewPager, and the start button appears only on the
 * last page. Tapping it sets the ISWELCOME pref to true, opens LoginActivity and finishes, so the
 * guide does not stay in the back stack.
 */
package com.velneria.share.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.velneria.share.R;
import com.velneria.share.ui.BaseActivity;
import com.telratix.lpclasslibraries.utils.LPPrefUtils;
import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;

/**
 * 引导页：逐页滑动，最后一页点击开始体验进入登录页
 */
@LPLayoutView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

	@LPViewInject(R.id.viewpage)
	private ViewPager viewpage;
	@LPViewInject(R.id.start_Button)
	private Button start_Button;

	private int[] guides = { R.drawable.guide1, R.drawable.guide2,
			R.drawable.guide3, R.drawable.guide4 };

	@Override
	protected void initView() {
		// Hidden at first because the pager starts on page 0, and onPageSelected is not called for
		// that first page.
		start_Button.setVisibility(View.GONE);
		viewpage.setAdapter(new PagerAdapter() {
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new ImageView is made for each page; FIT_XY stretches the image to fill it
				// without keeping the aspect ratio.
				ImageView img = new ImageView(GuideActivity.this);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				img.setImageResource(guides[position]);
				container.addView(img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pairs with the addView above, so pages the pager drops leave the container.
				container.removeView((View) object);
			}

			@Override
			public int getCount() {
				return guides.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so an identity check is
				// enough.
				return view == object;
			}
		});
	}

	@Override
	protected void initEvent() {
		viewpage.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 最后一页显示开始按钮
				start_Button.setVisibility(position == guides.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	protected void initData() {
	}

	@LPOnClick(R.id.start_Button)
	public void onClick(View v) {
		// 标记已看过引导页
		LPPrefUtils.putBoolean("ISWELCOME", true);
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	protected void updateUI(Message msg) {
	}
}
