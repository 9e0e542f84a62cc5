/*
 * Holds six int tallies, one per check outcome named in the field comments. Each is 0 until set,
 * and the setters store any int, negative included, without checks or a running total.
 */
package com.fennefen.kfapp.entity;

public class SafeCheckQueryTotal {

	// 合格
	private int HG;
	// 不合格
	private int BHG;
	// 拒绝
	private int JJ;
	// 未认证
	private int WRZ;
	// 待复不宜
	private int DFBY;
	// 未检
	private int WJ;

	public int getHG() {
		return HG;
	}

	public void setHG(int hG) {
		HG = hG;
	}

	public int getBHG() {
		return BHG;
	}

	public void setBHG(int bHG) {
		BHG = bHG;
	}

	public int getJJ() {
		return JJ;
	}

	public void setJJ(int jJ) {
		JJ = jJ;
	}

	public int getWRZ() {
		return WRZ;
	}

	public void setWRZ(int wRZ) {
		WRZ = wRZ;
	}

	public int getDFBY() {
		return DFBY;
	}

	public void setDFBY(int dFBY) {
		DFBY = dFBY;
	}

	public int getWJ() {
		return WJ;
	}

	public void setWJ(int wJ) {
		WJ = wJ;
	}

}
