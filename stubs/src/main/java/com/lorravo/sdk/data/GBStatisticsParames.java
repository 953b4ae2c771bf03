// Stand-in for the publisher's sign-in and billing SDK (not rebuilt here): the role and payment data that
// the game reports, shown by toString.
package com.lorravo.sdk.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class GBStatisticsParames {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void setRoleId(String roleId) {
		values.put("roleId", roleId);
	}

	public void setRoleName(String roleName) {
		values.put("roleName", roleName);
	}

	public void setServerId(String serverId) {
		values.put("serverId", serverId);
	}

	public void setRoleLevel(String roleLevel) {
		values.put("roleLevel", roleLevel);
	}

	public void setPayOrderNumber(String payOrderNumber) {
		values.put("payOrderNumber", payOrderNumber);
	}

	public void setPayAmount(int payAmount) {
		values.put("payAmount", payAmount);
	}

	public void setPaymentType(String paymentType) {
		values.put("paymentType", paymentType);
	}

	public void setCurrencyType(String currencyType) {
		values.put("currencyType", currencyType);
	}

	public void setProductNum(int productNum) {
		values.put("productNum", productNum);
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
