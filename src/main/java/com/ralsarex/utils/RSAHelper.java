/*
 * Keeps one RSA key pair for the process, generated on the first getInstance call. The public key
 * leaves as text through getKeyString, and getDecryptedValue reverses the server's blockwise
 * encryption with the private key.
 */
package com.ralsarex.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;

import javax.crypto.Cipher;

/**
 * 与服务端交换密钥：本机生成一对RSA密钥，把公钥(Base64的X.509编码)交给服务端，
 * 服务端用它加密的应答(按密钥长度分块RSA/PKCS1加密后整体Base64)用私钥解开
 */
public class RSAHelper {

	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static RSAHelper instance;
	private KeyPair keyPair;

	private RSAHelper() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A 1024-bit modulus makes the ciphertext blocks in getDecryptedValue 128 bytes long.
		generator.initialize(1024);
		keyPair = generator.generateKeyPair();
	}

	public static synchronized RSAHelper getInstance() throws Exception {
		if (instance == null) {
			instance = new RSAHelper();
		}
		return instance;
	}

	public KeyPair getKeyPair() {
		return keyPair;
	}

	public static String getKeyString(Key key) {
		return Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
	}

	public static String getDecryptedValue(String value, PrivateKey privateKey) throws Exception {
		byte[] data = Base64.decode(value, Base64.DEFAULT);
		// Each ciphertext block is as long as the modulus in bytes: a 256-byte payload under a
		// 1024-bit key is two 128-byte blocks, decrypted one by one and appended in order.
		int blockSize = ((RSAKey) privateKey).getModulus().bitLength() / 8;
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += blockSize) {
			out.write(cipher.doFinal(data, i, Math.min(blockSize, data.length - i)));
		}
		// The decrypted blocks are joined before the text is decoded, so a UTF-8 character split
		// across two blocks still comes out whole.
		return out.toString("UTF-8");
	}
}
