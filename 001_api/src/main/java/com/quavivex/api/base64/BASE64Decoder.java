/*
 * Decodes Base64 with the JDK MIME decoder, which skips non-alphabet characters.
 */
package com.quavivex.api.base64;

import java.util.Base64;

/**
 * Base64 디코더: 줄바꿈은 무시합니다.
 */
public class BASE64Decoder {

    public byte[] decodeBuffer(String s) {
        return Base64.getMimeDecoder().decode(s);
    }
}
