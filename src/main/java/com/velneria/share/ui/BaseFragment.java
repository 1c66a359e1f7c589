/*
 * Base for fragments that inflate their layout once and wire their views through
 * LPViewUtils.inject. It then runs initView, initData and initEvent, in that order. HTTP results
 * arrive as Handler messages. START and TOKEN_INVALID are ignored. FAILURE shows a toast and is
 * then passed to updateUI, like any other message.
 */
package com.velneria.share.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velneria.share.R;
import com.velneria.share.besiness.http.BaseHttp;
import com.telratix.lpclasslibraries.utils.LPToastUtil;
import com.telratix.lpclasslibraries.view.LPViewUtils;

/**
 * 描述：     UI基础Fragment
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, normally
	 * the main thread, so updateUI runs there.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BaseHttp.TOKEN_INVALID:
			case BaseHttp.START:
				break;
			case BaseHttp.FAILURE:
				// 提示失败后继续交给updateUI处理
				failureToast(msg.obj);
			default:
				// 更新视图
				updateUI(msg);
				break;
			}
		}
	};

	/** 已创建的视图，重新attach时复用 */
	private View contentView;

	/** 布局id */
	public abstract int getContentView();

	/** 初始化视图 */
	public abstract void initView(View view);

	/** 初始化数据 */
	public abstract void initData();

	/** 初始化事件 */
	public abstract void initEvent();

	/** 更新UI */
	protected abstract void updateUI(Message msg);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When the fragment's view is created again, the first view is reused and the init methods
		// are not rerun. The view is removed from its old parent first, because a view that still
		// has a parent cannot be added to a new container.
		if (contentView != null) {
			if (contentView.getParent() != null)
				((ViewGroup) contentView.getParent()).removeView(contentView);
			return contentView;
		}
		View view = contentView = inflater.inflate(getContentView(), container, false);
		// 注入view和事件
		LPViewUtils.inject(this, view);
		initView(view);
		initData();
		initEvent();
		return view;
	}

	/** 获取数据失败处理 */
	public void failureToast(Object object) {
		// A null or blank message falls back to the generic failure string.
		String str = object == null ? "" : object.toString().trim();
		LPToastUtil.showToast(getActivity(), str.length() > 0 ? str : getString(R.string.get_date_failure));
	}

}
