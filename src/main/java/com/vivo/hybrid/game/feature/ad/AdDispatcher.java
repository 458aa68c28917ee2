/*
 * Hooks activity starts so that ad web pages opened from a RuntimeActivity are launched through
 * LauncherManager rather than straight into VivoADSDKWebView. onStartActivity checks the intent
 * with LauncherClientImpl.respond, tags it with the game package under EXTRA_APP, and hands it to
 * LauncherManager.launch. The client then maps a numeric target to one of five
 * ADSDKWebViewActivity subclasses and starts that activity.
 */
package com.vivo.hybrid.game.feature.ad;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.vivo.hybrid.game.runtime.ActivityHookManager;
import com.vivo.hybrid.game.runtime.LauncherManager;
import com.vivo.hybrid.game.runtime.hapjs.runtime.RuntimeActivity;
import com.vivo.mobilead.web.VivoADSDKWebView;

/**
 * 广告页面加载跳转定向到Hap容器处理.
 */

public class AdDispatcher implements ActivityHookManager.ActivityHook {

    /**
     * The suffixes 0 to 4 match getClassName, which builds a name such as
     * AdDispatcher$ADSDKWebViewActivity2 for target 2.
     */
    public static class ADSDKWebViewActivity0 extends VivoADSDKWebView{
    }

    public static class ADSDKWebViewActivity1 extends VivoADSDKWebView{
    }

    public static class ADSDKWebViewActivity2 extends VivoADSDKWebView{
    }

    public static class ADSDKWebViewActivity3 extends VivoADSDKWebView{
    }

    public static class ADSDKWebViewActivity4 extends VivoADSDKWebView{
    }

    public static LauncherManager.LauncherClient getLauncherClient(){
        return LauncherClientImpl.INSTANCE;
    }

    @Override
    public boolean onStartActivity(Activity activity, Intent intent) {
        // Only an intent whose target is exactly VivoADSDKWebView, started from a RuntimeActivity,
        // is intercepted. For every other start this method returns false.
        if (intent != null && activity instanceof RuntimeActivity
                && LauncherClientImpl.INSTANCE.respond(intent)){
            final RuntimeActivity runtimeActivity = (RuntimeActivity) activity;
            // getPackage reads this extra back later, so the key must stay the same in both
            // places.
            intent.putExtra("EXTRA_APP",runtimeActivity.getPackage());
            LauncherManager.launch(activity,intent);
            return true;
        }
        return false;
    }

    private static class LauncherClientImpl implements LauncherManager.LauncherClient{
        public static LauncherClientImpl INSTANCE = new LauncherClientImpl();

        public LauncherClientImpl() {
        }

        @Override
        public String getClassName(int target) {
            return AdDispatcher.class.getName() + "$ADSDKWebViewActivity" + target;
        }

        @Override
        public String getPackage(Intent intent) {
            return intent.getStringExtra("EXTRA_APP");
        }

        @Override
        public void launch(Context context, Intent intent) {
            context.startActivity(intent);
        }

        @Override
        public boolean respond(Intent intent) {
            final ComponentName component = intent.getComponent();
            String targetClassName = component == null ? null : component.getClassName();
            // A missing component gives null, and equals(null) is false, so such intents are not
            // intercepted.
            return VivoADSDKWebView.class.getName().equals(targetClassName);
        }
    }
}
