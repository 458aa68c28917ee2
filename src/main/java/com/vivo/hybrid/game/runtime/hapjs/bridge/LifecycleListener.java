package com.vivo.hybrid.game.runtime.hapjs.bridge;

import android.content.Intent;

/** Receives the game Activity's lifecycle from GameRuntime. */
public class LifecycleListener {
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /** The game left the page that the listener belongs to. */
    public void onPageChange() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
