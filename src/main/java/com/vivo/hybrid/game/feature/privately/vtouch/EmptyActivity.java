/*
 * Hosts the VTouch launch outside the game activity. A fullscreen activity starts the launcher for
 * a result, turns the outcome into a Response, and passes its JSON text to the shared
 * VTouchManagerProxy before finishing. The portrait and landscape subclasses add no code of their
 * own, and callers choose between them by orientation.
 */
package com.vivo.hybrid.game.feature.privately.vtouch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

public class EmptyActivity extends Activity {

    public static final String TAG = "EmptyActivity";

    public static final int CODE_CUTE_PTE = 1;

    /**
     * Every outcome is reported once through the proxy and then ends this activity, so no result
     * path leaves it open.
     */
    private void callback(Response response) {
        VTouchManagerProxy.getInstance().callback(response.toJSON().toString());
        finish();
    }

    public static void launchLandscapeActivity(Context context) {
        Intent intent = new Intent(context, EmptyLandscapeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchPortraitActivity(Context context) {
        Intent intent = new Intent(context, EmptyPortraitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code used in onCreate is handled here, and a cancel or any other non-OK
        // result code is reported as code 200.
        if (requestCode == CODE_CUTE_PTE) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("data");
                callback(new Response(0, result));
            } else {
                callback(new Response(200, "onActivityResult not ok."));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When no activity can handle the launcher intent, nothing is started, so the failure is
        // reported at once and the activity closes.
        boolean result = VTouchUtils.openVTouch(this, CODE_CUTE_PTE);
        if (!result) {
            callback(new Response(200, "open VTouch err."));
        }
    }

    public static class EmptyPortraitActivity extends EmptyActivity {

    }

    public static class EmptyLandscapeActivity extends EmptyActivity {

    }
}
