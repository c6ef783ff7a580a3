/*
 * Static helpers that pair message digests and GalaxiaCipher instances with text encodings.
 * Digests come back as trimmed single-line Base64 or as hex, and ciphertext as single-line Base64.
 * Conversions between strings and bytes use the platform default charset, so both ends must share
 * it.
 */
package com.quavivex.api.crypto;

import com.quavivex.api.base64.BASE64Decoder;
import com.quavivex.api.util.BytesArrayUtil;

import java.security.MessageDigest;

public class CryptoUtil {

    public static String getHash(String hashData, String algorithm) throws Exception {
        Base64Encoder encoder = new Base64Encoder();
        MessageDigest md = MessageDigest.getInstance(algorithm);
        byte[] digest = md.digest(hashData.getBytes());
        return encoder.encodeBuffer(digest).trim();
    }

    public static String getEncrypt(String s, GalaxiaCipher cipher) throws Exception {
        Base64Encoder encoder = new Base64Encoder();
        // The cipher must already hold its key and IV; getDecrypt reverses this by Base64-decoding
        // first and then decrypting.
        return encoder.encodeBuffer(cipher.encrypt(s.getBytes()));
    }
    
    public static String getDecrypt(String s, GalaxiaCipher cipher) throws Exception {
        BASE64Decoder decoder = new BASE64Decoder();
        byte[] decoded = cipher.decrypt(decoder.decodeBuffer(s));
        return new String(decoded);
    }
    
    public static String getMdToHex(String hashData, String algorithm) throws Exception {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        byte[] digest = md.digest(hashData.getBytes());
        return BytesArrayUtil.toHex(digest).trim();
    }
}
