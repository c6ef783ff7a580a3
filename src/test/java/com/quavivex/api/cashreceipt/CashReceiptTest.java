/*
 * Checks ServiceBroker with service code 1500. It covers a single request, and a batch-file upload
 * and download through the test gateway, whose folder receives the uploaded file. The download
 * helper sets up a raw server that answers with a chosen name, size and data. This checks that an
 * unsafe name or a short transfer leaves no file behind and gets no 0000 answer.
 */
package com.quavivex.api.cashreceipt;

import static com.quavivex.api.TestSupport.cipher;
import static com.quavivex.api.TestSupport.request;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.quavivex.api.TestSupport;
import com.quavivex.api.merchant.Message;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CashReceiptTest {
    /**
     * The gateway folder lives for the whole class because the gateway keeps it. The local folder
     * is new for each test, so each test starts with an empty results directory.
     */
    @TempDir
    static Path gatewayFolder;
    @TempDir
    Path local;
    static String config;

    @BeforeAll
    static void startGateway() throws Exception {
        config = TestSupport.startGateway(gatewayFolder);
    }

    @Test
    void singleRequestIsAnswered() throws Exception {
        Message req = request("1500", "3200", cipher());
        req.put("0001", "01012345678");
        Message resp = new ServiceBroker(config, "1500").invoke(req);
        assertEquals("3201", resp.getCommand());
        assertEquals("0000", resp.get("1002"));
        assertEquals("01012345678", resp.get("0001"));

        String nobody = TestSupport.config(local, TestSupport.freePort());
        // nobody points at a free port, so the EUC-KR invoke fails to connect and is answered with
        // 0920.
        assertEquals("0920", new ServiceBroker(nobody, "1500").invoke(req, "EUC-KR").get("1002"));
    }

    @Test
    void uploadedBatchFileDownloadsByteForByte() throws Exception {
        byte[] content = new byte[2500];
        // The fixed seed 7 makes the 2500 bytes the same on every run.
        new Random(7).nextBytes(content);
        Path batch = Files.write(local.resolve("batch.dat"), content);
        ServiceBroker broker = new ServiceBroker(config, "1500", com.quavivex.api.ConfigInfo.BATCH);

        Message upload = request("1500", "3210", cipher());
        upload.put("0055", batch.toString());
        // The upload sends the local path in tag 0055, and the gateway stores the file under its
        // own folder by file name.
        assertEquals("0000", broker.invoke(upload).get("1002"));
        assertArrayEquals(content, Files.readAllBytes(gatewayFolder.resolve("batch.dat")));

        Path into = Files.createDirectory(local.resolve("results"));
        Message download = request("1500", "3220", cipher());
        // The download names the file in 0055 and the destination directory in 0095, and the
        // received file must match the upload byte for byte.
        download.put("0055", "batch.dat");
        download.put("0095", into.toString());
        Message resp = broker.invoke(download);
        assertEquals("3221", resp.getCommand());
        assertEquals("0000", resp.get("1002"));
        assertArrayEquals(content, Files.readAllBytes(into.resolve("batch.dat")));

        Message missing = request("1500", "3220", cipher());
        missing.put("0055", "missing.dat");
        missing.put("0095", into.toString());
        assertNotEquals("0000", broker.invoke(missing).get("1002"));
        assertFalse(Files.exists(into.resolve("missing.dat")));
    }

    /** A download from a gateway that answers 0000 for name and size, then sends data and hangs up. */
    private Message download(Path into, String name, String size, byte[] data) throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            CompletableFuture<Void> gateway = CompletableFuture.runAsync(() -> {
                try (Socket s = server.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    // The request arrives as a 4-digit length and then the body. The answer keeps
                    // the order id and declares name and size in tags 0055 and 0056, and the raw
                    // data follows right after the message bytes.
                    Message req = new Message(in.readNBytes(Integer.parseInt(new String(in.readNBytes(4)))), cipher());
                    Message resp = request("1500", "3221", cipher());
                    resp.setOrderId(req.getOrderId());
                    resp.put("1002", "0000");
                    resp.put("0055", name);
                    resp.put("0056", size);
                    OutputStream out = s.getOutputStream();
                    out.write(resp.getBytes());
                    out.write(data);
                } catch (Exception closedByTheBroker) {
                    // the broker may hang up as soon as it refuses the name
                }
            });
            Message download = request("1500", "3220", cipher());
            download.put("0055", "x");
            download.put("0095", into.toString());
            Message resp = new ServiceBroker(TestSupport.config(local, server.getLocalPort()), "1500").invoke(download);
            // join waits for the server thread to finish before try-with-resources closes the
            // server socket.
            gateway.join();
            return resp;
        }
    }

    @Test
    void failedDownloadLeavesNoFileAndIsNotAnsweredAsSuccess() throws Exception {
        Path into = Files.createDirectory(local.resolve("results"));
        // The name "../x" would point outside the destination directory, so the broker answers
        // 9999 and nothing appears in the parent folder.
        assertEquals("9999", download(into, "../x", "3", "abc".getBytes()).get("1002"));
        assertFalse(Files.exists(local.resolve("x")));

        // The size declared is 3000 but only 1500 bytes arrive before the connection closes, so
        // the answer is 0920 and no partial file is left.
        assertEquals("0920", download(into, "x", "3000", new byte[1500]).get("1002"));
        assertFalse(Files.exists(into.resolve("x")));
    }
}
