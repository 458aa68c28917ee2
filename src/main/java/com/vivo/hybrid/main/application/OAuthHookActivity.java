/*
 * Activity subclass built with a plain constructor, whose getApplicationContext returns the
 * context it was given instead of one from an attached base context.
 */
package com.vivo.hybrid.main.application;

import android.app.Activity;
import android.content.Context;

public class OAuthHookActivity extends Activity {
    public Context baseContext;

    public OAuthHookActivity(Context baseContext) {
        this.baseContext = baseContext;
    }

    @Override
    public Context getApplicationContext() {
        return baseContext;
    }
}
