/*
 * Server stand-in: the login encryption as the server side of it. The app encrypts the phone number
 * and password with its client key (aes.AESClientUtil) before sending them, sends the action API's
 * token encrypted the same way, and decrypts the action API's authToken with the server key
 * (aes.AESUtil). This class does the reverse with javax.crypto, and builds and reads the two
 * 12-character token layouts that aes.TokenUtil reads and writes on the client.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {

    // The scheme of aes.AESClientUtil (client key) and aes.AESUtil (server key) as the non-UI work
    // writes them: AES/ECB/PKCS5Padding, the ASCII bytes of a 16-character key, UTF-8 text, cipher
    // text in standard Base64 without line breaks. If those classes change, change these with them;
    // nothing else in the stand-in depends on them.
    static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    static final byte[] CLIENT_KEY = "MtClientKey#2016".getBytes(StandardCharsets.US_ASCII);
    static final byte[] SERVER_KEY = "MtServerKey#2016".getBytes(StandardCharsets.US_ASCII);

    private Crypto() {
    }

    static String encrypt(byte[] key, String plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text, or null when the text is not something encrypted with this key. */
    static String decrypt(byte[] key, String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** A login field (phone, password) as the app sends it: client-encrypted. */
    static String clientField(String text) {
        return decrypt(CLIENT_KEY, text);
    }

    /**
     * The authToken the action API hands out: the 6-character session token spread over 12
     * characters with a time stamp (token 1,3,5 + time 0,2,4 + token 0,2,4 + time 1,3,5), then
     * encrypted with the server key.
     */
    static String serverAuthToken(String realToken, long now) {
        String t = String.valueOf(now);
        String r = realToken;
        String trans = "" + r.charAt(1) + r.charAt(3) + r.charAt(5)
                + t.charAt(0) + t.charAt(2) + t.charAt(4)
                + r.charAt(0) + r.charAt(2) + r.charAt(4)
                + t.charAt(1) + t.charAt(3) + t.charAt(5);
        return encrypt(SERVER_KEY, trans);
    }

    /**
     * The session token inside a token the app built from an authToken: client-encrypted
     * time 0,2,4 + token 1,3,5 + time 1,3,5 + token 0,2,4. Null when it is not one.
     */
    static String realTokenFromClient(String clientToken) {
        String t = decrypt(CLIENT_KEY, clientToken);
        if (t == null || t.length() != 12) {
            return null;
        }
        return "" + t.charAt(9) + t.charAt(3) + t.charAt(10) + t.charAt(4) + t.charAt(11) + t.charAt(5);
    }
}
