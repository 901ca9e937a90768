/*
 * Display styles with a code and label; NORMAL is code 0, so fromCode(0) returns NORMAL, while
 * unlisted codes return UNKNOW.
 */
package com.solvero.model.status;

/**
 * 显示样式
 */
public enum DisplayStyle {
	UNKNOW(-1,"未知"),
	NORMAL(0,"正常"),
	HIGHLIGHT(1,"高亮");
	private DisplayStyle(int code, String label) {
		this.code = code;
		this.label = label;
	}
	public final int code;
	public final String label;
	
	public static DisplayStyle fromCode(int code) {
		switch (code) {
		case 0:
			return NORMAL;
		case 1:
			return HIGHLIGHT;
		default:
			return UNKNOW;
		}
	}
	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
