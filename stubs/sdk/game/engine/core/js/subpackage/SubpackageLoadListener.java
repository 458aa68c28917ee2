// Stand-in for the JS runtime wrapper's subpackage loader: no engine asks for subpackages here, so
// a request is answered as failed.
package sdk.game.engine.core.js.subpackage;

import android.app.Activity;

import com.cocos.game.CocosGameHandle;
import com.vivo.hybrid.game.GameRootView;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

public class SubpackageLoadListener implements CocosGameHandle.GameLoadSubpackageListener {
    public SubpackageLoadListener(AppInfo appInfo, Activity activity, boolean offscreen) {
    }

    public SubpackageLoadListener(AppInfo appInfo, Activity activity, GameRootView rootView) {
    }

    @Override
    public void onLoadSubpackage(CocosGameHandle.GameLoadSubpackageHandle handle, String root, String name) {
        handle.failure("no engine in this build");
    }
}
