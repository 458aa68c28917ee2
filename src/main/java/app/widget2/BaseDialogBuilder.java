package app.widget2;

import android.app.Dialog;
import android.content.Context;

/** Base of the kit's dialog builders: a subclass collects its parts and creates the dialog. */
public abstract class BaseDialogBuilder {
    public BaseDialogBuilder(Context context, int theme) {
    }

    public abstract Dialog create();
}
