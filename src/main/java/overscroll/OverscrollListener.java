package overscroll;

/** Told how far the content is pulled past its top, in pixels. */
public interface OverscrollListener {
    void onOverscroll(int offset);
}
