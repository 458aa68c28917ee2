/*
 * Exposes the view ids of the privacy retain dialog's layout under the same names that the
 * generated R class uses, so that code in this package can look those views up by id from here.
 */
package app.privacy3;

import com.vivo.minigamecenter.R;

/** Ids of the privacy retain dialog's views. */
public final class IdRes {
    /**
     * The full_fun and base_fun groups each name a container, a title, a description and a button.
     */
    public final static int full_fun_container = R.id.full_fun_container;
    public final static int full_fun_title = R.id.full_fun_title;
    public final static int full_fun_desc = R.id.full_fun_desc;
    public final static int full_fun_button = R.id.full_fun_button;
    public final static int base_fun_container = R.id.base_fun_container;
    public final static int base_fun_title = R.id.base_fun_title;
    public final static int base_fun_desc = R.id.base_fun_desc;
    public final static int base_fun_button = R.id.base_fun_button;
    public final static int privacy_state = R.id.privacy_state;
    public final static int scrollerContent = R.id.scrollerContent;
}
