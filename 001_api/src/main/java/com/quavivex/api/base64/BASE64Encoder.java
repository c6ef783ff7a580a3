package com.quavivex.api.base64;

import java.util.Base64;

/**
 * Base64 인코더: 76문자마다 줄바꿈한 결과를 리턴합니다.
 */
public class BASE64Encoder {

    public String encodeBuffer(byte[] bytes) {
        // every line, the last one too, ends with a line break
        String encoded = Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(bytes);
        return encoded.isEmpty() ? encoded : encoded + "\n";
    }
}
