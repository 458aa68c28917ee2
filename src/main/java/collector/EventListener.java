/*
 * Callback receiving an event's integer type and its message text.
 */
package collector;

public interface EventListener {

	void onEvent(int eventType, String eventMsg);

}
