// Stand-in for the PayPal Android SDK 1.x (com.paypal.android.sdk.payments; the registry serves only 2.x, another API).
// The payment that PaymentActivity is asked to take: amount, currency, description.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class PayPalPayment implements Parcelable {
	private final BigDecimal amount;
	private final String currency;
	private final String shortDescription;

	public PayPalPayment(BigDecimal amount, String currency, String shortDescription) {
		this.amount = amount;
		this.currency = currency;
		this.shortDescription = shortDescription;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(amount.toPlainString());
		out.writeString(currency);
		out.writeString(shortDescription);
	}

	public static final Creator<PayPalPayment> CREATOR = new Creator<PayPalPayment>() {
		public PayPalPayment createFromParcel(Parcel in) {
			return new PayPalPayment(new BigDecimal(in.readString()), in.readString(), in.readString());
		}

		public PayPalPayment[] newArray(int size) {
			return new PayPalPayment[size];
		}
	};
}
