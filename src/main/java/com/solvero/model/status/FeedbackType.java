/*
 * Feedback kinds with a code and label; fromCode maps 1 to SUGGEST, 2 to COMPLAIN and everything
 * else to UNKNOW, and toString prints the code.
 */
package com.solvero.model.status;

/**
 * 反馈类型
 * 1:建议类型
 * 2：投诉类型
 */
public enum FeedbackType {
	UNKNOW(-1,"未知"),
	SUGGEST(1,"建议"),
	COMPLAIN(2,"投诉");
	private FeedbackType(int code, String label) {
		this.code = code;
		this.label = label;
	}
	public final int code;
	public final String label;
	
	public static FeedbackType fromCode(int code) {
		switch (code) {
		case 1:
			return SUGGEST;
		case 2:
			return COMPLAIN;
		}
		return UNKNOW;
	}
	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
