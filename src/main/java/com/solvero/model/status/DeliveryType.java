/*
 * Delivery methods with a code and label; fromCode maps 1 and 2 and returns UNKNOW otherwise, and
 * toString gives the code as text.
 */
package com.solvero.model.status;

/**
 * 交车方式
 */
public enum DeliveryType {
	//未知,1:自提，2:送车上门
	UNKNOW(-1,"未知"),
	SELF(1,"上门自提"),
	DELIVERY(2,"送车上门");
	private DeliveryType(int code, String label) {
		this.code = code;
		this.label = label;
	}
	public final int code;
	public final String label;
	
	public static DeliveryType fromCode(int code){
		switch (code) {
		case 1:
			return SELF;
		case 2:
			return DELIVERY;
		}
		return UNKNOW;
	}
	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
