/*
 * A content observer built with a null handler that adds no behaviour of its own.
 */
package app.slide;

import android.database.ContentObserver;

public class NavObserver extends ContentObserver {

    protected NavObserver() {super(null);}
}
