/*
 * Starts the content server and drives two of TopViewModel's loads. fetchData fills the ui state
 * with the Home feed's first page, and getHomePageRecommendWords fills the recommend-words value.
 * Each test polls with sleeps and main-looper idles until the value appears, then checks fields of
 * the first entries.
 */
package com.vivo.minigamecenter.top.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.message.ViewState;
import com.vivo.minigamecenter.core.base.BaseApplication;
import com.vivo.minigamecenter.top.bean.TopModuleBean;
import com.vivo.minigamecenter.top.bean.TopPageDataBean;
import com.vivo.minigamecenter.top.data.TopData;
import contentserver.ContentServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The Home feed's first page comes from the content server into TopViewModel's ui state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TopViewModelTest {
    /**
     * Captured per test instance, before either test starts the server.
     */
    private final String savedServer = System.getProperty(ContentServer.SETTING);

    @After
    public void restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING); else System.setProperty(ContentServer.SETTING, savedServer);
    }

    @Test
    public void homePageLoadsBannersAndModulesFromTheServer() throws Exception {
        ContentServer.start();
        TopViewModel model = new TopViewModel();
        model.fetchData(true, null);
        // At most 200 rounds of 25 ms; if the state is still not Success afterwards, the cast on
        // the next line throws.
        for (int i = 0; i < 200 && !(model.getUiState().getValue() instanceof ViewState.Success); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        TopData data = ((ViewState.Success<TopData>) model.getUiState().getValue()).getData();
        // isCache is false, which shows that the page came from this fetch and not from a stored
        // copy.
        assertFalse(data.isCache());
        TopPageDataBean page = data.getPageData();
        assertEquals("新游上线", page.getBanners().get(0).getTitle());
        TopModuleBean first = page.getModules().get(0);
        assertEquals("休闲一刻", first.getTitle());
        assertTrue(first.getGameComponents().get(0).getQuickgame().getPkgName().startsWith("com.example."));
        // hasNext is true, so the server reports more pages after this first one.
        assertTrue(page.getHasNext());
    }

    @Test
    public void searchBoxWordsComeFromTheServerWhenNoneAreKept() throws Exception {
        ContentServer.start();
        TopViewModel model = new TopViewModel();
        model.getHomePageRecommendWords();
        // The value stays null until words arrive; if none arrive within the 200 rounds, get(0)
        // below is called on null and the test fails.
        for (int i = 0; i < 200 && model.getRecommendWords().getValue() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("\u6d88\u6d88\u4e50", model.getRecommendWords().getValue().get(0).getRecommendWord());
    }
}
