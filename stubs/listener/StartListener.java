package listener;

/** Stand-in for the vendor slide-animation library's start listener. */
public interface StartListener {
    void onStart();
}
