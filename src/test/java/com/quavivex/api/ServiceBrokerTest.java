/*
 * Runs ServiceBroker end to end against a test gateway started once per class, and against raw
 * server sockets that stay silent or are closed. It checks the answer fields, the retry on the
 * backup address, and the 0920/02 answer after a read timeout or refused connect. It also checks
 * the cancel message sent after a timeout, and that the log file leaves out tags 0069 and 0009.
 */
package com.quavivex.api;

import static com.quavivex.api.TestSupport.cipher;
import static com.quavivex.api.TestSupport.request;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavivex.api.merchant.Message;
import java.io.DataInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServiceBrokerTest {
    @TempDir
    static Path folder;
    static String config;
    static int port;

    @BeforeAll
    static void startGateway() throws Exception {
        config = TestSupport.startGateway(folder);
        // The gateway's port is read back so that other tests can write configs pointing at the
        // same gateway.
        port = new ConfigInfo(config, "1100").getPort();
    }

    @Test
    void invokeIsAnsweredByTheGateway() throws Exception {
        Message req = request("1100", "3020", cipher());
        req.put("0004", "자동차");
        Message resp = new ServiceBroker(config, "1100").invoke(req);
        // The answer command is the request command plus one, here 3020 to 3021, and it carries
        // the same order id. The Korean value in tag 0004 must come back unchanged.
        assertEquals("3021", resp.getCommand());
        assertEquals(req.getOrderId(), resp.getOrderId());
        assertEquals("0000", resp.get("1002"));
        assertEquals("00", resp.get("1009"));
        assertEquals("자동차", resp.get("0004"));
        assertEquals(14, resp.get("1005").length());
        assertFalse(resp.get("1001").isEmpty());

        Message cancel = request("1100", "9000", cipher());
        cancel.put("1001", "T42");
        // This covers the other constructor, which takes a ConfigInfo object, and the explicit
        // EUC-KR charset. The cancel command 9000 is answered with 9001, and the answer keeps tag
        // 1001.
        Message answer = new ServiceBroker(new ConfigInfo(config, "1100"), "1100").invoke(cancel, "EUC-KR");
        assertEquals("9001", answer.getCommand());
        assertEquals("T42", answer.get("1001"));
    }

    @Test
    void realModeRetriesOnTheBackupIp() throws Exception {
        // With mode=1 the broker uses main_ip and backup_ip, so a 0000 answer means it reached the
        // gateway on backup_ip, 127.0.0.1.
        String real = TestSupport.config(folder, port, "mode=1", "main_ip=127.0.0.2", "backup_ip=127.0.0.1");
        Message resp = new ServiceBroker(real, "1100").invoke(request("1100", "3020", cipher()));
        assertEquals("0000", resp.get("1002"));
    }

    @Test
    void readTimeoutAnswers0920AndSendsNetworkCancel() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            CompletableFuture<String> cancel = CompletableFuture.supplyAsync(() -> {
                // The first connection is accepted and left unanswered so that the broker's read
                // times out instead of seeing the stream end. The second connection carries the
                // cancel message: a 4-digit length and then the body, which is echoed back so that
                // the broker gets an answer.
                try (Socket first = silent.accept(); Socket second = silent.accept()) {
                    DataInputStream in = new DataInputStream(second.getInputStream());
                    byte[] b = new byte[Integer.parseInt(new String(in.readNBytes(4)))];
                    in.readFully(b);
                    second.getOutputStream().write((String.format("%04d", b.length) + new String(b)).getBytes());
                    return new Message(b, cipher()).getCommand();
                } catch (Exception ex) {
                    return ex.toString();
                }
            });
            // With timeout=500 the broker gives up after half a second, well inside the 5-second
            // wait for the cancel command below.
            String file = TestSupport.config(folder, silent.getLocalPort(), "timeout=500");
            Message resp = new ServiceBroker(file, "1100").invoke(request("1100", "3020", cipher()));
            assertEquals("0920", resp.get("1002"));
            assertEquals("02", resp.get("1009"));
            assertEquals("9100", cancel.get(5, TimeUnit.SECONDS));
        }
    }

    @Test
    void refusedConnectionAnswers0920() throws Exception {
        // freePort closes its socket, so nothing listens on that port and the connect is refused.
        String file = TestSupport.config(folder, TestSupport.freePort());
        Message resp = new ServiceBroker(file, "1100").invoke(request("1100", "3020", cipher()));
        assertEquals("0920", resp.get("1002"));
        assertEquals("02", resp.get("1009"));
    }

    @Test
    void logFileLeavesOutSecretValues() throws Exception {
        Path logs = folder.resolve("logs");
        String file = TestSupport.config(folder, port, "log=1", "log_file=" + logs);
        Message req = request("1100", "3020", cipher());
        req.put("0069", "8012121234567");
        req.put("0009", "card-secret");
        new ServiceBroker(file, "1100").invoke(req);

        Date now = new Date();
        // The log path is the folder from log_file, then a yyyyMM subfolder, then a file named
        // after the service code and yyyyMMdd.
        File log = logs.resolve(new SimpleDateFormat("yyyyMM").format(now))
                .resolve("1100_" + new SimpleDateFormat("yyyyMMdd").format(now) + ".log").toFile();
        String text = Files.readString(log.toPath());
        assertTrue(text.contains("REQUEST MESSAGE"));
        assertTrue(text.contains("RESPONSE MESSAGE"));
        assertFalse(text.contains("8012121234567"));
        assertFalse(text.contains("card-secret"));
    }
}
