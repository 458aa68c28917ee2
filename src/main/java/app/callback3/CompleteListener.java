/*
 * Single-method callback for reporting that something has completed.
 */
package app.callback3;

public interface CompleteListener {
	void onComplete();
}
