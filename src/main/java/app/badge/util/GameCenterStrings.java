/*
 * Makes a badge's anchor view announce the badge's number text after its own words, through an
 * accessibility delegate that holds that badge.
 */
package app.badge.util;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.torviria.widget.vbadgedrawable.VBadgeDrawable;

/** Accessibility delegate of a badge's anchor: reads the badge's text after the anchor's own. */
public final class GameCenterStrings extends View.AccessibilityDelegate {
    private final VBadgeDrawable badge;

    public GameCenterStrings(VBadgeDrawable badge) {
        this.badge = badge;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // The super call must run first, so that info already holds the host's description and
        // text.
        super.onInitializeAccessibilityNodeInfo(host, info);
        // A content description wins over the text. For example, "Messages" with badge "3" gives
        // "Messages 3", and with neither the badge text is used alone.
        CharSequence own = info.getContentDescription() != null ? info.getContentDescription() : info.getText();
        info.setContentDescription(own == null ? badge.getNumberText() : own + " " + badge.getNumberText());
    }
}
