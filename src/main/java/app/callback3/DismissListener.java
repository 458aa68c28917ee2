/*
 * Single-method callback for reporting a dismissal; it takes no arguments.
 */
package app.callback3;

public interface DismissListener {
	public void onDismiss();
}
