// Stand-in for the publisher's sign-in and billing SDK (not rebuilt here): the answer to pay, one shared
// instance.
package com.lorravo.sdk.callback;

public class PayResult extends Result {
	private static final PayResult instance = new PayResult();
	private String nortalioOrderId;
	private int amount;

	private PayResult() {
		super(Type.PAY, 1);
	}

	public static PayResult getInStance() {
		return instance;
	}

	public String getNortalioOrderId() {
		return nortalioOrderId;
	}

	public void setNortalioOrderId(String nortalioOrderId) {
		this.nortalioOrderId = nortalioOrderId;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
