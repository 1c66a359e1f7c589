/*
 * TextView that always reports itself focused, which lets marquee scrolling run without real
 * focus.
 */
package com.velneria.share.logic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标题文字：一直处于焦点，过长时跑马灯滚动
 */
public class TitleTextView extends TextView {

	public TitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

}
