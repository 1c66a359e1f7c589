/*
 * Holds one image URL string, focusImgUrl, as a serializable object that is set through the
 * one-argument constructor or by writing the public field directly.
 */
package com.velneria.share.bean;

import java.io.Serializable;

/**
 * 网络加载图片
 * 
 */
public class AdPictureObj implements Serializable {

	private static final long serialVersionUID = 1L;
	public String focusImgUrl;

	public AdPictureObj() {
		super();
	}

	/**
	 * 网络加载图片
	 * @param focusImgUrl
	 */
	public AdPictureObj(String focusImgUrl) {
		super();
		this.focusImgUrl = focusImgUrl;
		
	}


}
