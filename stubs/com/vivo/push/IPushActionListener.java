/* Stand-in for the vendor push SDK (not served by any registry): result of turning push on. */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
