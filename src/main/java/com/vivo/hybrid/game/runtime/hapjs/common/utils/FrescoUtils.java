/*
 * Guards Fresco's process-wide setup and its cache clearing with hasBeenInitialized, so these
 * calls can come in any order without failing.
 */
package com.vivo.hybrid.game.runtime.hapjs.common.utils;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/** Starts Fresco once per process and trims its memory caches when the system asks. */
public final class FrescoUtils {
    private FrescoUtils() {
    }

    /**
     * synchronized, so two threads can't both pass the check and initialize twice. The application
     * context is passed, so no Activity is held.
     */
    public static synchronized void initialize(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext());
        }
    }

    public static void clearMemoryCaches() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    /**
     * Does the same as clearMemoryCaches.
     */
    public static void trimOnLowMemory() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}
