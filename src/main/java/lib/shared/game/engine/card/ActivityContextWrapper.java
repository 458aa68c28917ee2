package lib.shared.game.engine.card;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** The base context of a card's hook activity: the host activity's context. */
public class ActivityContextWrapper extends ContextWrapper {
    public ActivityContextWrapper(Activity hook, Context activityContext) {
        super(activityContext);
    }
}
