/*
 * Handles a remote request to place or refresh a home-screen shortcut for a cached game. Only one
 * fixed calling package is accepted. Both names must be non-empty, and the game's cache entry must
 * supply an icon URI. An existing shortcut is updated in place; otherwise a new one is installed
 * with a Source tagged as coming from the API.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.ShortcutManager;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;

/**
 * Installing game shortcut given package name and the name to be displayed
 *
 */
public class InstallGameShortcutResponse extends Response {

    public InstallGameShortcutResponse(Context context, Request request, Client client) {
        super(context, request, client);
    }

    @ApiMethod
    public void installGameShortcut(@ApiParam(name = "pkgName", type = 1) String packageName,
                                    @ApiParam(name = "appName", type = 1) String appName) {
        // Permission rests on comparing the caller's package name with one hard-coded value, and
        // any other caller gets ERR_EXECUTE before the arguments are looked at.
        if (!"com.vivo.minigamecenter".equals(getRequest().getCallingPkg())) {
            callback(ERR_EXECUTE, "no permission");
            return;
        }
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(appName)) {
            Uri iconUri = CacheStorage.getInstance(getContext()).getCache(packageName).getIconUri();
            if (iconUri == null) {
                callback(ERR_PARAM_ILLEGAL, "package do not exist");
                return;
            }
            boolean success;
            // An update is counted as success without checking any result, so only a fresh install
            // can lead to the install fail reply.
            if (ShortcutManager.hasShortcutInstalled(getContext(), packageName)) {
                ShortcutManager.update(getContext(), packageName, appName, iconUri);
                success = true;
            } else {
                Source source = new Source();
                source.putExtra("scene", "api");
                source.putExtra("original", System.getProperty("runtime.source"));
                success = ShortcutManager.install(getContext(), packageName, appName, iconUri, source);
            }
            if (success) {
                callback(SUCCESS, null);
            } else {
                callback(ERR_EXECUTE, "install fail");
            }
        } else {
            // Reached when either name is empty, so this message is also sent when only appName is
            // missing.
            callback(ERR_PARAM_ILLEGAL, "lack of packageName argument");
        }
    }

}
