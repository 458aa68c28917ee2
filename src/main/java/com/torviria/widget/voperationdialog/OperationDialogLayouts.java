/*
 * Holds one integer layout resource id for the operation dialog, set in a static initializer.
 */
package com.torviria.widget.voperationdialog;

public final class OperationDialogLayouts {

    public static final int torviria_operationdialog;

    static {
        torviria_operationdialog = 2131427828;
    }
}
