/*
 * Callback contract for an animation's lifecycle, receiving an integer value and three flags on
 * each update.
 */
package app.callback3;

public interface AnimationCallbacks {
	void onStart();

	void onUpdate(int value, boolean firstFlag, boolean secondFlag, boolean thirdFlag);

	void onEnd();

	void onPause();

	void onResume();

	void onReset();
}
