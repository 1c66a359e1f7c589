/*
 * Carries every value of one task together: id, cover image, title and content, status,
 * popularity, end time, per-forward amount, two platform arrays, advertisement id, scan and share
 * totals, and a list of per-platform ScanNumObj entries. Most fields are private behind getter and
 * setter pairs, but pf, totalMoney and describle are public. The long constructor sets all
 * twenty-five fields. The class is Serializable, and the ScanNumObj elements of pf are
 * Serializable as well.
 */
package com.velneria.share.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务item
 */
public class TaskObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private int residueNum;
	private String id; // 活动id
	private String coverImg; // 活动封面图片
	private String title; // 任务标题
	private String content; // 任务内容
	private int status;
	private int hit_num; // 人气
	private long endTime; // 任务结束时间
	private double budget_amount; // 每次转发收益
	/**
	 * platform and platforms are both String arrays with their own getters and setters; setting
	 * one leaves the other unchanged.
	 */
	private String[] platform;
	private int forwordType;
	private String urlAd; // 海报
	private int forward_num; // 有效转发数
	private int cash;
	private int effective_scan_num; // 平台扫描数
	private String platformId; // 平台id
	private double sumShareIncome; // 平台分享总收益
	private double sumScanIncome; // 平台扫描总收益
	private String[] platforms; // 平台名字
	private String advertisementId; // 广告ID
	/**
	 * This field is public and also has accessors. getPf returns it typed as List, while setPf
	 * accepts only an ArrayList, which matches the field type.
	 */
	public ArrayList<ScanNumObj> pf;
	private int totalScanNum;
	private int fornumber;
	public double totalMoney;
	/**
	 * Has no getter or setter, so it is read and written only as a public field.
	 */
	public String describle;

	public TaskObj() {
		super();
	}

	/**
	 * fornumber is passed before totalScanNum, the reverse of their field declarations; both are
	 * ints, so swapping them compiles silently. platform and platforms are both String[], which
	 * makes them easy to mix up as well. The arrays and the pf list are stored by reference.
	 */
	public TaskObj(int residueNum, String id, String coverImg, String title,
			String content, int status, int hit_num, long endTime,
			double budget_amount, String[] platform, int forwordType,
			String urlAd, int forward_num, int cash, int effective_scan_num,
			String platformId, double sumShareIncome, double sumScanIncome,
			String[] platforms, String advertisementId,
			ArrayList<ScanNumObj> pf, int fornumber, int totalScanNum,
			double totalMoney,String describle) {
		super();
		this.describle=describle;
		this.totalMoney = totalMoney;
		this.residueNum = residueNum;
		this.id = id;
		this.coverImg = coverImg;
		this.title = title;
		this.content = content;
		this.status = status;
		this.hit_num = hit_num;
		this.endTime = endTime;
		this.budget_amount = budget_amount;
		this.platform = platform;
		this.forwordType = forwordType;
		this.urlAd = urlAd;
		this.forward_num = forward_num;
		this.cash = cash;
		this.effective_scan_num = effective_scan_num;
		this.platformId = platformId;
		this.sumShareIncome = sumShareIncome;
		this.sumScanIncome = sumScanIncome;
		this.platforms = platforms;
		this.pf = pf;
		this.advertisementId = advertisementId;
		this.totalScanNum = totalScanNum;
		this.fornumber = fornumber;
	}

	public int getResidueNum() {
		return residueNum;
	}

	public void setResidueNum(int residueNum) {
		this.residueNum = residueNum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getHit_num() {
		return hit_num;
	}

	public void setHit_num(int hit_num) {
		this.hit_num = hit_num;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public double getBudget_amount() {
		return budget_amount;
	}

	public void setBudget_amount(double budget_amount) {
		this.budget_amount = budget_amount;
	}

	public String[] getPlatform() {
		return platform;
	}

	public void setPlatform(String[] platform) {
		this.platform = platform;
	}

	public int getForwordType() {
		return forwordType;
	}

	public void setForwordType(int forwordType) {
		this.forwordType = forwordType;
	}

	public String getUrlAd() {
		return urlAd;
	}

	public void setUrlAd(String urlAd) {
		this.urlAd = urlAd;
	}

	public int getForward_num() {
		return forward_num;
	}

	public void setForward_num(int forward_num) {
		this.forward_num = forward_num;
	}

	public int getCash() {
		return cash;
	}

	public void setCash(int cash) {
		this.cash = cash;
	}

	public int getEffective_scan_num() {
		return effective_scan_num;
	}

	public void setEffective_scan_num(int effective_scan_num) {
		this.effective_scan_num = effective_scan_num;
	}

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public double getSumShareIncome() {
		return sumShareIncome;
	}

	public void setSumShareIncome(double sumShareIncome) {
		this.sumShareIncome = sumShareIncome;
	}

	public double getSumScanIncome() {
		return sumScanIncome;
	}

	public void setSumScanIncome(double sumScanIncome) {
		this.sumScanIncome = sumScanIncome;
	}

	public String[] getPlatforms() {
		return platforms;
	}

	public void setPlatforms(String[] platforms) {
		this.platforms = platforms;
	}

	public String getAdvertisementId() {
		return advertisementId;
	}

	public void setAdvertisementId(String advertisementId) {
		this.advertisementId = advertisementId;
	}

	/**
	 * Static accessor for the serialization version constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<ScanNumObj> getPf() {
		return pf;
	}

	/**
	 * Takes ArrayList rather than List, so a caller holding another List type must first copy it
	 * into an ArrayList.
	 */
	public void setPf(ArrayList<ScanNumObj> pf) {
		this.pf = pf;
	}

	public int getTotalScanNum() {
		return totalScanNum;
	}

	public void setTotalScanNum(int totalScanNum) {
		this.totalScanNum = totalScanNum;
	}

	public int getFornumber() {
		return fornumber;
	}

	public void setFornumber(int fornumber) {
		this.fornumber = fornumber;
	}

	/**
	 * totalMoney is public as well, so this pair is one of two ways to reach it.
	 */
	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

}
