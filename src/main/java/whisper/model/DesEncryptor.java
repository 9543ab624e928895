/*
 * Encrypts a string with DES/CBC/PKCS5Padding under a fixed IV and returns the ciphertext as
 * Base64 text from Base64Encoder. The key and the plaintext are both turned into bytes with the
 * platform default charset. A key shorter than the 8 bytes DES needs makes init throw
 * InvalidKeyException.
 */
package whisper.model;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesEncryptor {
	private final static byte[] IV = new byte[] { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08 };

	public static String encryptDes(String encryptString, String encryptKey) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		IvParameterSpec iv = new IvParameterSpec(IV);
		SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, iv);
		// Padding rounds the ciphertext up to a multiple of 8 bytes. A 5-byte input gives 8 bytes,
		// which is 12 Base64 characters. Longer results get a space after every 60 characters.
		byte[] bytes = cipher.doFinal(encryptString.getBytes());
		return Base64Encoder.encode(bytes);
	}
}
