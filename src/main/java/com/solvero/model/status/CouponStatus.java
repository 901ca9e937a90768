/*
 * Coupon states with a code and label; fromCode maps 1 to 3 onto ENABLE, USED and OUTDATE and
 * anything else to UNKNOW, and toString prints the code.
 */
package com.solvero.model.status;

/**
 * 优惠券状态
 */
public enum CouponStatus {
	UNKNOW(-1,"未知"),
	ENABLE(1,"可使用"),
	USED(2,"已使用"),
	OUTDATE(3,"已过期");
	private CouponStatus(int code, String label) {
		this.code = code;
		this.label = label;
	}
	public final int code;
	public final String label;
	
	public static CouponStatus fromCode(int code){
		switch (code) {
		case 1:
			return ENABLE;
		case 2:
			return USED;
		case 3:
			return OUTDATE;
		}
		return UNKNOW;
	}
	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
