/*
 * The ids are constants: _all is 0, and the variables follow from 1 to 10 in alphabetical order of
 * their names. Binding code passes these ids to say which variable changed or is being set.
 */
package com.vivo.minigamecenter.apf.loading;

/** Data-binding ids of this module's layout variables (0 is any property). */
public class BR {
    public static final int _all = 0;
    public static final int clickHandler = 1;
    public static final int downloadSpeed = 2;
    public static final int hasError = 3;
    public static final int iconUrl = 4;
    public static final int item = 5;
    public static final int itemClickListener = 6;
    public static final int percentText = 7;
    public static final int progress = 8;
    public static final int tipText = 9;
    public static final int viewModel = 10;
}
