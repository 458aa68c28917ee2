/*
 * Declares the system operations a game runtime asks of the host device: checking, removing and
 * updating home-screen shortcuts, checking whether notifications are enabled for a package,
 * setting up a window's status bar and showing a system menu for an app described by AppInfo.
 */
package com.vivo.hybrid.game.runtime.hapjs.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Window;

import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

public interface GameSysOpProvider {
    public static final String NAME = "gameSysop";

    /**
     * 桌面快捷方式是否存在
     *
     * @param packageName 包名
     * @return true -- 快捷方式存在, false -- ...不存在
     */
    boolean hasShortcutInstalled(Context context, String packageName);

    /**
     * 检测通知是否开启
     */
    boolean isNotificationEnabled(Context context, String packageName);

    /**
     * 卸载桌面快捷方式
     *
     * @param name    快捷方式名
     */
    boolean uninstallShortcut(Context context, String name, String pkgName);

    /**
     * 更新桌面快捷方式
     */
    boolean updateShortcut(Context context, String name, String deepLink, Bitmap icon);

    void setupStatusBar(Window window, boolean b);

    void showSystemMenu(Context context, AppInfo appInfo);
}
