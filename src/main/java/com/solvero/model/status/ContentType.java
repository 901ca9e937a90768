/*
 * Content kinds with a code and label; fromCode returns UNKNOW for codes outside 1 to 3.
 */
package com.solvero.model.status;

/**
 * 内容类型
 */
public enum ContentType {
	SCENE(1,"拍卖"),
	ACTIVITY(2,"活动"),
	IMAGE(3,"图片"),
	/**
	 * Declared last, so its ordinal is 3 even though its code is -1.
	 */
	UNKNOW(-1,"未知");
	private ContentType(int code, String label) {
		this.code = code;
		this.label = label;
	}
	public final int code;
	public final String label;
	
	public static ContentType fromCode(int code){
		switch (code) {
		case 1:
			return SCENE;
		case 2:
			return ACTIVITY;
		case 3:
			return IMAGE;
		}
		return UNKNOW;
	}
	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
