/*
 * Holds the server endpoint URLs used by the http request classes, for example DeleteBankCardHttp
 * uses BANK_CARD_LIST to reload a player's cards. Each path constant is BASE joined to a fixed
 * route, and all of them are computed once when the class is initialized. Request classes take one
 * of these strings as their url argument and post form parameters to it.
 */
package com.velneria.share.besiness.http;

public class API {
	/**
	 * Read from the velneria.api system property, with the built-in default used when it is
	 * absent. Every constant below is a static final built from this value at class load, so
	 * setting the property after API is first used changes nothing. The value should not end in a
	 * slash: a base of X/ would make LOGIN_PATH into X//login/playerLogin.
	 */
	public static final String BASE = System.getProperty("velneria.api", "http://api.example");
	/**
	 * Holds exactly the same string as BASE.
	 */
	public static final String BASE_PREFIX = BASE;
	public static final String PREFIX = "";
	public static final String REGISTER_PATH = BASE + "/login/playerRegistry";
	public static final String LOGIN_PATH = BASE + "/login/playerLogin";
	public static final String CODE_PATH = BASE + "/login/getCode";
	public static final String HOME_PATH = BASE + "/advertisement/getAdList";
	public static final String ADVERT_PATH = BASE + "/advertisement/coverList";
	public static final String ADVERT_DETAIL_PATH = BASE + "/advertisement/model";
	public static final String WEEK_RANK_PATH = BASE + "/player/getRankList";
	public static final String QUARTER_RANK_PATH = BASE + "/player/getRankSeasonList";
	public static final String HOW_RANK_PATH = BASE + "/system/getRankRewardRules";
	public static final String GET_SHARE_PATH = BASE + "/player/scanAd";//网址分享
	public static final String WITHDRAW_LIST = BASE + "/player/listDrawMoney";// 提现列表

	public static final String WITHDRAW_CASH =  BASE + "/player/drawMoney_card";//提现
	public static final String LEVEL_INTRODUCE = BASE + "/system/userNotice"; //等级说明

	public static final String ISRANK_PATH = BASE + "/system/sound";
	public static final String SET_LIMIT_TIME = BASE + "/advertisement/cycle";

	public static final String MY_TASK = BASE + "/player/shareSum"; //我的任务
	public static final String TOTAL_OBTION = BASE + "/player/totalIncome"; //我的总收益
	public static final String MY_OBTION = BASE + "/player/getMyIncome";//我的收益
	public static final String REGISTRATION_PATH = BASE + "/player/everyDayVisiter";  //每日签到
	public static final String SUCCESS_SHARE_CANCEL_PATH = BASE +"/advertisement/cancel";
	public static final String SUCCESS_SHARE_PATH = BASE +"/advertisement/forward";// 分享成功跳转接口,微信

	public static final String GET_CLIENTID = BASE +"/login/upClientId";//推送接口
	public static final String FEEDBACK = BASE +"/system/opinion";//意见反馈

	public static final String WITHDRAW_DETAIL = BASE +"/player/detailDrawMoney";// 提现详情
	public static final String ABOUT_PATH = BASE +"/system/about";// 关于我们

	public static final String BANK_CARD_LIST = BASE +"/player/listBankCard";//绑定的银行卡列表
	public static final String GET_BANK_CARD = BASE +"/player/cardInfo";//获取银行卡信息
	public static final String ADD_BANK_CARD = BASE +"/player/addBankCard";//添加银行卡
	public static final String DELETE_BANK_CARD = BASE +"/player/deleteBankCard";//删除银行卡
	public static final String MONTH_LIST = BASE +"/player/monthDetail";
	public static final String SUBMIT_EHADIMG = BASE + "/login/updateAvatar"; //添加头像接口
	public static final String SUBMIT_MYINFO =  BASE + "/login/upPlayerInfo"; //更改个人信息
	public static final String REGISTRATION_LIST = BASE +"/player/getMonthRecord";

	public static final String GET_USERINFO_PATH = BASE + "/login/getPlayerInfo";
	public static final String TOTAL_RANK_PATH = BASE + "/player/getRankListAndroid"; //总排行
	/**
	 * Unlike the other routes, this one ends in a slash, so a value appended directly yields a
	 * child path: appending abc gives BASE + /system/shareRRZ/abc.
	 */
	public static final String SHARE_APP = BASE + "/system/shareRRZ/"; //邀请链接
	/**
	 * Also ends in a slash, so appending the file name a.png gives BASE + /image/a.png.
	 */
	public static final String IMAGE = BASE + "/image/"; //图片地址
}
