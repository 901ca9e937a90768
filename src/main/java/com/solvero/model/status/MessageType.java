/*
 * Message kinds with a code and label; fromCode maps 0 to ALL, 1 and 2 to their types and any
 * other code to UNKNOW, and toString prints the code.
 */
package com.solvero.model.status;

/**
 * 消息类型
 * 0：全部类型
 */
public enum MessageType {
	UNKNOW(-1,"未知"),
	ALL(0,"全部"),
	DEAL(1,"交易消息"),
	NOTICE(2,"平台公告");
	private MessageType(int code, String label) {
		this.code = code;
		this.label = label;
	}
	public final int code;
	public final String label;
	
	public static MessageType fromCode(int code){
		switch (code) {
		case 0:
			return ALL;
		case 1:
			return DEAL;
		case 2:
			return NOTICE;
		}
		return UNKNOW;
	}
	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
