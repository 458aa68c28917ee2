package com.vivo.hybrid.game.runtime.hapjs.cache;

import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

/** Hears the package cache's installs, updates and removals. */
public interface PackageListener {
    void onPackageInstalled(String packageName, AppInfo appInfo);

    void onPackageUpdated(String packageName, AppInfo appInfo);

    void onPackageRemoved(String packageName);
}
