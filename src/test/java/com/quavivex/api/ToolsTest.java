/*
 * Runs each command-line tool through its main method against the test gateway and checks what it
 * prints. The tools include the plain, encrypting and PHP service brokers, PHPDecryptString,
 * CryptoMessage, ChecksumUtil and MobileSample. Requests are built as Messages, then turned into
 * the plain, encrypted, tag=value or Base64 text that each tool reads. Bad input and too few
 * arguments must print only an ERROR code.
 */
package com.quavivex.api;

import static com.quavivex.api.TestSupport.cipher;
import static com.quavivex.api.TestSupport.request;
import static com.quavivex.api.TestSupport.stdout;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavivex.api.crypto.Seed;
import com.quavivex.api.merchant.Message;
import com.quavivex.api.sample.MobileSample;
import com.quavivex.api.util.ChecksumUtil;
import com.quavivex.api.util.CryptoMessage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Base64;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The command-line tools, run through their main methods as a user runs them. */
class ToolsTest {
    @TempDir
    static Path folder;
    static String config;

    @BeforeAll
    static void startGateway() throws Exception {
        config = TestSupport.startGateway(folder);
    }

    private static Message sample() {
        // A null cipher keeps the message plain, so its text can be passed as an argument or
        // turned into the tag=value form.
        Message m = request("1100", "3020", null);
        m.put("0001", "superman");
        return m;
    }

    @Test
    void serviceBrokerPrintsTheDecryptedAnswer() throws Exception {
        // substring(4) drops the 4-digit length prefix, which ServiceBroker.main does not take.
        String plain = sample().toString().substring(4);
        String out = stdout(() -> ServiceBroker.main(new String[] {config, "1100", plain}));
        // The answer shows merchant id, service code and answer command side by side. Each record
        // is the tag, a 4-digit field, a length that counts the value plus 4, and then the value's
        // length and the value: "superman" gives 0012 and 0008.
        assertTrue(out.contains("glx_api11003021"), out);
        assertTrue(out.contains("10020001000800040000"), out);
        assertTrue(out.contains("0001000100120008superman"), out);
    }

    @Test
    void encryptServiceBrokerSendsTheExtraFields() throws Exception {
        Message m = sample();
        m.setCipher(cipher());
        // This tool takes the whole encrypted message with its length prefix. The extra fields go
        // as Base64 of EUC-KR text in tag=value| form, including an empty value.
        String wire = new String(m.getBytes());
        String extra = Base64.getEncoder().encodeToString("0004=car|0006=|0007=홍길동".getBytes("EUC-KR"));
        String out = stdout(() -> EncryptServiceBroker.main(new String[] {config, "1100", wire, extra}));
        assertTrue(out.contains("0001=superman|"), out);
        assertTrue(out.contains("0004=car|"), out);
        assertTrue(out.contains("0006=|"), out);
        assertTrue(out.contains("0007=홍길동|"), out);
        assertTrue(out.contains("1002=0000|"), out);
    }

    @Test
    void phpServiceBrokerSendsAPlainTagValueMessage() throws Exception {
        // This tool reads Base64 of the tag=value| result form rather than the record form.
        String base64 = Base64.getEncoder().encodeToString(sample().getResult().getBytes());
        String out = stdout(() -> PHPServiceBroker.main(new String[] {config, "1100", base64}));
        assertTrue(out.contains("3021"), out);
        assertTrue(out.contains("0001=superman|"), out);
        assertTrue(out.contains("1002=0000|"), out);

        // EUC-KR text from the caller, run as a user runs it on a UTF-8 platform
        String korean = Base64.getEncoder().encodeToString((sample().getResult() + "0004=홍길동|").getBytes("EUC-KR"));
        // The platform charset is fixed when a JVM starts, so the UTF-8 run needs its own process.
        // Merging stderr into the output puts any failure text into the assertion message.
        Process tool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"),
                PHPServiceBroker.class.getName(), config, "1100", korean).redirectErrorStream(true).start();
        out = new String(tool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(out.contains("0004=홍길동|"), out);
    }

    @Test
    void phpDecryptStringEncryptsAndDecrypts() throws Exception {
        // trim drops the line break from the printed value, so the sealed text can be fed straight
        // back with "dec".
        String sealed = stdout(() -> PHPDecryptString.main(new String[] {config, "1100", "홍길동 1000원", "enc"})).trim();
        String plain = stdout(() -> PHPDecryptString.main(new String[] {config, "1100", sealed, "dec"})).trim();
        assertEquals("홍길동 1000원", plain);
    }

    @Test
    void phpDecryptStringUsesABinaryKeyAsIs() throws Exception {
        // Bytes 0x80 to 0x8F are not valid as text, so this checks that the tool uses the decoded
        // key bytes as they are. Port 1 does not matter because no connection is made.
        byte[] key = new byte[16];
        for (int i = 0; i < key.length; i++) key[i] = (byte) (0x80 + i);
        String binary = TestSupport.config(folder, 1, "key=" + Base64.getEncoder().encodeToString(key));
        String sealed = stdout(() -> PHPDecryptString.main(new String[] {binary, "1100", "hello", "enc"})).trim();
        Seed seed = new Seed();
        seed.setKey(key);
        seed.setIV(TestSupport.IV.getBytes());
        // Decrypting with a Seed built directly from the same raw key and the config's IV proves
        // that the tool encrypted with exactly those bytes.
        assertEquals("hello", new String(seed.decrypt(Base64.getDecoder().decode(sealed))));
    }

    @Test
    void phpDecryptStringPrintsTheErrorCodeWithLoggingOn() throws Exception {
        String logged = TestSupport.config(folder, 1, "log=1");
        // With log=1, a failed decrypt and the shortKey config must both print only the code, with
        // no stack trace or values.
        assertEquals("ERROR:899901", stdout(() -> PHPDecryptString.main(new String[] {logged, "1100", "AAAA", "dec"})).trim());
        String shortKey = TestSupport.config(folder, 1, "log=1", "key=MDEyMzQ1Njc=");
        assertEquals("ERROR:899901", stdout(() -> PHPDecryptString.main(new String[] {shortKey, "1100", "abc", "enc"})).trim());
    }

    @Test
    void toolsGivenTooFewArgumentsPrintOnlyTheErrorCode() throws Exception {
        String[] two = {config, "1100"};
        assertEquals("ERROR:080000", stdout(() -> EncryptServiceBroker.main(two)).trim());
        assertEquals("ERROR:080000", stdout(() -> ServiceBroker.main(two)).trim());
        assertEquals("ERROR:080000", stdout(() -> PHPServiceBroker.main(two)).trim());
        // PHPDecryptString needs four arguments, so three count as too few here.
        assertEquals("ERROR:080000", stdout(() -> PHPDecryptString.main(new String[] {config, "1100", "x"})).trim());
    }

    @Test
    void cryptoMessagePrintsThePlainMessage() throws Exception {
        Message m = sample();
        // The plain form is taken before the cipher is set. The sealed text is the encrypted body
        // without the length prefix, which CryptoMessage must turn back into the same plain text.
        String plain = m.toString().substring(4);
        m.setCipher(cipher());
        String sealed = new String(m.getBytes()).substring(4);
        assertEquals(plain.trim(), stdout(() -> CryptoMessage.main(new String[] {config, "1100", sealed})).trim());
        assertEquals("ERROR:803002", stdout(() -> CryptoMessage.main(new String[] {config, "1100", "garbage"})).trim());
    }

    @Test
    void checksumIsMadeAndChecked() throws Exception {
        // The printed checksum from GEN is fed back to DIFF. The same text gives SUC, and changed
        // text gives FAIL.
        String checksum = stdout(() -> ChecksumUtil.main(new String[] {"GEN", "order-1000"})).trim();
        assertEquals("SUC", stdout(() -> ChecksumUtil.main(new String[] {"DIFF", checksum, "order-1000"})).trim());
        assertEquals("FAIL", stdout(() -> ChecksumUtil.main(new String[] {"DIFF", checksum, "order-9999"})).trim());
    }

    @Test
    void mobileSampleAutobillPrintsTheAnswer() throws Exception {
        String out = stdout(() -> MobileSample.main(new String[] {"autobill", config}));
        assertTrue(out.contains("응답코드 = [0000]"), out);
        assertTrue(out.contains("결제금액 = [1000]"), out);
    }
}
