package listener;

/** Stand-in for the vendor slide-animation library's position listener. */
public interface UpdateListener {
    void onUpdate(int x, int y, int state);
}
