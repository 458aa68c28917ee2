/*
 * Checks by reflection whether a ScrollView holds no top edge-glow object or a
 * HorizontalScrollView no left one. That check decides whether enabling overscroll must be
 * followed by a disable, OVER_SCROLL_ALWAYS, re-enable cycle. The Field objects and failure flags
 * are static and shared, so each field is looked up once and a failed read stops later reflective
 * reads.
 */
package torviria.vtablayout.res;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import java.lang.reflect.Field;

import overscroll.DownloadConfig;

public class EdgeGlowUtils {
    /**
     * Cached after the first successful lookup, so later calls skip getDeclaredField.
     */
    public static Field topEdgeGlowField;
    /**
     * Null until a read fails, then true; once true, later checks return false without reading the
     * field.
     */
    public static Boolean topEdgeGlowFailed;
    public static Field leftEdgeGlowField;
    public static Boolean leftEdgeGlowFailed;

    public static boolean isLeftEdgeGlowMissing(HorizontalScrollView scrollView) {
      HorizontalScrollView hScrollView = (HorizontalScrollView)scrollView;
      if (leftEdgeGlowFailed != null && leftEdgeGlowFailed) return false; //如果之前访问leftEdgeGlow失败就不再访问
      try {
        if (leftEdgeGlowField == null) {
          leftEdgeGlowField = HorizontalScrollView.class.getDeclaredField("mEdgeGlowLeft");
          leftEdgeGlowField.setAccessible(true);
        }
        Object lObj = leftEdgeGlowField.get(hScrollView);
        // True only when the field was read and holds null.
        return lObj == null;
      } catch (Exception result) {
        leftEdgeGlowFailed = true; //反射失败，记录标识
        return false;
      }
    }

    public static boolean isEdgeGlowMissing(View scrollView) {
        if(scrollView instanceof HorizontalScrollView) return isLeftEdgeGlowMissing((HorizontalScrollView)scrollView);
        else if(scrollView instanceof ScrollView) return isTopEdgeGlowMissing((ScrollView)scrollView);
        // Any other type, null included, reports false.
        return false;
    }

    public static boolean isTopEdgeGlowMissing(ScrollView sView) {
      ScrollView scrollView = (ScrollView)sView;
      if (topEdgeGlowFailed != null && topEdgeGlowFailed) return false; //如果之前访问topEdgeGlow失败就不再访问
      try {
        if (topEdgeGlowField == null) {
          topEdgeGlowField = ScrollView.class.getDeclaredField("mEdgeGlowTop");
          topEdgeGlowField.setAccessible(true);
        }
        Object tObj = topEdgeGlowField.get(scrollView);
        return tObj == null;
      } catch (Exception result) {
        topEdgeGlowFailed = true; //反射失败，记录标识
        return false;
      }
    }

    public static boolean resetOverScroll(View scrollView) {
      DownloadConfig.setOverScrollEnabled(scrollView.getContext(),scrollView, false);
      scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
      // Only the final enable's result is returned; the result of the first disable is dropped.
      boolean result = DownloadConfig.setOverScrollEnabled(scrollView.getContext(),scrollView, true);
      return result;
    }

    public static boolean applyOverScroll(Context context, View scrollView, boolean isOverScroll) {
      if(isOverScroll) {
        boolean result = DownloadConfig.setOverScrollEnabled(context,scrollView, true);
        // If reflection failed, the check is false and the first result stands; otherwise an
        // absent glow triggers the reset, and the reset's result is returned instead.
        return EdgeGlowUtils.isEdgeGlowMissing(scrollView)?EdgeGlowUtils.resetOverScroll(scrollView):result;
      } else {
        // Uses the view's own context rather than the context argument.
        return DownloadConfig.setOverScrollEnabled(scrollView.getContext(),scrollView, false);
      }
    }
}
