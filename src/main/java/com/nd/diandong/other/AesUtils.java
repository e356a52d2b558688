/*
 * Wraps javax.crypto for AES using the transformation in the transformation field and the provider
 * named "BC", plus MD5 and hex helpers. Each encrypt or decrypt method builds a fresh Cipher
 * through createCipher, initialises it with the given key and runs doFinal in one step, so no
 * cipher state is shared between calls. Failures are logged rather than thrown: the byte-array
 * methods then return null, while the String-returning ones throw NullPointerException when they
 * convert that null.
 */
package com.nd.diandong.other;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES算法加密解密类
 *
 */
public class AesUtils {
    private static final String TAG = "AESUtils";
	
	/**
	 * Public and non-final, so a change here affects every cipher created afterwards; ECB with
	 * zero-byte padding takes no IV, which is why init is given only a key.
	 */
	public static String transformation = "AES/ECB/ZEROBYTEPADDING";
	
	/**
	 * 
	 * 按指定算法和密钥长度创建密钥生成器
	 * 
	 */
	public static KeyGenerator createKeyGenerator(String algorithm,
			int byteNum) {
		KeyGenerator keyGenerator = null;
		
		try {
			keyGenerator = KeyGenerator.getInstance(algorithm);
			// The value goes to KeyGenerator.init, which reads it as a key size in bits, e.g. 128;
			// if init throws, the error is logged and the generator is still returned without that
			// size applied.
			keyGenerator.init(byteNum);
			
		} catch (Exception e) {
			AppLog.error(TAG, "Exception :", e);
		}
		
		return keyGenerator;
	}
	
	/**
	 * 
	 * 指定加密模式为ECB
	 * 指定填充模式为ZeroBytePadding
	 * 导入加密算法提供者为BC
	 * 
	 */
	public static Cipher createCipher() {
		Cipher cp = null;
		
		try {
			// Returns null if the BC provider is not registered or does not support the
			// transformation; each caller's cp.init then throws inside its own try and the failure
			// is logged there.
			cp = Cipher.getInstance(transformation,"BC");
		} catch (Exception e) {
			AppLog.error(TAG, "Exception :", e);
		}
		
		return cp;
	}
	
	public static SecretKeySpec generateSecretKey(KeyGenerator keyGenerator) {
		// keyGenerator must not be null, which createKeyGenerator can return; the encoded bytes
		// are rewrapped as a SecretKeySpec usable with the methods below.
		SecretKey key = keyGenerator.generateKey();
		return new SecretKeySpec(key.getEncoded(), "AES");
	}
	
	public static String encryptString(String plainText , SecretKeySpec secretKeySpec) {
		byte[] cipherByte = null;
		
		try {
			Cipher cp = AesUtils.createCipher();
			
			// A key whose byte length is not a valid AES size (16, 24 or 32) makes init throw,
			// which is logged here.
			cp.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			
			byte[] plainByte = plainText.getBytes();
			cipherByte = cp.doFinal(plainByte);
			
		} catch (Exception e) {
			AppLog.error(TAG, "Exception :", e);
		}
		
		// If encryption failed, cipherByte is still null and bytesToHex throws
		// NullPointerException out of this method.
		return new String(HexUtils.bytesToHex(cipherByte));
	}
	
	/**
	 * 
	 *加密字符串后，直接返回byte数组
	 * 
	 */
	public static byte[] encryptToBytes(String plainText ,SecretKeySpec keySpec) {
		byte[] cipherByte = null;
		Cipher cp;
		
		try {
			cp = AesUtils.createCipher();
			cp.init(Cipher.ENCRYPT_MODE, keySpec);
			cipherByte = cp.doFinal(plainText.getBytes());
		} catch (Exception e) {
			AppLog.error(TAG, "Exception :", e);
		}
		
		return cipherByte;
	}
	
	/**
	 * 
	 * 直接加密一个byte[]
	 * 
	 */
	public static byte[] encrypt(byte[] conByte, SecretKeySpec keySpec) {
		byte[] cipherByte = null;
		Cipher cp;
		
		try {
			cp = AesUtils.createCipher();
			cp.init(Cipher.ENCRYPT_MODE, keySpec);
			cipherByte = cp.doFinal(conByte);
		} catch (Exception e) {
			AppLog.error(TAG, "Exception :", e);
		}
		
		return cipherByte;
	}
	
	/**
	 * 
	 * 加密一个byte[] 返回字符串
	 */
	public static String encryptToString(byte[] plainText , SecretKeySpec secretKeySpec) {
		byte[] cipherByte = null;
		
		try {
			Cipher cp = AesUtils.createCipher();
			
			cp.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			cipherByte = cp.doFinal(plainText);			
		} catch (Exception e) {
			AppLog.error(TAG, "Exception :", e);
		}
		
		return new String(HexUtils.bytesToHex(cipherByte));
	}
	
	/**
	 * 
	 *解密一个byte[]后直接返回明文的字符串
	 * 
	 */
	public static String decryptToString(byte[] cipherByte , SecretKeySpec secretKeySpec) {
		byte[] plainByte = null;
		Cipher cp;
		
		try {
			cp = AesUtils.createCipher();
			cp.init(Cipher.DECRYPT_MODE, secretKeySpec);
			plainByte = cp.doFinal(cipherByte);
		} catch (Exception e) {
			AppLog.error(TAG, "Exception :", e);
		}
		
		// Decodes with the platform default charset; a failed decryption leaves plainByte null and
		// this line throws.
		return new String(plainByte);
	}
	
	/**
	 * 
	 *解密一个byte[]后返回一个byte[]
	 * 
	 */
	public static byte[] decrypt(byte[] cipherByte , SecretKeySpec secretKeySpec) {
		byte[] plainByte = null;
		Cipher cp;
		
		try {
			cp = AesUtils.createCipher();
			cp.init(Cipher.DECRYPT_MODE, secretKeySpec);
			plainByte = cp.doFinal(cipherByte);
		} catch (Exception e) {
			AppLog.error(TAG, "Exception :", e);
		}
		
		return plainByte;
	}
	
	public static void main(String[] args) {
	}
	
	/**
	 * Returns the 32-character lowercase hex MD5 of src, or an empty string if MD5 is unavailable.
	 */
	public static String md5(byte[] src) {
		String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(src);
			byte[] output = md.digest();
			result = toHex(output, "");
		} catch (NoSuchAlgorithmException e) {
			AppLog.error(TAG,"sendRegisterDataException:", e);
		}
		return result;
	}

	public static String toHex(byte[] baBinary, String strDelim) {
		StringBuilder sbResult = new StringBuilder();
		for (byte b : baBinary) {
			// Masking with 0x00FF maps a negative byte into 0..255, e.g. -1 becomes 255 and prints
			// as ff; the delimiter is appended after the last byte too.
			sbResult.append(String.format("%02x", 0x00FF & b)).append(strDelim);
		}
		return sbResult.toString();
	}
}
