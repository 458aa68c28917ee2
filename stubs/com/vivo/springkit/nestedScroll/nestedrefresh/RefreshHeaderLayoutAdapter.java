// Stand-in for the vendor spring-scroll library's RefreshHeaderLayoutAdapter (not served by any registry): the base of a
// header or footer view, whose callbacks a..h and e (pull progress) the layout would call.
package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class RefreshHeaderLayoutAdapter extends FrameLayout {
    public RefreshHeaderLayoutAdapter(Context context) { super(context); }
    public RefreshHeaderLayoutAdapter(Context context, AttributeSet attrs) { super(context, attrs); }
    public RefreshHeaderLayoutAdapter(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void a() {}
    public void b() {}
    public void c() {}
    public void d() {}
    public void e(int translation, boolean isDrag, boolean shouldTrigger, boolean isRunning) {}
    public void f() {}
    public void g() {}
    public void h() {}
}
