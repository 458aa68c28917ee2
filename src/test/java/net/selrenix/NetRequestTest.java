/*
 * Sends requests through RequestFactory to the local content server. It checks that a success is
 * parsed into the requested bean, and that a refusal reaches the caller with its code. send()
 * registers a callback that stores a success in got or an error code in error, then polls until
 * one of them is set.
 */
package net.selrenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import api.ApiUrls;
import app.net.RequestFactory;
import app.net.SimpleCallback;
import com.vivo.minigamecenter.core.base.BaseApplication;
import com.vivo.minigamecenter.core.bean.GameBean;
import com.vivo.minigamecenter.core.bean.GlobalConfigBean;
import contentserver.ContentServer;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NetRequestTest {
    /**
     * Read when the test instance is created, before ContentServer.start() runs in a test.
     */
    private final String savedServer = System.getProperty(ContentServer.SETTING);

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    public void restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING); else System.setProperty(ContentServer.SETTING, savedServer);
    }

    /**
     * Atomic references let a value set from any thread be seen by the polling loop in send().
     */
    private final AtomicReference<Object> got = new AtomicReference<>();
    private final AtomicReference<Integer> error = new AtomicReference<>();

    private <T> void send(String url, Map<String, String> params, Class<T> type) throws Exception {
        // The chain builds the request from the URL, the parameters and the bean type, and
        // execute2 must hand back something non-null.
        assertNotNull(RequestFactory.INSTANCE.newRequest(url).getRequest(params).request(type)
                .setCallBack(new SimpleCallback<T>() {
                    @Override public void onSuccess(T data) { got.set(data); }
                    @Override public void onErrorResult(int code, boolean hasMessage) { error.set(code); }
                }).execute2());
        // Polls up to 200 rounds of 25 ms, about five seconds, stopping as soon as either
        // reference is set; on timeout it returns quietly and the assertions fail.
        for (int i = 0; i < 200 && got.get() == null && error.get() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void requestReachesTheContentServerAndItsAnswerIsParsed() throws Exception {
        ContentServer.start();
        // The global-config request goes out with no parameters.
        send(ApiUrls.INSTANCE.globalConfig(), null, GlobalConfigBean.class);
        assertEquals(null, error.get());
        assertEquals("精品", ((GlobalConfigBean) got.get()).getHighQualityPageTitle());
        // A positive currentTime shows that a number field was parsed as well as the title string.
        assertTrue(((GlobalConfigBean) got.get()).getCurrentTime() > 0);
    }

    @Test
    public void aRefusalOfTheServerReachesTheCallerWithItsCode() throws Exception {
        ContentServer.start();
        // The package name matches no game, so the server refuses; the callback gets code 70001
        // and onSuccess never fires.
        send(ApiUrls.INSTANCE.getInfoUrl(), java.util.Map.of("openid", "u", "pkgName", "no.such.game"), GameBean.class);
        assertEquals(Integer.valueOf(70001), error.get());
        assertEquals(null, got.get());
    }
}
