// Stand-in for the vendor video player SDK, which no registry serves: it keeps the player's
// state and listeners but decodes and renders nothing.
package com.vivo.playersdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.playersdk.player.UnitedPlayer;

public class VivoPlayerView extends FrameLayout {
    private UnitedPlayer player;
    private boolean useController = true;

    public VivoPlayerView(Context context) {
        super(context);
    }

    public VivoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnitedPlayer getPlayer() {
        return player;
    }

    public void setPlayer(UnitedPlayer player) {
        this.player = player;
    }

    public boolean getUseController() {
        return useController;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public void hideController() {
    }

    public void setCustomViewMode(int mode) {
    }

    public void onPause() {
    }
}
