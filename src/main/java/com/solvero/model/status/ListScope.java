/*
 * List scopes with a code and label, codes 0 to 4 plus -1; toString gives the code, such as "4"
 * for HOME.
 */
package com.solvero.model.status;

/**
 * 列表集合范围
 * 0：全部
 * 1：关注的
 * 2：出过价的
 */
public enum ListScope {
	UNKNOW(-1,"未知"),
	ALL(0,"全部的"),
	INTERESTING(1,"关注的"),
	BIDED(2,"出过价的"),
	SCENE(3,"特定场次的"),
	HOME(4,"首页列表");
	private ListScope(int code, String label) {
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
