package listener;

/** Stand-in for the vendor slide-animation library's end listener. */
public interface EndListener {
    void onEnd(boolean cancel);
}
