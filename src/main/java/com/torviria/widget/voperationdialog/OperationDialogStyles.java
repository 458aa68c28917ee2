/*
 * Holds one integer style resource id for the operation dialog, set in a static initializer.
 */
package com.torviria.widget.voperationdialog;

public final class OperationDialogStyles {

    public static final int torviria_operationdialog_style;

    static {
        torviria_operationdialog_style = 2131690612;
    }
}
