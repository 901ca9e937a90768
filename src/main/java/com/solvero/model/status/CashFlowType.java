/*
 * Cash flow kinds with a code and label; fromCode maps codes 1 through 6 to their constants and
 * any other value to UNKNOW.
 */
package com.solvero.model.status;

/**
 * 资金流水类型
 */
public enum CashFlowType {
	UNKNOW(-1,"未知"),
	RECHARGE(1,"充值"),
	FREEZE(2,"冻结出价保证金"),
	UNFREEZA(3,"解冻出价保证金"),
	EXTRACT(4,"提取"),
	PAY(5,"争议支出"),
	COMPENSATE(6,"违约赔付");
	private CashFlowType(int code, String label) {
		this.code = code;
		this.label = label;
	}
	public final int code;
	public final String label;
	
	public static CashFlowType fromCode(int code){
		switch (code) {
		case 1:
			return RECHARGE;
		case 2:
			return FREEZE;
		case 3:
			return UNFREEZA;
		case 4:
			return EXTRACT;
		case 5:
			return PAY;
		case 6:
			return COMPENSATE;
		}
		return UNKNOW;
	}
	@Override
	public String toString() {
		// Returns the code, for example "2" for FREEZE, not the constant name.
		return String.valueOf(code);
	}
}
