/* Stand-in for the vendor upgrade library (not served by any registry): asked to close the app. */
package com.vivo.upgradelibrary.common.interfaces;

public interface OnExitApplicationCallback {
    void onExitApplication();
}
