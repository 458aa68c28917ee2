/* Stand-in for the vendor upgrade library (not served by any registry): library-wide options. */
package com.vivo.upgradelibrary;

public class UpgradeModleBuilder {
    public static int sIgnoreDays = 7;
    public static boolean sToastEnabled = true;
    private int nightMode;

    public UpgradeModleBuilder setNightMode(int nightMode) {
        this.nightMode = nightMode;
        return this;
    }
}
