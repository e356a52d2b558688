/*
 * Converts between bytes and lowercase hex characters. The static pair hexToBytes and bytesToHex
 * do the work; the instance methods only adapt String, char[] and byte[] arguments to them.
 */
package com.nd.diandong.other;

/**
 * 十六进制编码解码工具类
 *
 */
public class HexUtils {
	private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static byte[] hexToBytes(char[] hexChars) {
		int size = hexChars.length;
		byte[] bytes = new byte[size >> 1];
		// Each byte takes two characters, high nibble first, so the input length must be even;
		// with an odd length the final pair reads past the array and throws.
		for (int i = 0, j = 0; j < size; i++) {
			int f = digitValue(hexChars[j], j) << 4;
			j++;
			f = f | digitValue(hexChars[j], j);
			j++;
			bytes[i] = (byte) (f & 0xFF);
		}
		return bytes;
	}
	
	protected static int digitValue(char c, int pos) {
		return Character.digit(c, 16);
	}

	public static char[] bytesToHex(byte data[]) {
		int l = data.length;
		char[] out = new char[l << 1];
		for (int i = 0, j = 0; i < l; i++) {
			// Masking before the unsigned shift keeps sign bits out, e.g. 0xA5 gives indices 10
			// and 5, so 'a' and '5'.
			out[j++] = HEX_CHARS[(0xF0 & data[i]) >>> 4];
			out[j++] = HEX_CHARS[0x0F & data[i]];
		}
		return out;
	}

	public byte[] decodeHexBytes(byte[] ba) {
		return hexToBytes((new String(ba)).toCharArray());
	}
	
	public Object decodeHex(Object pObject) {
		byte[] bytes = null;
		try {
			// Any argument other than a String or char[] fails the cast, and the method returns
			// null.
			char[] charArray = (pObject instanceof String)
					? ((String) pObject).toCharArray() : (char[]) pObject;
			bytes = hexToBytes(charArray);
		} catch (ClassCastException e) {
		}
		return bytes;
	}

	public byte[] encodeHexBytes(byte[] ba) {
		return (new String(bytesToHex(ba))).getBytes();
	}

	public Object encodeHex(Object pObject) {
		char[] chars = null;
		try {
			byte[] byteArray = (pObject instanceof String) ? 
					((String) pObject).getBytes() : (byte[]) pObject;
			chars = bytesToHex(byteArray);
		} catch (ClassCastException e) {
		}
		return chars;
	}
	
}
