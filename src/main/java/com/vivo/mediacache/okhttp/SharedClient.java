/*
 * Enum singleton holding one base client, built once with 60-second connect and read timeouts, g
 * and h set to false, and a j_2 made from 50 and 300 seconds.
 */
package com.vivo.mediacache.okhttp;

import java.util.concurrent.TimeUnit;

import okhttp3.j_2;
import okhttp3.w_2;

enum SharedClient {
    INSTANCE;
    w_2 client;

    SharedClient() {
        w_2.a_2 builder = new w_2.a_2();
        builder.c(60, TimeUnit.SECONDS);
        builder.O(60, TimeUnit.SECONDS);
        builder.g(false);
        builder.h(false);
        builder.d(new j_2(50, 5 * 60, TimeUnit.SECONDS));
        client = builder.b();
    }
}
