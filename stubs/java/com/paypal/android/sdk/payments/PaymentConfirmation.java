// Stand-in for the PayPal Android SDK 1.x PaymentConfirmation: what PaymentActivity returns after a payment.
// a() is the SDK's (obfuscated) name for the confirmation as JSON.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConfirmation implements Parcelable {
	private final JSONObject confirmation;

	public PaymentConfirmation(JSONObject confirmation) {
		this.confirmation = confirmation;
	}

	public JSONObject a() {
		return confirmation;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(confirmation.toString());
	}

	public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
		public PaymentConfirmation createFromParcel(Parcel in) {
			try {
				return new PaymentConfirmation(new JSONObject(in.readString()));
			} catch (JSONException e) {
				return null;
			}
		}

		public PaymentConfirmation[] newArray(int size) {
			return new PaymentConfirmation[size];
		}
	};
}
