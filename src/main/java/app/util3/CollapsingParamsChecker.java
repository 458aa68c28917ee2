/*
 * Reports whether a view's layout params are VCollapsingToolbarLayoutBase.a_2 with b() returning
 * 1; a null view or any other params type gives false.
 */
package app.util3;

import android.view.View;
import android.view.ViewGroup;

import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayoutBase;

public class CollapsingParamsChecker {
    public static boolean isCollapsingToolbarChild(View child) {
        if (child == null) {
            return false;
        }
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (!(params instanceof VCollapsingToolbarLayoutBase.a_2)) {
            return false;
        }
        VCollapsingToolbarLayoutBase.a_2 lp = (VCollapsingToolbarLayoutBase.a_2) params;
        return lp.b() == 1;
    }
}
