/*
 * Computes MD5 digests as lowercase hex strings for strings and files, sharing one MessageDigest
 * built in the static initializer. The methods that feed it are synchronized on the class, so the
 * running state of one call cannot mix with another, and digest() resets it after each result.
 * checkPassword hashes the given password and compares the result with a stored hex string.
 */
package biz.cyrarex.wifi.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MDFiveEncryption {

	/**
	 * MD5加码。32位
	 */

	protected static MessageDigest messagedigest = null;

	static {
		try {
			messagedigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();
		}

	}

	private static String byte2Hex(byte[] bytes) {
		if (bytes != null) {
			StringBuffer stringbuffer = new StringBuffer();
			String temp = null;
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xff turns the signed byte into 0..255, and a single hex digit gets
				// a leading zero, so 0x0A becomes "0a".
				temp = Integer.toHexString(bytes[i] & 0xff);
				if (temp.length() < 2)
					stringbuffer.append(0);
				stringbuffer.append(temp);
			}

			while (stringbuffer.length() < 16) {
				stringbuffer.append("00");
			}

			return stringbuffer.toString();
		} else {
			return "";
		}
	}

	public static boolean checkPassword(String password, String md5PwdStr) {
		String s = getMD5(password);
		return s.equals(md5PwdStr);
	}

	/**
	 * 文件摘要
	 * 
     * @param file
	 * @return
	 * @throws IOException 
	 */
	public static synchronized String getFileMD5String(File file) throws IOException {
			InputStream fis;
			fis = new FileInputStream(file);
		byte[] buffer = new byte[1024];
		int numRead = 0;
		try {
		while ((numRead = fis.read(buffer)) > 0) {
			messagedigest.update(buffer, 0, numRead);
		}
		} catch (IOException e) {
			// Resets on a read failure so partly fed data does not carry into the next digest.
			messagedigest.reset();
			throw e;
		} finally {
			// The stream is closed on both the success and the failure path.
			fis.close();
		}
		return byte2Hex(messagedigest.digest());
	}

	public static synchronized String getMD5(String s) {
		if (s == null) {
			return "";
		} else {
			String ret = "";
			// getBytes uses the platform default charset, so non-ASCII input can hash differently
			// across devices.
			byte[] bytes = s.getBytes();

			try {
				messagedigest.update(bytes);
				ret = byte2Hex(messagedigest.digest());
			} catch (Exception exception) {
			}
			return ret;
		}
	}

	public static void main(String[] args) {
		String s = "sampleuser";
		System.out.println(getMD5(s));
	}

}
