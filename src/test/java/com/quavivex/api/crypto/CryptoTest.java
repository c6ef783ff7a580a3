/*
 * Checks the cipher classes and helpers. These are Seed in ECB and CBC mode with padding and
 * bad-input errors, AES and DES round trips, the CryptoUtil hash and string encryption, and the
 * line-wrapping BASE64Encoder against the joined Base64Encoder and BASE64Decoder.
 */
package com.quavivex.api.crypto;

import static com.quavivex.api.TestSupport.cipher;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavivex.api.base64.BASE64Decoder;
import com.quavivex.api.base64.BASE64Encoder;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class CryptoTest {
    /**
     * The text is 28 UTF-8 bytes, not a multiple of 16, so encryption has to pad a partial block.
     */
    private static final byte[] TEXT = "결제 API 테스트 message".getBytes(java.nio.charset.StandardCharsets.UTF_8);

    @Test
    void seedMatchesRfc4269Vector() throws Exception {
        Seed seed = new Seed("ECB/PKCS5Padding");
        seed.setKey(new byte[16]);
        byte[] plain = HexFormat.of().parseHex("000102030405060708090A0B0C0D0E0F");
        byte[] encrypted = seed.encrypt(plain);
        // A 16-byte input gains a whole block of padding, so the result is 32 bytes and only the
        // first block is compared.
        assertEquals(32, encrypted.length);
        assertEquals("5ebac6e0054e166819aff1cc6d346cdb", HexFormat.of().formatHex(encrypted, 0, 16));
        assertArrayEquals(plain, seed.decrypt(encrypted));

        GalaxiaCipher cbc = cipher();
        assertArrayEquals(TEXT, cbc.decrypt(cbc.encrypt(TEXT)));
    }

    @Test
    void seedRefusesBadInput() throws Exception {
        GalaxiaCipher seed = cipher();
        byte[] sealed = seed.encrypt(new byte[16]);
        byte[] tampered = sealed.clone();
        tampered[15] ^= 0x01;  // flips the last byte of the padding block after decryption
        assertThrows(InvalidParameterException.class, () -> seed.decrypt(tampered));
        // Padding that no longer checks out, and a length of 20 that is not a multiple of 16, both
        // give InvalidParameterException.
        assertThrows(InvalidParameterException.class, () -> seed.decrypt(Arrays.copyOf(sealed, 20)));
        // Unsupported modes and malformed transformation strings fail when the cipher is built.
        assertThrows(Exception.class, () -> new Seed("CFB/PKCS5Padding"));
        assertThrows(Exception.class, () -> new Seed("CBC/PKCS5Padding/NoPadding"));
    }

    @Test
    void aesAndDesRoundTrip() throws Exception {
        GalaxiaCipher aes = new AES();
        aes.setKey("0123456789abcdef".getBytes());
        aes.setIV("fedcba9876543210".getBytes());
        GalaxiaCipher des = new DES();
        des.setKey("01234567".getBytes());
        des.setIV("76543210".getBytes());
        for (GalaxiaCipher cipher : new GalaxiaCipher[] {aes, des}) {
            byte[] sealed = cipher.encrypt(TEXT);
            // The first bytes must differ from TEXT, so the output is really encrypted and not
            // passed through.
            assertFalse(Arrays.equals(TEXT, Arrays.copyOf(sealed, TEXT.length)));
            assertArrayEquals(TEXT, cipher.decrypt(sealed));
        }
    }

    @Test
    void cryptoUtilHashesAndEncrypts() throws Exception {
        assertEquals("ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=", CryptoUtil.getHash("abc", "SHA-256"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtil.getMdToHex("abc", "MD5"));
        String sealed = CryptoUtil.getEncrypt("hello gateway", cipher());
        // The decrypt uses a second, separately built cipher with the same key and IV, so the
        // sealed string carries everything needed to decrypt it.
        assertEquals("hello gateway", CryptoUtil.getDecrypt(sealed, cipher()));
    }

    @Test
    void base64EncodersWrapOrJoinLines() {
        byte[] data = new byte[100];
        String wrapped = new BASE64Encoder().encodeBuffer(data);
        // 100 bytes become 136 Base64 characters, so the first line break comes after 76 and the
        // second line holds 60.
        assertEquals(76, wrapped.indexOf('\n'));
        assertTrue(wrapped.endsWith("\n"));
        String joined = new Base64Encoder().encodeBuffer(data);
        assertEquals(wrapped.replace("\n", ""), joined);
        assertArrayEquals(data, new BASE64Decoder().decodeBuffer(wrapped));
    }
}
