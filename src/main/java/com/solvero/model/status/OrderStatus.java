/*
 * Order states with a code and label, codes 1 to 5; fromCode returns UNKNOW for any other value.
 */
package com.solvero.model.status;

/**
 * 订单状态
 */
public enum OrderStatus {
	UNKNOW(-1, "未知"),
	READY_CONFIRM(1, "成交待确认"),
	READY_PAY(2, "待付款"),
	PAIED(3, "待过户"),
	SUCCESS(4, "交易成功"),
	FAILURE(5, "交易失败");
	private OrderStatus(int code, String label) {
		this.code = code;
		this.label = label;
	}
	public final int code;
	public final String label;
	
	public static OrderStatus fromCode(int code){
		switch (code) {
		case 1:
			return READY_CONFIRM;
		case 2:
			return READY_PAY;
		case 3:
			return PAIED;
		case 4:
			return SUCCESS;
		case 5:
			return FAILURE;
		}
		return UNKNOW;
	}
	@Override
	public String toString() {
		// Returns the code, so an order in PAIED prints as "3".
		return String.valueOf(code);
	}
}
