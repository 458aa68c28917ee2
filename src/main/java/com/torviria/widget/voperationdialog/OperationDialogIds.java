/*
 * Holds the integer view ids for the operation dialog's close control and container, assigned once
 * in a static initializer.
 */
package com.torviria.widget.voperationdialog;

public final class OperationDialogIds {

    public static final int torviria_operationdialog_close;
    public static final int torviria_operationdialog_container;

    static {
        torviria_operationdialog_close = 2131231673;
        torviria_operationdialog_container = 2131231674;
    }
}
