/*
 * Outer wrapper of a server response; data stays a JSON string so the caller can parse it into
 * whatever type the endpoint returns.
 */
package com.velneria.share.bean;

/**
 * 服务器返回的外层数据：code状态码，data数据（json文本），page、total_page分页
 */
public class BaseRespObj {

	private int code;
	private String data;
	/**
	 * page and total_page let a caller tell whether more pages remain, e.g. page 2 with total_page
	 * 3 means one more page.
	 */
	private int page;
	private int total_page;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

}
