/*
 * Creates and drives a dialog's progress bar. createProgressView picks one of three bar variants
 * from the type value, and the other overrides pass style, indeterminate state and range to
 * whatever bar progressBar currently holds. Each of those calls checks for null first, so it does
 * nothing until a bar exists.
 */
package app.widget2;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.torviria.core.utils.VResUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.components.progressindicator.VProgressIndicator;

import ui.progress.res.StyleRes;

public class ProgressBarController extends ProgressController {
    /**
     * Field initialisers run after the superclass constructor returns, so this takes the inherited
     * view as it stands then and replaces any value set during super construction; the cast throws
     * if that view is not a VProgressBar.
     */
    public VProgressBar progressBar = ((VProgressBar) this.view);

    public ProgressBarController(Context context, int i) {
        super(context, i);
    }

    @Override
    public View createProgressView(Context context, int i) {
        // Type 0 gives a plain bar, 1 a horizontal bar styled by the theme, and 2 a fixed
        // horizontal style. Any other value builds nothing and returns the current progressBar
        // unchanged.
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    this.progressBar = new VProgressBar(context, null, 0, StyleRes.TorviRia_VProgressBar_Horizontal_Rom13_5);
                    this.progressBar.setProgress(0);
                }
            } else {
                // Horizontal bar styled by the theme's progressBarStyleHorizontal
                TypedValue typedValue = new TypedValue();
                // The attribute is resolved against this.context's theme, while the bar itself is
                // built with the context parameter.
                this.context.getTheme().resolveAttribute(android.R.attr.progressBarStyleHorizontal, typedValue, true);
                // If the theme resolves to no style resource, no bar is built and the previous
                // progressBar, possibly null, is returned.
                if (typedValue.resourceId != 0) {
                    this.progressBar = new VProgressBar(context, null, 0, typedValue.resourceId);
                    this.progressBar.setIndeterminate(false);
                    this.progressBar.setProgress(0);
                }
            }
        } else {
            this.progressBar = new VProgressBar(context);
            // The 44 dp indicator is applied only when large indicators are supported and the
            // screen is not small; otherwise the bar keeps its default size.
            if (DialogScreenUtils.supportsLargeIndicator() && !DialogScreenUtils.isSmallScreen(this.context)) {
                this.progressBar.setIndicatorSize(VResUtils.dp2Px(44));
            }
        }
        return this.progressBar;
    }

    @Override
    public void applyStyle(Context context, int i) {
        VProgressBar vProgressBar = this.progressBar;
        if (vProgressBar != null) {
            vProgressBar.X(context, i);
        }
    }

    @Override
    public void setIndeterminate2(boolean z) {
        // This assignment compiles because VProgressBar is a VProgressIndicator, so the
        // indeterminate flag is set through that supertype.
        VProgressIndicator progressIndicator = this.progressBar;
        if (progressIndicator != null) {
            progressIndicator.setIndeterminate(z);
        }
    }

    @Override
    public void setProgressRange(int i, int i2) {
        VProgressBar vProgressBar = this.progressBar;
        if (vProgressBar != null) {
            vProgressBar.f0(i, i2);
        }
    }
}
