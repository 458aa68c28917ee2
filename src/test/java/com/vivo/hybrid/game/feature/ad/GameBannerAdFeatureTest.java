package com.vivo.hybrid.game.feature.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.tencent.mmkv.MMKV;
import com.vivo.hybrid.game.GameRootView;
import com.vivo.hybrid.game.feature.GameMultiInstanceFeature;
import com.vivo.hybrid.game.feature.ad.utils.AdUtils;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.jsruntime.ParamsObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static testing.WaitsKt.waitFor;

/** A game's banner ad, made through game.banneradfactory: where it sits, how often it refreshes, what show answers. */
@RunWith(RobolectricTestRunner.class)
// the game root view loads its native library through the loader: instrumented, the load is a no-op
@Config(shadows = GameInterstitialAdFeatureTest.MapMMKV.class, qualifiers = "hdpi",
        instrumentedPackages = {"com.tencent.mmkv", "vendor.nativeloader.core"})
public class GameBannerAdFeatureTest {
    private static final String SHOWS_TODAY = AdUtils.getTodayDate() + "vivo_game_banner_ad_show_times";
    private GameRuntime runtime;
    private GameRootView rootView;

    @Before
    public void setUp() throws Exception {
        runtime = AdGames.startGame();
        rootView = new GameRootView(runtime.getActivity());
        runtime.mGameRootView = rootView;
        MMKV.defaultMMKV().encode(SHOWS_TODAY, 0);
    }

    private GameBannerAdFeature create(String params) throws Exception {
        return (GameBannerAdFeature) AdGames.create("game.banneradfactory", "createBannerAd", params);
    }

    private String show(GameMultiInstanceFeature ad, String code) throws Exception {
        ParamsObject in = new ParamsObject();
        in.setDataString(new JSONObject().put("action", "show").put("params", "{}").put("callback", "9").toString());
        ad.baseInvoke(in);
        StringBuilder answers = new StringBuilder();
        waitFor(() -> {
            answers.setLength(0);
            // show's own answer comes from the feature's pool thread while this reads: under the runtime's lock, as it adds
            synchronized (GameRuntime.sJsThreadLock) {
                for (Pair<String, ?> p : runtime.mPendingJsFunctions) answers.append(String.join(" ", ((ParamsObject) (Object) p.second).getDataString()));
            }
            return answers.toString().contains(code);
        });
        return answers.toString();
    }

    @Test
    public void showAfterNoAdAnswersLoadFailed() throws Exception {
        GameBannerAdFeature ad = create("{\"adUnitId\":\"unit1\"}");
        String answers = show(ad, "30002");
        // the construction's load found no ad: the game is told to load again, and the banner stays hidden
        assertTrue(answers, answers.contains("please load again"));
        assertEquals(1, rootView.getChildCount());
        assertEquals(android.view.View.GONE, rootView.getChildAt(0).getVisibility());
    }

    @Test
    public void styleSetsThePlaceAndShortIntervalsAreDropped() throws Exception {
        // no style: top left; the SDK keeps its own refresh under 30 s
        GameBannerAdFeature plain = create("{\"adUnitId\":\"u\",\"adIntervals\":15}");
        assertEquals(Gravity.LEFT | Gravity.TOP, ((FrameLayout.LayoutParams) plain.mContainer.getLayoutParams()).gravity);
        assertEquals(0, plain.mAdParams.getRefreshIntervalSeconds());
        // a style without left or top: bottom centre
        GameBannerAdFeature bottom = create("{\"adUnitId\":\"u\",\"adIntervals\":45,\"style\":{}}");
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) bottom.mContainer.getLayoutParams()).gravity);
        assertEquals(45, bottom.mAdParams.getRefreshIntervalSeconds());
        // left and top are dp (hdpi: 1.5 px each); a negative one is left at 0
        FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) create(
                "{\"adUnitId\":\"u\",\"style\":{\"left\":10,\"top\":-5}}").mContainer.getLayoutParams();
        assertEquals(15, placed.leftMargin);
        assertEquals(0, placed.topMargin);
        // no ad unit ("-1"): no banner at all
        assertEquals(null, create("{\"adUnitId\":\"-1\"}").mContainer);
        assertEquals(3, rootView.getChildCount());
    }

    @Test
    public void twentyShowsADayAreTheLimit() throws Exception {
        MMKV.defaultMMKV().encode(SHOWS_TODAY, 20);
        GameBannerAdFeature ad = create("{\"adUnitId\":\"unit1\"}");
        // the limit is met as the banner is made, so it neither loads nor gets a container
        assertEquals(null, ad.mContainer);
        String answers = show(ad, "30007");
        assertTrue(answers, answers.contains("30007"));
    }
}
