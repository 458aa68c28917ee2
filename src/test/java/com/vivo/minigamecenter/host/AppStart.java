/*
 * start boots the local content server and builds the first intent from the uri property. It then
 * follows up to eight hops: each intent is resolved to one of the app's own activities, that
 * activity is built and set up, the main looper is idled, and whatever the app started next
 * becomes the following hop. The last activity that was not finishing is the screen printed. Its
 * visible texts come from a recursive walk, sorted by top and then left edge, and a dialog still
 * showing is printed after it.
 */
package com.vivo.minigamecenter.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: Robolectric plays the host. It creates the Application that the
 * manifest names, starts the launcher activity (or, with -Duri=LINK, the activity that the
 * manifest's filters route the link to), follows the activities that the app itself starts, and
 * prints the text of each visible view of the screen that stays, from top to bottom.
 * Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        contentserver.ContentServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // An empty or absent uri property selects the launcher intent. Any other value becomes a
        // VIEW intent limited to the app's package.
        String uri = System.getProperty("uri", "");
        Intent intent;
        if (uri.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
        }
        // An activity on a device has a display; Robolectric gives one only so.
        System.setProperty("robolectric.createActivityContexts", "true");
        Activity shown = null;
        // The walk stops after eight hops, so two activities that keep starting each other cannot
        // loop forever. It also stops as soon as nothing further was started and intent is null.
        for (int hop = 0; intent != null && hop < 8; hop++) {
            ComponentName target = resolve(app, intent);
            if (target == null) {
                System.out.println("[host] no activity of the app handles " + intent);
                break;
            }
            System.out.println("[host] starting " + target.getClassName());
            intent.setComponent(target);
            Class<? extends Activity> type = Class.forName(target.getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            // A finishing activity, such as one that forwards and closes, does not replace the
            // screen found so far.
            if (!activity.isFinishing()) {
                shown = activity;
            }
            // Reads what the application shadow recorded as started; the call also takes it off
            // the recorded queue.
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (shown == null) {
            System.out.println("[host] no screen stays open");
            return;
        }
        System.out.println("[screen] " + shown.getClass().getName());
        for (String line : visibleTexts(shown.getWindow().getDecorView())) {
            System.out.println(line);
        }
        // Only the latest dialog is checked, and it is printed only if it is still showing.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog]");
            for (String line : visibleTexts(dialog.getWindow().getDecorView())) {
                System.out.println(line);
            }
        }
    }

    /**
     * An explicit component is used as it is. Otherwise the package manager's best match counts
     * only when it belongs to this app, so a link that resolves to another package ends the walk
     * with null.
     */
    private static ComponentName resolve(Application app, Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null
                || !app.getPackageName().equals(info.activityInfo.packageName)) {
            return null;
        }
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    private static List<String> visibleTexts(View root) {
        List<Object[]> found = new ArrayList<>();
        collect(root, found);
        // Orders by top edge, then by left edge when tops are equal, so text reads in rows. For
        // example, (top 10, left 50) prints before (top 10, left 80), and both print before (top
        // 30, left 0).
        found.sort((a, b) -> (int) a[0] != (int) b[0] ? Integer.compare((int) a[0], (int) b[0])
                : Integer.compare((int) a[1], (int) b[1]));
        List<String> lines = new ArrayList<>();
        for (Object[] item : found) {
            lines.add((String) item[2]);
        }
        return lines;
    }

    private static void collect(View view, List<Object[]> found) {
        // isShown is false when this view or any ancestor is not visible, so a hidden group cuts
        // off its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank or whitespace-only text is skipped. The on-screen rectangle is recorded so
            // visibleTexts can sort by position.
            if (text != null && text.toString().trim().length() > 0) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                found.add(new Object[] {rect.top, rect.left, text.toString()});
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }
}
