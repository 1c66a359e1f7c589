/*
 * Describes one platform entry: id, platformId, share and scan income, effective and ineffective
 * scan counts, and platformTotalIncome. All fields are public, and the seven-argument constructor
 * sets each one. toString prints every field in declaration order.
 */
package com.velneria.share.bean;

import java.io.Serializable;

public class ScanNumObj implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String platformId;
	public double shareIncome;
	public double scanIncome;
	public int effective_scan_num;
	public int ineffective_scan_num;
	public double platformTotalIncome;

	public ScanNumObj() {
		super();
	}

	/**
	 * The two int counts follow the two income doubles; passing the effective and ineffective
	 * counts in swapped order still compiles.
	 */
	public ScanNumObj(String id, String platformId, double shareIncome,
			double scanIncome, int effective_scan_num,
			int ineffective_scan_num, double platformTotalIncome) {
		super();
		this.id = id;
		this.platformId = platformId;
		this.shareIncome = shareIncome;
		this.scanIncome = scanIncome;
		this.effective_scan_num = effective_scan_num;
		this.ineffective_scan_num = ineffective_scan_num;
		this.platformTotalIncome = platformTotalIncome;
	}

	@Override
	public String toString() {
		return "ScanNumObj [id=" + id + ", platformId=" + platformId
				+ ", shareIncome=" + shareIncome + ", scanIncome=" + scanIncome
				+ ", effective_scan_num=" + effective_scan_num
				+ ", ineffective_scan_num=" + ineffective_scan_num
				+ ", platformTotalIncome=" + platformTotalIncome + "]";
	}

}
