/*
 * Trampoline activity: on creation it goes fullscreen, hands the hap launch URI to the hybrid
 * engine package through an ACTION_VIEW intent, starts an upgrade progress query, then always
 * finishes itself without showing its own UI.
 */
package com.vivo.minigamecenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import minigame.upgrade.listener.UpgradeFailureHandler;
import minigame.upgrade.listener.UpgradeProgressCallback;

import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.UpgrageModleHelper;

public class MainActivity extends Activity {

    public String launchUrl = "hap://app/com.vivo.quickgamecenter?sourceType=minigamecenter&__SRC__={packageName:com.vivo.minigamecenter,type:minigamecenter}";

    public final void queryUpgradeProgress() {
        // The progress callback and the query share this one handler instance, so both report
        // failures through the same object.
        UpgradeFailureHandler upgradeFailureHandler = new UpgradeFailureHandler(this);
        UpgrageModleHelper.getInstance().doQueryProgress(new UpgradeConfigure(0), new UpgradeProgressCallback(this, upgradeFailureHandler), upgradeFailureHandler);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Feature requests must come before any content is set; here the window never receives
        // content before finishing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            // 通过快应用引擎打开快游戏中心
            Uri uriParam = Uri.parse(launchUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.vivo.hybrid");
            intent.setData(uriParam);
            // Without a matching activity in that package the launch is skipped, which avoids
            // ActivityNotFoundException, but the upgrade query below still runs.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            queryUpgradeProgress();
        } catch (Exception e) {
        } finally {
            // Any exception above is swallowed, so the activity closes on every path.
            finish();
        }
    }
}
