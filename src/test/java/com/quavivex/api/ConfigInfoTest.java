/*
 * Checks how ConfigInfo picks its values from a config file written by TestSupport.config. It
 * checks the choice of the server-address keys, and how port, key, mode and timeout are read. It
 * also checks the config found on the classpath when no file is given.
 */
package com.quavivex.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigInfoTest {
    @TempDir
    Path dir;

    @Test
    void serviceTypeChoosesTheServerKeys() throws Exception {
        String file = TestSupport.config(dir, 4100, "main_ip=127.0.0.11", "backup_ip=127.0.0.12", "test_ip=127.0.0.13",
                "main_batch_ip=127.0.1.11", "backup_batch_ip=127.0.1.12", "test_batch_ip=127.0.1.13", "mode=1 ", "log=1");

        // BATCH reads the *_batch_ip keys, and the port comes from the line named by the service
        // code. The key reads back as the plain 16 characters though the file holds them
        // Base64-encoded, and "mode=1 " with a trailing space still gives 1.
        ConfigInfo batch = new ConfigInfo(file, "1500", ConfigInfo.BATCH);
        assertEquals("127.0.1.11", batch.getMainIp());
        assertEquals("127.0.1.12", batch.getBackupIp());
        assertEquals("127.0.1.13", batch.getTestIp());
        assertEquals(4100, batch.getPort());
        assertEquals(TestSupport.KEY, batch.getKey());
        assertEquals(TestSupport.IV, batch.getIv());
        assertEquals(1, batch.getMode());
        assertEquals("1", batch.getLog());
        assertEquals(5000, batch.getTimeout());

        ConfigInfo online = new ConfigInfo(file, "1500", ConfigInfo.TRANSACTION);
        assertEquals("127.0.0.11", online.getMainIp());
        assertEquals("127.0.0.13", new ConfigInfo(file, "1100").getTestIp());
        assertNull(new ConfigInfo(file, "1500", 7).getMainIp());
    }

    @Test
    void shippedConfigIsFoundOnTheClasspath() throws Exception {
        ConfigInfo config = new ConfigInfo("1500");
        assertEquals(17500, config.getPort());
        assertEquals(16, config.getKey().length());
        assertEquals(16, config.getIv().length());
        assertEquals(0, config.getMode());
        // A service code with no port line in the config fails as a NumberFormatException.
        assertThrows(NumberFormatException.class, () -> new ConfigInfo("9999"));
    }
}
