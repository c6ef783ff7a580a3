/*
 * Shared helpers for the tests. config writes a temporary config file, and startGateway runs the
 * gateway's main method on a free port using such a file. cipher and request build a Seed cipher
 * and a request Message whose key and IV match the config. stdout captures what a tool's main
 * method prints.
 */
package com.quavivex.api;

import com.quavivex.api.crypto.GalaxiaCipher;
import com.quavivex.api.crypto.Seed;
import com.quavivex.api.merchant.Message;
import com.quavivex.api.util.DateUtil;
import gateway.Gateway;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Config files, the gateway stand-in and standard output capture for the tests. */
public final class TestSupport {
    /**
     * KEY and IV are both 16 ASCII characters. KEY goes into config files Base64-encoded and IV
     * goes in as plain text, and cipher() uses the raw bytes of both.
     */
    public static final String KEY = "0123456789abcdef";
    public static final String IV = "fedcba9876543210";

    /**
     * Like Runnable but allowed to throw, so stdout can wrap main methods that declare checked
     * exceptions.
     */
    public interface Main {
        void run() throws Exception;
    }

    /** Writes a config file with every service code on port; a later line overrides an earlier one. */
    public static String config(Path dir, int port, String... lines) throws IOException {
        // The defaults point every address at loopback, turn logging off, and use a 5000 ms
        // timeout and mode 0. They map both service codes, 1100 and 1500, to the same port.
        List<String> all = new ArrayList<>(List.of("main_ip=127.0.0.1", "backup_ip=127.0.0.1", "test_ip=127.0.0.1",
                "main_batch_ip=127.0.0.1", "backup_batch_ip=127.0.0.1", "test_batch_ip=127.0.0.1",
                "log=0", "log_file=" + dir.resolve("log"), "timeout=5000", "mode=0", "iv=" + IV,
                "key=" + Base64.getEncoder().encodeToString(KEY.getBytes()), "1100=" + port, "1500=" + port));
        all.addAll(List.of(lines));
        // Each call makes a new uniquely named file, so many configs can share one folder.
        Path file = Files.createTempFile(dir, "config", ".ini");
        Files.write(file, all);
        return file.toString();
    }

    public static int freePort() throws IOException {
        // Binding port 0 lets the system choose a port. That port is only known to be free when
        // the socket closes, which is also what makes it a refused-connection target.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Starts the gateway stand-in on a free port with folder as its folder; returns its config file. */
    public static String startGateway(Path folder) throws Exception {
        int port = freePort();
        String config = config(folder, port);
        // Exceptions are only printed, so a gateway that fails to start shows up as the
        // IllegalStateException below.
        Thread t = new Thread(() -> {
            try {
                Gateway.main(new String[] {config, "1100", folder.toString()});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        // A daemon thread does not keep the JVM alive after the tests, since the gateway's main
        // method does not return.
        t.setDaemon(true);
        t.start();
        // This probes up to 100 times at 50 ms intervals, about 5 seconds, and returns as soon as
        // a connect succeeds.
        for (int i = 0; i < 100; i++) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                return config;
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("gateway stand-in did not start");
    }

    public static GalaxiaCipher cipher() throws Exception {
        GalaxiaCipher cipher = new Seed();
        cipher.setKey(KEY.getBytes());
        cipher.setIV(IV.getBytes());
        return cipher;
    }

    public static Message request(String serviceCode, String command, GalaxiaCipher cipher) {
        // nanoTime gives each request its own order id, so tests never share one.
        return new Message("0100", "glx_api", serviceCode, command, "ORD" + System.nanoTime(),
                DateUtil.getTodayTime(), cipher);
    }

    /** Runs main and returns what it printed on standard output. */
    public static String stdout(Main main) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush and UTF-8 on both the writing and the reading side keep Korean output intact.
        // The finally block restores the old stream even when main throws.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            main.run();
        } finally {
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
