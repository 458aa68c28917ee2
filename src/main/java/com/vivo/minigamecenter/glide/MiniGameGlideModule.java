package com.vivo.minigamecenter.glide;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.integration.okhttp3.b_2;
import com.vivo.ic.VLog;

import e3.a_2;

import net.selrenix.HttpDnsResolver;

import app.glide.GlideConfigurator;

import java.io.InputStream;

import okhttp3.w_2;

import w2.h_2;

/**
 * Glide module that swaps in an OkHttp-based loader and hands builder setup to GlideConfigurator.
 */
public class MiniGameGlideModule extends a_2 {
    @Override
    public void a(Context context, c_2 glide, Registry registry) {
        VLog.i("MiniGameGlideModule", "registerComponents");
        // Image requests go through an OkHttp client built with HttpDnsResolver's shared instance.
        w_2 okHttpClient = new w_2.a_2()
                .e(HttpDnsResolver.getInstance())
                .b();
        // Registered for h_2 models loaded as InputStream, before super.a runs.
        registry.u(h_2.class, InputStream.class, new b_2.a_2(okHttpClient));
        super.a(context, glide, registry);
    }

    @Override
    public void b(Context context, d_2 builder) {
        GlideConfigurator.INSTANCE.configure(context, builder);
    }

    @Override
    public boolean c() {
        return false;
    }
}
