/*
 * Hashes the string's default-charset bytes with the named MessageDigest and returns the digest as
 * lowercase hex; any exception yields null.
 */
package com.pay.geeksoftpay.utils;

import java.security.MessageDigest;

public class Md5 {
	public static final String md5(String str) {
		byte[] digesta = null;
		try {
			byte[] btInput = str.getBytes();
			MessageDigest mdInst = MessageDigest.getInstance("");
			mdInst.update(btInput);
			digesta = mdInst.digest();

			int j = digesta.length;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < j; i++) {
				int k = digesta[i] & 0xFF;
				String tmp = Integer.toHexString(k);
				// Pads values below 16 to two digits: byte 0x0A gives "a", which becomes "0a".
				if (tmp.length() == 1)
					sb.append("0");
				sb.append(tmp);
			}
			return sb.toString();
		} catch (Exception e) {
		}
		return null;
	}

}
