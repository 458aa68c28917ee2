package app.core.ui.main.utils;

import android.app.Activity;

/** Page statistics of the old game-center screens. */
public final class PageStatistics {
    private PageStatistics() {
    }

    public static void onPageResume(Activity activity, String pageName) {
        // The page-resume report's event id and keys are in no file: nothing is sent.
    }
}
