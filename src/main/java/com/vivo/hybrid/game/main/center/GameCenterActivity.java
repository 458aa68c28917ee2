/*
 * Shows the game center layout, asks GameCenterLauncher to open the game center with this
 * activity, then finishes the activity at once.
 */
package com.vivo.hybrid.game.main.center;

import android.app.Activity;
import android.os.Bundle;

import sdk.platform.game.main.R;
import app.launch.GameCenterLauncher;

public class GameCenterActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_center);
        GameCenterLauncher.INSTANCE.openGameCenter(this);
        finish();
    }
}
