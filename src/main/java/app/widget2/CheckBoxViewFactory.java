/*
 * Supplies dialog check box views; the default and the caller-chosen variants both build a
 * VDialogCustomCheckBox and differ only in the style value passed to it.
 */
package app.widget2;

import android.content.Context;
import android.view.View;

import com.torviria.widget.dialog.VDialogCustomCheckBox;

public class CheckBoxViewFactory extends CheckBoxFactory {
    public CheckBoxViewFactory(Context context) {
        super(context);
    }

    public CheckBoxViewFactory(Context context, int i) {
        super(context, i);
    }

    @Override
    public View createDefaultCheckBox(Context context) {
        // The default variant always uses style value 6 and takes no style from the caller.
        return new VDialogCustomCheckBox(context, 6);
    }

    @Override
    public View createCheckBox(Context context, int i) {
        return new VDialogCustomCheckBox(context, i);
    }
}
