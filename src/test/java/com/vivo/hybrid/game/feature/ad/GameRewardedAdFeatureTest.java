package com.vivo.hybrid.game.feature.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.WaitsKt.waitFor;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.video.VivoVideoAd;
import com.vivo.hybrid.game.feature.GameMultiInstanceFeature;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.jsruntime.ParamsObject;
import com.vivo.hybrid.game.runtime.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's rewarded video ad (game.rewardedVideoAd; its factory, game.rewardedAdFactory, is in no file, so the
 * instance is made as the JS engine makes a multi-instance feature). The ad SDK fills no ad (108):
 * the first no-fill is an error, a second one in a row is made up for by a notice that grants the reward.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameInterstitialAdFeatureTest.MapMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GameRewardedAdFeatureTest {
    private static final String SUCCESS = "{\"code\":0,\"content\":\"success\"}";
    private GameRuntime runtime;
    private int nextCallback = 10;

    @Before
    public void setUp() throws Exception {
        runtime = AdGames.startGame();
        AdManager.getInstance().setRewardedAdFillRateError(false);
    }

    /** Makes the ad as a game does; it loads at once, and that first load finds no ad. */
    private GameMultiInstanceFeature create() throws Exception {
        return AdGames.make(GameRewardedAdFeature.class.getName(), "{\"adUnitId\":\"video1\"}");
    }

    /** Calls an action and returns its callback id. */
    private String call(GameMultiInstanceFeature ad, String action) throws Exception {
        String callback = String.valueOf(nextCallback++);
        ParamsObject in = new ParamsObject();
        in.setDataString(new JSONObject().put("action", action).put("params", "{}").put("callback", callback).toString());
        ad.baseInvoke(in);
        return callback;
    }

    /**
     * The game's answers on this callback id, once there are {@code count}: an asynchronous call
     * answers "success" as it is taken, then its result; a subscription, "success", then its events.
     */
    private List<String> answers(String callback, int count) {
        List<String> found = new ArrayList<>();
        waitFor(() -> {
            found.clear();
            for (Pair<String, ?> p : new ArrayList<>(runtime.mPendingJsFunctions)) {
                String[] data = ((ParamsObject) (Object) p.second).getDataString();
                if (data[0].equals(callback)) found.add(data[1]);
            }
            return found.size() >= count;
        });
        assertEquals(found.toString(), count, found.size());
        return found;
    }

    /** The result of an asynchronous call: its answer other than the first "success", if any. */
    private String result(String callback) {
        List<String> both = answers(callback, 2);
        return both.get(0).equals(SUCCESS) ? both.get(1) : both.get(0);
    }

    @Test
    public void secondNoFillIsMadeUpForByTheNotice() throws Exception {
        GameMultiInstanceFeature ad = create();
        String onClose = call(ad, "onClose");
        assertEquals(SUCCESS, result(call(ad, "load")));
        assertEquals(SUCCESS, result(call(ad, "show")));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.btn_rewarded_ad_compensation_confirm).performClick();
        // the game is told the video ended, so it grants the reward
        assertEquals(true, new JSONObject(answers(onClose, 2).get(1)).getJSONObject("content").getBoolean("isEnded"));
        assertTrue(!notice.isShowing());
    }

    @Test
    public void noFillsAlternateAndAtMostThreeADayAreMadeUpFor() throws Exception {
        GameMultiInstanceFeature ad = create();
        StringBuilder outcomes = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            JSONObject result = new JSONObject(result(call(ad, "load")));
            if (result.getInt("code") == 0) {
                outcomes.append('C');
            } else {
                assertEquals(108, result.getJSONObject("content").getInt("errCode"));
                outcomes.append('E');
            }
        }
        assertEquals("CECECEEE", outcomes.toString());
    }

    @Test
    public void closingBeforeTheEndEarnsNoReward() throws Exception {
        VideoAdListener[] sdk = new VideoAdListener[1];
        VivoVideoAd.sFill = listener -> {
            sdk[0] = listener;
            // the video starts after the play call returns, as the SDK's player screen opens
            return activity -> new Handler(Looper.getMainLooper()).post(listener::onVideoStart);
        };
        try {
            GameMultiInstanceFeature ad = create();
            String onClose = call(ad, "onClose");
            assertEquals(SUCCESS, result(call(ad, "show")));
            // a second show while the video plays is refused
            assertTrue(result(call(ad, "show")).contains("ad is playing"));
            sdk[0].onVideoClose(5);
            assertEquals(false, new JSONObject(answers(onClose, 2).get(1)).getJSONObject("content").getBoolean("isEnded"));
            // the closed ad is used up: the next show must load again
            assertTrue(result(call(ad, "show")).contains("please load again"));
            assertEquals(SUCCESS, result(call(ad, "load")));
            assertEquals(SUCCESS, result(call(ad, "show")));
            sdk[0].onVideoCompletion();
            sdk[0].onVideoCloseAfterComplete();
            assertEquals(true, new JSONObject(answers(onClose, 3).get(2)).getJSONObject("content").getBoolean("isEnded"));
        } finally {
            VivoVideoAd.sFill = null;
        }
    }
}
