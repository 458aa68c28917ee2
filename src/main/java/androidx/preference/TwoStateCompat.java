/*
 * A preference with two states that tracks whether the row itself acts as the click target and
 * holds fields for switch buttons and related text. r1 sets z1 from E or the TalkBack state and
 * passes it to e1 for the view v, and when z1 is true it may also replace v's background. s1 and
 * t1 pass this preference and a view to n_2.a and n_2.b.
 */
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.ui.ThemeCompatUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import torviria.vclick.DrawableIds;

/**
 * A 2 state Preference is implemented by this class. 支持2个状态
 * */
public class TwoStateCompat extends Preference implements o_2 {

    public TwoStateCompat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoStateCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TwoStateCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 刷新无障碍状态
     */
    public void r1() {
        // z1 is true if E is set or TalkBack is on; for example, E false with TalkBack on still
        // gives true.
        z1 = E || ThemeCompatUtils.isTalkBackEnabled(D0);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vandroidxpreference_6.0.2.1_VTwoStatePreference", i0() + ",refreshAccessState " + "mTempItemClick=" + z1 + ",mIsItemClick=" + E + ",readAccessibilityServicesStatus=" + ThemeCompatUtils.isTalkBackEnabled(D0));
        }
        // The two checks cover opposite cases, so e1 runs exactly once whenever v is non-null.
        if (!z1) {
            if (v != null) {
                e1(v, false);
            }
        }

        if (z1) {
            if (v != null) {
                e1(v, true);
                // The background is replaced only when n holds and d() returns -1, using a
                // drawable found through a global theme identifier.
                if(n && d() == -1){
                    v.setBackground(VResUtils.getDrawable(D0,VGlobalThemeUtils.getGlobalIdentifier(D0, DrawableIds.torviria_vclickdrawable_background_rom13_5,true,"vigour_preference_unround_light","drawable","vivo")));
                }
            }
        }
    }

    public boolean w1;
    public StringBuilder A1;
    public CharSequence x1;
    public CharSequence y1;
    public int v1 = -1;
    public boolean C1 = true;
    public boolean D1 = true;

    public View E1;
    public boolean z1;
    public VLoadingMoveBoolButton u1;
    public VMoveBoolButton B1;

    /**
     * Empty body: calls do nothing unless a subclass overrides it.
     */
    public void u1(View view) {
    }



    public void s1(View view) {
        n_2.a(this, view);
    }

    public void t1(View view) {
        n_2.b(this, view);
    }
}
