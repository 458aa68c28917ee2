/*
 * Measurable holder pairing an integer position with a Context. The constructor sets only the
 * position, so context stays null until it is assigned directly.
 */
package app.style;

import android.content.Context;

public class ContextPosition implements Measurable {

    public int position;

    public Context context;


    public ContextPosition(int position) {
        this.position = position;
    }

    public Context getContext() {
        return context;
    }

    public int getPosition() {
        return position;
    }
}
