package app.hybrid.game.core.debug;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/** The debug overlay over a game: one line of figures (FPS, start-up and black-screen times). */
public class OverlayView extends TextView {
    public OverlayView(Context context) {
        super(context);
        setTextColor(Color.GREEN);
        setBackgroundColor(0x80000000);
    }

    public void show(String text) {
        post(() -> setText(text));
    }
}
