/*
 * Builds Universal Image Loader display options that show one placeholder image while loading, for
 * an empty URI and on failure, with memory and disk caching turned on; the circle variant adds a
 * round displayer on top of the same builder.
 */
package com.telratix.lpclasslibraries.global;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 图片加载配置
 */
public class LPBitmapConfig {

	/**
	 * @param defaultImg 加载中、无地址、失败时显示的图片
	 */
	public static DisplayImageOptions options(int defaultImg) {
		return builder(defaultImg).build();
	}

	/**
	 * 圆形图片
	 */
	public static DisplayImageOptions circleOptions(int defaultImg) {
		return builder(defaultImg).displayer(new CircleBitmapDisplayer()).build();
	}

	private static DisplayImageOptions.Builder builder(int defaultImg) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultImg).showImageForEmptyUri(defaultImg)
				.showImageOnFail(defaultImg).cacheInMemory(true).cacheOnDisk(true);
	}
}
