/*
 * Shows the long-press list popup over a button in a real activity and follows it from display to
 * an item click. events() turns the analytics SingleEvents into strings, and the test checks the
 * popup's buttons and the click through them. The click's outcome is checked on the popup window
 * and on the next started activity. The main looper is idled after layout, after showing and after
 * the click, so posted work is done before each check.
 */
package app.zalvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.single.SingleEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.vivo.minigamecenter.core.base.BaseApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ListPopupHelperTest {

    @Test
    public void longPressPopupReportsItsButtonsAndTheClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        Button anchor = new Button(activity);
        // The anchor gets a fixed 300 by 200 size, so the press point (10, 10) passed below lies
        // inside it.
        root.addView(anchor, new FrameLayout.LayoutParams(300, 200));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        ListPopupHelper.INSTANCE.showPopupAt(anchor, new float[] {10f, 10f}, "rank", "com.example.game", false);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest popup window shown in the application is the one just opened for the anchor.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The shown-buttons event is expected to list one button at position "0", in the
        // "id:btn_list" form that events() builds.
        assertTrue(events().contains("00367|113:[{\"btn_name\":\"游戏详情\",\"position\":\"0\"}]"));

        ListView list = findList(popup.getContentView());
        // Clicking row 0 should report the click event, dismiss the popup and start an activity in
        // the com.vivo.hybrid package.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events().contains("00371|113"));
        assertEquals(false, popup.isShowing());
        assertEquals("com.vivo.hybrid", shadowOf(activity.getApplication()).getNextStartedActivity().getPackage());
    }

    /**
     * Walks down through each view's first child until it reaches a ListView. If a view that is
     * not a ViewGroup comes first, the cast throws ClassCastException.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        return findList(((ViewGroup) v).getChildAt(0));
    }

    private static List<String> events() {
        // Each call first runs manualReportBySDK with "113", the same suffix as the event ids the
        // test looks for, and then reads the sent-event list.
        VivoDataReport.getInstance().manualReportBySDK("113");
        List<String> ids = new ArrayList<>();
        for (Object o : VivoDataReport.getInstance().getSentEvents()) {
            // other tests' trace events share the stand-in's list
            if (!(o instanceof SingleEvent)) continue;
            SingleEvent e = (SingleEvent) o;
            Object list = e.getParams().get("btn_list");
            // Each entry is the event id alone, or the id, a colon and btn_list when the event has
            // that parameter, such as "00367|113:[...]".
            ids.add(e.getEventId() + (list != null ? ":" + list : ""));
        }
        return ids;
    }
}
