package com.vivo.hybrid.game.runtime.hapjs.common.net;

import android.content.Context;

import okhttp3.OkHttpClient;

/** Makes the builders of the game runtime's HTTP clients (HttpConfig, XMLHttpRequestConfig). */
public final class OkHttpClientBuilderFactory {
    private OkHttpClientBuilderFactory() {
    }

    public static OkHttpClient.Builder create(Context context) {
        return new OkHttpClient.Builder();
    }
}
