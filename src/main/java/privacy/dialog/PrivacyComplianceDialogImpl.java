/*
 * Concrete dialog type returned by PrivacyComplianceDialog.Builder.create(). It adds no behavior
 * and passes every argument unchanged to the superclass constructor, which builds the inner dialog
 * at once.
 */
package privacy.dialog;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class PrivacyComplianceDialogImpl extends PrivacyComplianceDialog{

	public PrivacyComplianceDialogImpl(Context context, int themeResId, Object appIcon, CharSequence message, CharSequence stateText, CharSequence subtitle, View operationView, ArrayList<String> checkBoxLabels, CharSequence positiveText, CharSequence negativeText, int buttonColor, PrivacyDialogListener listener, int checkedIndex, boolean forceOrUi, boolean alwaysApplyColor){
		super(context,themeResId,appIcon,message,stateText,subtitle, operationView,checkBoxLabels,positiveText,negativeText,buttonColor,listener,checkedIndex,forceOrUi,alwaysApplyColor);
	}
}
