/* Stand-in for the vendor upgrade library (not served by any registry): dialog night modes. */
package com.vivo.upgradelibrary.common.interfaces;

public interface NightMode {
    int SYSTEM_AUTO_REVERSE_NIGHT_MODE = 1;
}
