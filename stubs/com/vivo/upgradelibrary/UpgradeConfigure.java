/* Stand-in for the vendor upgrade library (not served by any registry): flags of one upgrade query. */
package com.vivo.upgradelibrary;

public class UpgradeConfigure {
    private final int flags;

    public UpgradeConfigure(int flags) {
        this.flags = flags;
    }

    public static UpgradeConfigure getConfigure(int flags) {
        return new UpgradeConfigure(flags);
    }

    public int getFlags() {
        return flags;
    }
}
