// Stand-in for the app's backend server, written from the app's callers: the cipher for member fields the app decrypts.
package jp.meltara.stub.backend;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * AES/CBC/PKCS5Padding, 16-byte key and IV from the system properties meltara.cipher.key / meltara.cipher.iv
 * (defaults "meltara-dev-key!" / "meltara-dev-iv!!"), UTF-8 text in, Base64 out. The app's decrypt mirrors it.
 */
public final class MemberCipher {
    private MemberCipher() {}

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = System.getProperty("meltara.cipher.key", "meltara-dev-key!").getBytes(StandardCharsets.UTF_8);
        byte[] iv = System.getProperty("meltara.cipher.iv", "meltara-dev-iv!!").getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c;
    }

    /** Null stays null. */
    public static String encrypt(String plain) {
        if (plain == null) return null;
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("member cipher", e);
        }
    }

    /** Null for null or text this cipher did not make. */
    public static String decrypt(String base64) {
        if (base64 == null) return null;
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
