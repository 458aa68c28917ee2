/*
 * Base activity that forwards lifecycle events to an AppDelegate supplied by the subclass. On
 * creation it attaches itself to the AppManager singleton. Activity results, permission results
 * and destruction are passed to the delegate. A completed back press first lets the delegate
 * navigate back. Each forwarding step skips a null delegate.
 */
package org.dornetor.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import runtime.platform.sdk.AppManager;
import runtime.platform.sdk.callback.QuickAppCallback;
import runtime.platform.sdk.delegate.AppDelegate;

public abstract class BaseQuickApp extends AppCompatActivity implements QuickAppCallback {
    /**
     * May return null; every caller here checks for that.
     */
    public abstract AppDelegate getAppDelegate();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().attach(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppDelegate appDelegate = getAppDelegate();
        if (appDelegate != null) {
            appDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Failures reported through QuickAppCallback are ignored unless a subclass overrides this.
     */
    @Override
    public void onFailed(int errorCode, String errorMsg) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A tracked, uncanceled back key-up marks a full back press. When the delegate's goBack
        // returns true the event is consumed; otherwise default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            AppDelegate appDelegate = getAppDelegate();
            if (appDelegate != null && appDelegate.goBack()) {
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The activity's own teardown runs before the delegate is destroyed.
        super.onDestroy();
        AppDelegate appDelegate = getAppDelegate();
        if (appDelegate != null) {
            appDelegate.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppDelegate appDelegate = getAppDelegate();
        if (appDelegate != null) {
            appDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
