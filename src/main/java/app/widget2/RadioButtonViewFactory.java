/*
 * Builds dialog radio buttons as VDialogCustomRadioButton, taking the style from DialogScreenUtils
 * on each call rather than from the caller.
 */
package app.widget2;

import android.content.Context;
import android.view.View;

import com.torviria.widget.dialog.VDialogCustomRadioButton;

public class RadioButtonViewFactory extends ViewFactory {
    public RadioButtonViewFactory(Context context) {
        super(context);
    }

    @Override
    public View createRadioButton(Context context) {
        return new VDialogCustomRadioButton(context, DialogScreenUtils.getRadioButtonStyle());
    }
}
