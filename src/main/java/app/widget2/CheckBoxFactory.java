package app.widget2;

import android.content.Context;
import android.view.View;

/** Makes the kit's dialog check boxes; a factory made without a style gives the default one. */
public abstract class CheckBoxFactory {
    public final Context context;
    public final int style;

    public CheckBoxFactory(Context context) {
        this(context, -1);
    }

    public CheckBoxFactory(Context context, int i) {
        this.context = context;
        this.style = i;
    }

    public static CheckBoxFactory from(Context context) {
        return new CheckBoxViewFactory(context);
    }

    public View createCheckBox() {
        return style < 0 ? createDefaultCheckBox(context) : createCheckBox(context, style);
    }

    public abstract View createDefaultCheckBox(Context context);

    public abstract View createCheckBox(Context context, int i);
}
