/*
 * Configures the app's Glide instance: network images are fetched through an OkHttp client that
 * resolves hosts with HttpDnsResolver, and the other options come from GlideConfigurator.
 */
package com.vivo.minigamecenter.glide;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.vivo.ic.VLog;

import com.bumptech.glide.module.AppGlideModule;

import net.selrenix.HttpDnsResolver;

import app.glide.GlideConfigurator;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import com.bumptech.glide.load.model.GlideUrl;

@GlideModule
public class MiniGameGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        VLog.i("MiniGameGlideModule", "registerComponents");
        // OkHttp uses the resolver as its Dns for every host lookup this client makes.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .dns(HttpDnsResolver.getInstance())
                .build();
        // Registered for GlideUrl models loaded as InputStream, before super.registerComponents runs.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
        super.registerComponents(context, glide, registry);
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        GlideConfigurator.INSTANCE.configure(context, builder);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Glide skips scanning the manifest for older module declarations and relies on this
        // annotated module instead.
        return false;
    }
}
