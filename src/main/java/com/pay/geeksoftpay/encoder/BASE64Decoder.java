package com.pay.geeksoftpay.encoder;

import android.util.Base64;

import java.io.IOException;

/**
 * Bytes of a Base64 text; line breaks and blanks are skipped.
 */
public class BASE64Decoder {

	public byte[] decodeBuffer(String text) throws IOException {
		try {
			return Base64.decode(text, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new CEFormatException(e.getMessage());
		}
	}

}
