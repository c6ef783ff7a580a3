/*
 * Checks that a Message survives being written and read back. This covers encrypted and plain
 * bodies, EUC-KR and the default charset, the constructor and setData, and the tag=value| result
 * form. It also checks that the log string leaves out secret tags, and that a record whose
 * declared length runs past the data is refused.
 */
package com.quavivex.api.merchant;

import static com.quavivex.api.TestSupport.cipher;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavivex.api.TestSupport;
import com.quavivex.api.crypto.GalaxiaCipher;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class MessageTest {

    /**
     * Putting tag 0001 twice keeps both values in order rather than replacing the first.
     */
    private static Message sample(GalaxiaCipher cipher) {
        Message m = new Message("0100", "glx_api", "1100", "3020", "ORD-1", "20261217120000", cipher);
        m.put("0004", "자동차");
        m.put("0001", "superman");
        m.put("0001", "batman");
        return m;
    }

    private static byte[] withoutLength(byte[] wire) {
        // The first 4 bytes must be the decimal length of the rest. They are stripped because the
        // byte-reading constructors and setData take only the body.
        assertEquals(wire.length - 4, Integer.parseInt(new String(wire, 0, 4)));
        return Arrays.copyOfRange(wire, 4, wire.length);
    }

    @Test
    void encryptedMessageIsReadBackInEveryForm() throws Exception {
        GalaxiaCipher cipher = cipher();
        byte[] euckr = withoutLength(sample(cipher).getBytes("EUC-KR"));
        // Only the body is encrypted, so the plain value must not appear in the EUC-KR text.
        assertFalse(new String(euckr, "EUC-KR").contains("superman"), "body must be encrypted");

        Message read = new Message(euckr, cipher, "EUC-KR");
        assertEquals("glx_api", read.getMerchantId());
        assertEquals("3020", read.getCommand());
        assertEquals("ORD-1", read.getOrderId());
        assertEquals("20261217120000", read.getOrderDate());
        assertEquals("자동차", read.get("0004"));
        assertArrayEquals(new String[] {"superman", "batman"}, read.gets("0001"));

        Message again = new Message();
        again.setData(euckr, cipher, "EUC-KR");
        assertEquals("자동차", again.get("0004"));

        Message ascii = sample(cipher);
        // Putting an array replaces the Korean value with ASCII, so the default-charset round trip
        // does not depend on the platform's charset.
        ascii.put("0004", new String[] {"car"});
        byte[] plain = withoutLength(ascii.getBytes());
        assertEquals("car", new Message(plain, cipher).get("0004"));
        again.setData(plain, cipher);
        assertArrayEquals(new String[] {"superman", "batman"}, again.gets("0001"));
    }

    @Test
    void resultFormIsReadBySetData() throws Exception {
        Message m = new Message("0100", "glx_api", "1100", "3021", "ORD-1", "20261217120000", null);
        m.put("1002", "0000");
        m.put("0001", "superman");
        String result = m.getResult();
        assertTrue(result.endsWith("|"));

        Message read = new Message();
        // setData takes the result form as plain bytes without a cipher and must print nothing
        // while parsing it.
        assertEquals("", TestSupport.stdout(() -> read.setData(result.getBytes())), "values must not reach stdout");
        assertEquals("3021", read.getCommand());
        assertEquals("ORD-1", read.getOrderId());
        assertEquals("0000", read.get("1002"));
        assertEquals("superman", read.get("0001"));
    }

    @Test
    void logStringLeavesOutSecretTags() {
        Message m = sample(null);
        m.put("0069", "8012121234567");
        m.put("0009", "card-secret");
        String log = m.getLogString();
        // Repeated values are listed inside brackets, each followed by a comma.
        assertTrue(log.contains("0001[superman,batman,]"));
        assertFalse(log.contains("8012121234567"));
        assertFalse(log.contains("card-secret"));
    }

    @Test
    void recordLongerThanTheDataIsRefused() {
        Message m = new Message("0100", "glx_api", "1100", "3020", "ORD-1", "20261217120000", null);
        m.put("0001", "ab");
        String plain = m.toString().substring(4);
        // In the record "0001000100060002ab", 0006 is the value length 2 plus 4. Raising it to
        // 0099 claims more bytes than follow, so parsing must throw.
        assertTrue(plain.endsWith("0001000100060002ab"));
        byte[] broken = plain.replace("0001000100060002ab", "0001000100990002ab").getBytes();
        assertThrows(Exception.class, () -> new Message(broken, null));
    }
}
