/*
 * Keeps one lazily created shared style helper. getInstance locks on the class on each call and
 * creates the instance only while it is null.
 */
package app.popup;

public class SharedPopupStyle extends PopupStyleHelper{
    public static volatile SharedPopupStyle instance;

    public static SharedPopupStyle getInstance() {
        synchronized (SharedPopupStyle.class) {
            if (instance == null) {
                synchronized (SharedPopupStyle.class) {
                    instance = new SharedPopupStyle();
                }
            }
        }
        return instance;
    }
}
