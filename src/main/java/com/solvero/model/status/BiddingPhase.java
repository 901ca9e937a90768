/*
 * Bidding phases with a code and label; fromCode maps 1 to BID and 2 to AUCTION and anything else
 * to UNKNOW, and toString gives the code.
 */
package com.solvero.model.status;

/**
 * 竞价阶段
 */
public enum BiddingPhase {
	UNKNOW(-1,"未知"),
	BID(1,"投标中"),
	AUCTION(2,"竞拍中");
	private BiddingPhase(int code, String label) {
		this.code = code;
		this.label = label;
	}
	public final int code;
	public final String label;
	public static BiddingPhase fromCode(int code){
		switch (code) {
		case 1:
			return BID;
		case 2:
			return AUCTION;
		}
		return UNKNOW;
	}
	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
