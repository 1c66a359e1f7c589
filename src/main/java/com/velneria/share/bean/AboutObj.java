/*
 * Holds the two texts of the about screen, the feature introduction and the user agreement, as
 * plain get/set properties with no checks.
 */
package com.velneria.share.bean;

/**
 * 关于：功能介绍和用户协议
 */
public class AboutObj {

	private String helpinfo; // 功能介绍
	private String protocol; // 用户协议

	public String getHelpinfo() {
		return helpinfo;
	}

	public void setHelpinfo(String helpinfo) {
		this.helpinfo = helpinfo;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

}
