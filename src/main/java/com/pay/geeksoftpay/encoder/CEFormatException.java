/*
 * Signals malformed encoder input as an IOException that carries a message.
 */
package com.pay.geeksoftpay.encoder;

import java.io.IOException;

public class CEFormatException extends IOException {

	public CEFormatException(String message) {
		super(message);
	}

}
