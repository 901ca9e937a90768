/*
 * Date range choices with a code and label; toString yields the code, such as "0" for ALL.
 */
package com.solvero.model.status;

/**
 * 日期范围
 * */
public enum DateRange {
	UNKNOW(-1,"未知"),
	ALL(0,"全部"),
	TODAY(1,"今日"),
	TOMORROW(2,"明日");
	private DateRange(int code, String label) {
		this.code = code;
		this.label = label;
	}
	public final int code;
	public final String label;
	
	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
