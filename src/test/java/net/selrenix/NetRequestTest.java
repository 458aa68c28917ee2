package net.selrenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import api.ApiUrls;
import app.net.RequestFactory;
import app.net.SimpleCallback;
import com.vivo.minigamecenter.core.base.BaseApplication;
import com.vivo.minigamecenter.core.bean.GlobalConfigBean;
import contentserver.ContentServer;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NetRequestTest {
    @Test
    public void requestReachesTheContentServerAndItsAnswerIsParsed() throws Exception {
        ContentServer.start();
        AtomicReference<GlobalConfigBean> got = new AtomicReference<>();
        AtomicReference<Integer> error = new AtomicReference<>();
        assertNotNull(RequestFactory.INSTANCE.newRequest(ApiUrls.INSTANCE.globalConfig()).getRequest(null)
                .request(GlobalConfigBean.class)
                .setCallBack(new SimpleCallback<GlobalConfigBean>() {
                    @Override public void onSuccess(GlobalConfigBean data) { got.set(data); }
                    @Override public void onErrorResult(int code, boolean hasMessage) { error.set(code); }
                }).execute2());
        for (int i = 0; i < 200 && got.get() == null && error.get() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(null, error.get());
        assertEquals("精品", got.get().getHighQualityPageTitle());
        assertTrue(got.get().getCurrentTime() > 0);
    }
}
