/*
 * A FrameLayout that keeps the context it was built with, and whose children's params are
 * BaseLayoutParams: these add nothing to FrameLayout.LayoutParams and pass each constructor's
 * arguments straight up.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/** The frame that VCollapsingToolbarLayout builds on: it keeps its context and its children's params. */
public class VCollapsingToolbarLayoutBase extends FrameLayout {
    /**
     * Set once in the constructor, so subclasses can read it without calling getContext().
     */
    protected final Context mContext;

    public VCollapsingToolbarLayoutBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /** Layout params of the children. */
    public static class BaseLayoutParams extends FrameLayout.LayoutParams {
        public BaseLayoutParams(int width, int height) {
            super(width, height);
        }

        public BaseLayoutParams(@NonNull ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Reads the child's layout attributes from XML.
         */
        public BaseLayoutParams(@NonNull Context c, @NonNull AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
