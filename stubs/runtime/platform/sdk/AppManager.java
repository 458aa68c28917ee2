package runtime.platform.sdk;

// Stand-in for the quick-app SDK's app manager (the SDK is not in this tree): it keeps the host
// activity that shows a quick app, and a restart recreates that activity so that it runs on the
// platform again.

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public void restart() {
        Activity activity = mActivity.get();
        if (activity != null && !activity.isFinishing()) {
            activity.recreate();
        }
    }
}
