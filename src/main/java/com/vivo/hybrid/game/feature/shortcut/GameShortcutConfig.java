/*
 * Holds a dialog-open count and the timestamp of the last dialog opening in one lazily created
 * instance, which callers read and update through plain getters and setters.
 */
package com.vivo.hybrid.game.feature.shortcut;

public class GameShortcutConfig {
    public static GameShortcutConfig sGameShortcutConfig;
    public long lastOpenDialogTimestamp = 0;
    public int openDialogTimes = 0;

    /**
     * Synchronized on the class, so concurrent first calls share a single instance; both values
     * start at 0.
     */
    public static synchronized GameShortcutConfig getInstance(){
        if(sGameShortcutConfig == null)
            sGameShortcutConfig = new GameShortcutConfig();
        return sGameShortcutConfig;
    }

    public long getLastOpenDialogTimestamp() {
        return lastOpenDialogTimestamp;
    }

    public int getOpenDialogTimes() {
        return openDialogTimes;
    }

    public void setLastOpenDialogTimestamp(long lastOpenDialogTimestamp) {
        this.lastOpenDialogTimestamp = lastOpenDialogTimestamp;
    }

    public void setOpenDialogTimes(int openDialogTimes) {
        this.openDialogTimes = openDialogTimes;
    }
}
