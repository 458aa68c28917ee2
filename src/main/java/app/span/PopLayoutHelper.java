package app.span;

import com.torviria.widget.vpoppush.popbaselayout.baselayout.a_2;

public class PopLayoutHelper {
    /**
     * Delegates straight to a_2.c().
     */
    public static a_2 getBaseLayout(){
        return a_2.c();
    }
}
