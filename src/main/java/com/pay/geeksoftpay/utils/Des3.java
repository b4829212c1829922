/*
 * Triple-DES in CBC mode with PKCS5 padding, used to rewrite files and to turn strings into and
 * out of Base64 cipher text. Each public method builds its key from a Base64 string and passes it,
 * an IV and the bytes to encryptDesede or decryptDesede, which set up a fresh Cipher on every
 * call. Exceptions inside the try blocks are caught. The file methods drop them silently, and the
 * string methods print the trace and return an empty string.
 */
package com.pay.geeksoftpay.utils;

import com.pay.geeksoftpay.encoder.BASE64Decoder;
import com.pay.geeksoftpay.encoder.BASE64Encoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Des3 {

	/**
	 * 对文件进行解密
	 *
	 * @param path
	 *            文件的绝对路径
	 */
	public static void DecryptFile(String path) {
		File f = new File(path);
		// Sized to the whole file so that a single read can hold the content.
		byte[] content = new byte[(int) f.length()];
		try {
			FileInputStream inputStream = null;
			byte[] keyArrayaBytes = new BASE64Decoder().decodeBuffer("");
			inputStream = new FileInputStream(f);
			inputStream.read(content);
			inputStream.close();
			// The result is the decrypted content, which is written back over the same path and
			// replaces the cipher text.
			byte[] encryptedBytes = decryptDesede(keyArrayaBytes, new byte[] {},
					content);
			// This must come after the read and close above, because opening the output stream
			// truncates the file at path.
			FileOutputStream outputStream = new FileOutputStream(path);
			outputStream.write(encryptedBytes);
			outputStream.close();
		} catch (Exception ex) {
		}
	}

	/**
	 * 对文件进行加密
	 *
	 * @param source
	 *            源文件的绝对路径
	 * @param target
	 *            目标文件的绝对路径
	 */
	public static void EncryptFile(String source, String target) {
		File f = new File(source);
		byte[] content = new byte[(int) f.length()];
		try {
			byte[] keyArrayaBytes = new BASE64Decoder().decodeBuffer("");

			FileInputStream inputStream = new FileInputStream(f);
			inputStream.read(content);
			// The output is longer than the input because PKCS5 always adds 1 to 8 padding bytes
			// up to a multiple of 8: for example, 20 bytes become 24 and 16 become 24.
			byte[] encryptedBytes = encryptDesede(keyArrayaBytes, new byte[] {},
					content);
			FileOutputStream outputStream = new FileOutputStream(target);
			outputStream.write(encryptedBytes);
			inputStream.close();
			outputStream.close();
		} catch (Exception ex) {
		}
	}

	/**
	 * Turns the raw key bytes into a DESede SecretKey and encrypts data in one doFinal call.
	 * DESedeKeySpec needs at least 24 key bytes or it throws InvalidKeyException, and in CBC mode
	 * the IV must match the 8-byte block size.
	 */
	private static byte[] encryptDesede(byte[] key, byte[] iv, byte[] data)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		String p = "desede/CBC/PKCS5Padding";
		DESedeKeySpec keySpec = new DESedeKeySpec(key);
		SecretKey sk = SecretKeyFactory.getInstance("desede").generateSecret(
				keySpec);
		Cipher instance = Cipher.getInstance(p);
		instance.init(Cipher.ENCRYPT_MODE, sk, new IvParameterSpec(iv));
		return instance.doFinal(data);
	}

	/**
	 * Mirror of encryptDesede in DECRYPT_MODE. The key and IV must match those used to encrypt; a
	 * wrong key or altered data usually shows up as BadPaddingException when doFinal checks the
	 * padding.
	 */
	private static byte[] decryptDesede(byte[] key, byte[] iv, byte[] data)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		String p = "desede/CBC/PKCS5Padding";
		DESedeKeySpec keySpec = new DESedeKeySpec(key);
		SecretKey sk = SecretKeyFactory.getInstance("desede").generateSecret(
				keySpec);
		Cipher instance = Cipher.getInstance(p);
		instance.init(Cipher.DECRYPT_MODE, sk, new IvParameterSpec(iv));
		return instance.doFinal(data);
	}

	/**
	 * 对回复数据字符串进行解密
	 *
	 */
	public static String des3DecodeCBC(String data) {
		// Keeps its initial value if any step fails, so the caller gets an empty string rather
		// than null.
		String outPutString = "";
		byte[] btValue = null;
		try {
			// The input is Base64-decoded before decryption, which reverses des3EncodeCBC's
			// encrypt-then-encode order.
			btValue = decryptDesede(new BASE64Decoder().decodeBuffer(""),
					new byte[] {}, new BASE64Decoder().decodeBuffer(data));

			outPutString = new String(btValue, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outPutString;
	}

	/**
	 * 对要发送的数据字符串进行加密
	 *
	 */
	public static String des3EncodeCBC(String data) {
		String encodedString = "";
		byte[] btValue = null;
		try {
			btValue = encryptDesede(new BASE64Decoder().decodeBuffer(""),
					new byte[] {}, data.getBytes("UTF-8"));

			// Base64 text lets the cipher bytes be stored as a string, as GeekTools does in shared
			// preferences.
			encodedString = new BASE64Encoder().encode(btValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encodedString;
	}

}
