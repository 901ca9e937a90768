/*
 * Auction states with a code and label; fromCode maps 1, 2, 3, 5 and 6, so 4 and any other code
 * give UNKNOW.
 */
package com.solvero.model.status;

/**
 * 车辆详情状态
 */
public enum AuctionStatus {
	UNKNOW(-1, "未知"),
	BID(1, "投标中"),
	READYBIDDING(2, "待竞拍"),
	BIDDING(3, "竞拍中"),
	/**
	 * Declared before DEAL although its code is higher, so ordinal order differs from code order.
	 */
	ABORTIVE(6, "流拍"),
	DEAL(5, "成交");
	private AuctionStatus(int code, String label) {
		this.code = code;
		this.label = label;
	}
	public final int code;
	public final String label;
	
	public static AuctionStatus fromCode(int code){
		switch (code) {
		case 1:
			return BID;
		case 2:
			return READYBIDDING;
		case 3:
			return BIDDING ;
		case 5:
			return DEAL;
		case 6:
			return ABORTIVE;
		}
		return UNKNOW;
	}
	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
