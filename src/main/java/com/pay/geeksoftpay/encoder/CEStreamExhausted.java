/*
 * An IOException subtype with no message, which callers can catch apart from other I/O errors.
 */
package com.pay.geeksoftpay.encoder;

import java.io.IOException;

public class CEStreamExhausted extends IOException {

}
