// Stand-in for the hsh.Java.shjcz.zl runtime library's CryptoUtil (RC4 through javax.crypto).
package hsh.Java.shjcz.zl;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * RC4 with key = key.getBytes(charset). RC4 is symmetric, so encrypt and decrypt run the same
 * cipher. String forms carry cipher bytes as ISO-8859-1 chars; pack/unpack turn them into hex.
 */
public class CryptoUtil {
    /** Empty array on failure (e.g. a key outside 5..128 bytes). */
    private static byte[] rc4(byte[] data, String key, String charset) {
        try {
            Cipher cipher = Cipher.getInstance("ARCFOUR");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(charset), "ARCFOUR"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public static byte[] decrypt(byte[] data, String key, String charset) {
        return rc4(data, key, charset);
    }

    /** cipherText's chars are bytes; the plain bytes are decoded with charset; "" on failure. */
    public static String decrypt(String cipherText, String key, String charset) {
        try {
            return new String(rc4(cipherText.getBytes(StandardCharsets.ISO_8859_1), key, charset), charset);
        } catch (Exception e) {
            return "";
        }
    }

    /** The plain text is encoded with charset; the cipher bytes come back as ISO-8859-1 chars. */
    public static String encrypt(String plainText, String key, String charset) {
        try {
            return new String(rc4(plainText.getBytes(charset), key, charset), StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            return "";
        }
    }

    /** Lowercase hex of the text's chars taken as bytes. */
    public static String pack(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.ISO_8859_1)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Hex text back to an ISO-8859-1 string; "" on bad input. */
    public static String unpack(String packed) {
        if (packed == null || packed.length() % 2 != 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < packed.length(); i += 2) {
            int hi = Character.digit(packed.charAt(i), 16);
            int lo = Character.digit(packed.charAt(i + 1), 16);
            if (hi < 0 || lo < 0) {
                return "";
            }
            sb.append((char) (hi * 16 + lo));
        }
        return sb.toString();
    }
}
