/*
 * Bid standing, lead or out, with a code and label; fromCode returns UNKNOW for codes other than 1
 * and 2, and toString prints the code.
 */
package com.solvero.model.status;

/**
 * 竞价阶段的状态
 */
public enum BidStatus {
	UNKNOW(-1,"未知"),
	LEAD(1,"领先"),
	OUT(2,"出局");
	private BidStatus(int code, String label) {
		this.code = code;
		this.label = label;
	}
	public final int code;
	public final String label;
	
	public static BidStatus fromCode(int code){
		switch (code) {
		case 1:
			return LEAD;
		case 2:
			return OUT;
		}
		return UNKNOW;
	}
	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
