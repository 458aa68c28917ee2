package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.network.ServerConfig;
import contentserver.ContentServer;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlsSettingTest {
    @Test
    public void urlsFollowTheSettingAtUseTime() throws Exception {
        String saved = System.getProperty(ContentServer.SETTING);
        System.clearProperty(ContentServer.SETTING);
        assertEquals("https://api.example/", ServerConfig.INSTANCE.getBaseUrl());
        String base = ContentServer.start();
        try {
            assertTrue(base.startsWith("http://127.0.0.1:"));
            assertEquals(base, ServerConfig.INSTANCE.getBaseUrl());
            assertEquals(base, ServerConfig.INSTANCE.getInstance().baseUrl());
            assertEquals(base, ApiUrls.INSTANCE.getBaseUrl());
            assertEquals(base + "api/apk/globalConfig", ApiUrls.INSTANCE.globalConfig());
            try (InputStream in = new URL(ApiUrls.INSTANCE.globalConfig()).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("{\"code\":0,"));
            }
        } finally {
            if (saved != null) System.setProperty(ContentServer.SETTING, saved);
        }
    }
}
