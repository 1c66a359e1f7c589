package com.velneria.share.util;

import com.velneria.share.MyApplication;

/**
 * 应用的文件目录
 */
public class AppFileList {

	/** 缓存目录 */
	public static final String PATH_CACHE = MyApplication.getContext().getCacheDir().getAbsolutePath() + "/";
	/** 头像图片目录 */
	public static final String PATH_HEADPHOTO_IMG = MyApplication.getContext().getFilesDir().getAbsolutePath() + "/headphoto/";
	/** 当前用户头像文件名 */
	public static final String CURR_USER_NAME = "head.png";

}
