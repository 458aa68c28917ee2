// Stand-in for the vendor spring-scroll library's NestedScrollLayout3 (not served by any registry);
// same behaviour as the NestedScrollLayout stand-in.
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;

public class NestedScrollLayout3 extends NestedScrollLayout {
    public NestedScrollLayout3(Context context) { super(context); }
    public NestedScrollLayout3(Context context, AttributeSet attrs) { super(context, attrs); }
    public NestedScrollLayout3(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
