package app.span;

import com.torviria.widget.vpoppush.popbaselayout.baselayout.PopPushManager;

public class PopLayoutHelper {
    /**
     * The kit's shared bar manager, which queues the bars one at a time.
     */
    public static PopPushManager getBaseLayout(){
        return PopPushManager.getInstance();
    }
}
