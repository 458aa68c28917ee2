package com.vivo.hybrid.game.runtime.hapjs.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.feature.GameFeatureSet;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The game API table and the rules by which requests reach features and answers reach the script. */
public class FeatureManagerTest {
    @Test
    public void featureWhoseClassIsMissingStaysUnresolved() {
        FeatureMap.setFeatureMap(GameFeatureSet.getInstance().getFeatureMap());
        assertEquals(50, FeatureMap.getFeatureMap().size());
        assertNotNull(FeatureMap.getFeature("game.nativead"));
        Request request = new Request();
        request.setAction("load");
        Response response = new FeatureManager(getClass().getClassLoader()).invoke("game.nativead", request);
        assertEquals(Response.CODE_NO_SUCH_ACTION, response.getCode());
    }

    @Test
    public void asyncCallbackAnswersOnceAndSubscriptionsEveryTime() {
        List<String> answers = new ArrayList<>();
        HybridManager manager = new HybridManager() {
            @Override
            public void callback(PageContext pageContext, Response response, String jsCallback) {
                answers.add(jsCallback + ":" + response.getCode());
            }
        };
        Callback async = new Callback(manager, null, "7", Extension.Mode.ASYNC);
        async.callback(Response.SUCCESS);
        async.callback(Response.ERROR);
        Callback subscription = new Callback(manager, null, "8", Extension.Mode.CALLBACK);
        subscription.callback(Response.SUCCESS);
        subscription.callback(Response.SUCCESS);
        new Callback(manager, null, "-1", Extension.Mode.ASYNC).callback(Response.SUCCESS);
        assertEquals("[7:0, 8:0, 8:0]", answers.toString());
    }
}
