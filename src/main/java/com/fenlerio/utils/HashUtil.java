/*
 * Computes CRC32 checksums and MD5 digests and renders them as uppercase hex strings, for strings,
 * byte arrays and files. String inputs are encoded with the platform default charset, so non-ASCII
 * text can hash differently across devices. The crc32 methods log and rethrow errors, while the
 * md5 methods return null.
 */
package com.fenlerio.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * 该工具类主要用于计算字符串的hash值，支持md5,crc32
 */
public class HashUtil {

	/**
	 * 字节数组转换成可编辑的16进制字符串
	 */
	private static String toHexString(byte[] b) {
		// Two characters per byte, high nibble first, e.g. 0x3F becomes "3F".
		StringBuilder hexString = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			hexString.append((char) hexDigits[(b[i] & 0xf0) >>> 4]);
			hexString.append((char) hexDigits[b[i] & 0x0f]);
		}
		return hexString.toString();
	}

	private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * CRC32校验和 计算字符串crc32 hash值
	 */
	public static String crc32(String str) throws Exception {
		try {
			CRC32 crc32 = new CRC32();
			crc32.update(str.getBytes());
			// Long.toHexString does not pad, so a checksum below 0x10000000 yields fewer than
			// eight digits, e.g. 0xABC gives "ABC".
			return Long.toHexString(crc32.getValue()).toUpperCase(
					Locale.getDefault());
		} catch (Exception e) {
			LogUtil.e(HashUtil.class.getSimpleName(), e.getMessage());
			throw e;
		}
	}

	public static String crc32(byte[] bytes) throws Exception {
		try {
			CRC32 crc32 = new CRC32();
			crc32.update(bytes);
			return Long.toHexString(crc32.getValue()).toUpperCase(
					Locale.getDefault());
		} catch (Exception e) {
			LogUtil.e(HashUtil.class.getSimpleName(), e.getMessage());
			throw e;
		}
	}

	/**
	 * md5
	 */
	public static String md5(String str) {
		try {
			byte[] data = str.getBytes();
			MessageDigest d = MessageDigest.getInstance("MD5");
			d.update(data);

			byte[] digest = d.digest();
			char chars[] = new char[32];
			int index = 0;
			for (int i = 0; i < 16; i++) {
				byte b = digest[i];
				// b is sign-extended to int, but masking after the shift keeps only the high
				// nibble, e.g. -1 (0xFF) gives F and F; the 16 digest bytes fill exactly 32
				// characters.
				chars[index++] = hexDigits[b >>> 4 & 0xf];
				chars[index++] = hexDigits[b & 0xf];
			}
			return new String(chars).toUpperCase(Locale.getDefault());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * md5方法的File版本
	 */
	public static String md5(File file) {
		try {

			FileInputStream in = new FileInputStream(file);

			MessageDigest d = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[1024];
			int len;
			// Reads 1024-byte chunks until read returns no data and feeds each chunk into the
			// digest.
			while ((len = in.read(buffer)) > 0) {

				d.update(buffer, 0, len);
			}
			in.close();

			byte[] digest = d.digest();

			return toHexString(digest);
		} catch (Exception e) {
			System.out.println("error");
			return null;
		}
	}
}
