/*
 * Three callbacks, each given a page name: page change, foreground and background.
 */
package callback;

public interface PageCallback {
    void onPageChanged(String page);
    void onAppForeground(String page);
    void onAppBackground(String page);
}
