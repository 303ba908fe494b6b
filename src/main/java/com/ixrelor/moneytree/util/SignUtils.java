/*
 * Signs order text for Alipay: it decodes the key, signs the UTF-8 bytes and returns the signature
 * as one line of Base64, or null on any failure.
 */
package com.ixrelor.moneytree.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：SHA1withRSA，私钥为 Base64 编码的 PKCS#8，签名结果为 Base64。
 */
public class SignUtils {

    private static final String ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * Returns null when the key cannot be read or the signing fails.
     */
    public static String sign(String content, String privateKey) {
        try {
            // The key text is Base64-decoded with DEFAULT flags, which accept line breaks inside
            // the text.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
                    Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey priKey = KeyFactory.getInstance(ALGORITHM).generatePrivate(keySpec);

            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(priKey);
            // The signature covers the UTF-8 bytes, so the verifier must hash exactly the same
            // encoding of content.
            signature.update(content.getBytes(DEFAULT_CHARSET));

            // NO_WRAP leaves out line breaks, so the signature can be embedded in a single-line
            // order string.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Bad Base64, an unusable key and a null content all end here, so callers must check
            // for null.
            e.printStackTrace();
        }
        return null;
    }
}
