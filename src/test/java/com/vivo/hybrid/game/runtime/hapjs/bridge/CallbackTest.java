/*
 * A HybridManager subclass records each callback as "jsCallback:code". The expected list shows
 * that an ASYNC Callback answers only its first call, a CALLBACK-mode one answers every call, and
 * one with id "-1" never answers.
 */
package com.vivo.hybrid.game.runtime.hapjs.bridge;

import static org.junit.Assert.assertEquals;

import com.vivo.hybrid.game.bridge.Extension;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The rule by which a feature's answers reach the script: an async call once, a subscription every time. */
public class CallbackTest {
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
        // Id "-1" gets no answer even on its first ASYNC call, so the list has three entries, not
        // four.
        new Callback(manager, null, "-1", Extension.Mode.ASYNC).callback(Response.SUCCESS);
        assertEquals("[7:0, 8:0, 8:0]", answers.toString());
    }
}
