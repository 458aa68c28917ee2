/* Stand-in for the vendor upgrade library (not served by any registry): the upgrade server's answer. */
package com.vivo.upgradelibrary.upmode.appdialog;

public class AppUpdateInfo {
    /** Answer codes: a newer version is offered, or the installed one is the newest. */
    public static final int STAT_NEW_VERSION = 200;
    public static final int STAT_NO_NEW_VERSION = 210;

    public int stat;
    public long vercode;
    public String md5;
    public PatchProperties patchProperties;

    public static class PatchProperties {
        public long newVersionCode;
    }
}
