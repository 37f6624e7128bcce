/*
 * Part of the BI server replacement: the key exchange ("publicKey"). The server has its own RSA key pair
 * and answers its public key; BiServer encrypts every answer to a request that carries "publicKeyStr" with
 * that key, in the form RSAHelper.getDecryptedValue reads: RSA/ECB/PKCS1 blocks of (key bytes - 11) bytes
 * of the UTF-8 text, the cipher blocks joined and Base64-encoded.
 */
package biserver;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

class KeyService implements BiServer.Service {

	private final KeyPair keyPair;

	KeyService() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keyPair = generator.generateKeyPair();
	}

	@Override
	public JSONObject answer(JSONObject request) throws Exception {
		if (!request.has("publicKeyStr")) {
			return BiServer.fail("缺少公钥");
		}
		return BiServer.ok().put("publicKey", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
	}

	static String encrypt(String text, String publicKeyStr) throws Exception {
		RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKeyStr)));
		int block = key.getModulus().bitLength() / 8 - 11;
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] plain = text.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < plain.length; i += block) {
			out.write(cipher.doFinal(plain, i, Math.min(block, plain.length - i)));
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
