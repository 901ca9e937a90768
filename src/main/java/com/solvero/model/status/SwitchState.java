/*
 * Enabled or disabled flag with a code and label; fromCode maps 1 and 2 and defaults to UNKNOW,
 * and toString yields the code.
 */
package com.solvero.model.status;

/**
 * 启用禁用状态
 *1：启用；2：禁用
 */
public enum SwitchState {
	UNKNOW(-1,"未知"),
	ENABLED(1,"启用"),
	DISABLE(2,"禁用");
	private SwitchState(int code, String label) {
		this.code = code;
		this.label = label;
	}
	public final int code;
	public final String label;
	
	public static SwitchState fromCode(int code) {
		switch (code) {
		case 1:
			return ENABLED;
		case 2:
			return DISABLE;
		default:
			return UNKNOW;
		}
	}
	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
