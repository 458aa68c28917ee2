/*
 * Shows an exception's stack trace as scrollable text. startExceptionActivity turns the exception
 * into a string extra and launches this Activity, and onCreate reads the string back.
 */
package com.vivo.hybrid.game.runtime.hapjs.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;

/** Shows a game error's stack trace (debug mode's exception dialog links here). */
public class ExceptionActivity extends Activity {
    private static final String EXTRA_TRACE = "trace";

    public static void startExceptionActivity(Context context, Exception e) {
        Intent intent = new Intent(context, ExceptionActivity.class);
        intent.putExtra(EXTRA_TRACE, Log.getStackTraceString(e));
        // Starting an Activity from a context that isn't an Activity needs FLAG_ACTIVITY_NEW_TASK;
        // without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // A missing extra gives null and leaves the text view empty.
        text.setText(getIntent().getStringExtra(EXTRA_TRACE));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
