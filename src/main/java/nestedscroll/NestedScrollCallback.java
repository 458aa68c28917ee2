package nestedscroll;

import android.view.View;

/** Told by a nested-scroll container how its content moves. */
public interface NestedScrollCallback {
    void onNestedScrollStart();

    void onNestedScrollIdle();

    void onNestedScrollEnd();

    void onScrollChange(View target, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

    /** The content was pulled (over-scrolled) by transContentY pixels. */
    void onTransContent(float transContentY);
}
