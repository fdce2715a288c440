/*
 * Plain holder for one payment-method tab: its display name and whether it is shown as selected.
 */
package net.lorritix.sdk.adapter;

public class PaymentTabAdapterItem {

	public PaymentTabAdapterItem(String paymentMethod, boolean isSelected) {
		super();
		this.paymentMethod = paymentMethod;
		this.isSelected = isSelected;
	}

	public String paymentMethod;
	public boolean isSelected;
}
