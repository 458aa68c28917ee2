/*
 * Lazily creates one shared OkHttpClient for the game runtime, built by OkHttpClientBuilderFactory
 * from the current game activity. The nested Holder class is initialized only on the first get(),
 * and JVM class initialization runs once, so every caller receives the same instance.
 */
package com.vivo.hybrid.game.feature;

import android.content.Context;

import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.common.net.OkHttpClientBuilderFactory;

import okhttp3.OkHttpClient;

public class HttpConfig {

    public final OkHttpClient mOkHttpClient;

    private HttpConfig(Context context) {
        mOkHttpClient = createOkHttpClient(context);
    }

    private OkHttpClient createOkHttpClient(Context context) {
        return OkHttpClientBuilderFactory.create(context).build();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    private static class Holder {
        public static final HttpConfig INSTANCE = new HttpConfig(GameRuntime.getInstance().getActivity());
    }

    public static HttpConfig get() {
        return Holder.INSTANCE;
    }
}
