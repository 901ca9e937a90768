/*
 * Document kinds with a code and label; codes run from 1 to 11 with no constant for 7, and
 * toString returns the code, for example "11" for RECHARGE.
 */
package com.solvero.model.status;

/**
 * 文档类型
 */
public enum DocumentType {
	UNKNOW(-1,"未知"),
	AUCTIONRULE(1,"拍卖规则"),
	LEVELRULE(2,"车况评级规则"),
	ARBITRARULE(3,"仲裁规则"),
	BAILRULE(4,"保证金规则"),
	ABOUTME(5,"关于我们"),
	MSGDETAIL(6,"消息详情"),
	REPAIR(8,"修复历史"),
	VISIBLEINJURE(9,"可见损伤(部位)"),
	ACTIVITY(10,"活动"),
	RECHARGE(11,"保证金充值");
	private DocumentType(int code, String label) {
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
