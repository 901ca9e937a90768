/*
 * Bid outcomes with a code and label; fromCode maps 1 and 2 and yields UNKNOW otherwise, and
 * toString returns the code as text.
 */
package com.solvero.model.status;

/**
 * 竞标结果
 */
public enum BidResult {
	UNKNOW(-1,"未知"),
	LOSS(1,"未竞得"),
	GET(2,"已竞得");
	private BidResult(int code, String label) {
		this.code = code;
		this.label = label;
	}
	public final int code;
	public final String label;
	
	public static BidResult fromCode(int code){
		switch (code) {
		case 1:
			return LOSS;
		case 2:
			return GET;
		}
		return UNKNOW;
	}
	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
