/*
 * Holds a single string id constant, inlined at compile time into any code that reads it.
 */
package ui.progress.res;

public final class StringRes {
    public static final int indeterminate_acc_def_desc = 2131624061;
}
