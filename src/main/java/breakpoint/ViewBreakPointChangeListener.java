/*
 * Resizes and positions one view whenever the grid breakpoint changes. For each GridOp it reads
 * the span, column width, gutter, offset and order, sets visibility from the order, works out a
 * pixel width, and writes the width and left margin into the view's margin layout params.
 */
package breakpoint;

import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;

public class ViewBreakPointChangeListener implements BreakPointChangeListener {

    public View mView;
    public ViewBreakPointChangeListener(View view) {
        mView = view;
    }

    @Override
    public void onBreakPointChange(GridOp op) {
        float span = op.getGridPair().getSpan();
        int columnValue = op.getGridLayout().getItemWidth();
        int gutter = VPixelUtils.dp2Px(op.getGridLayout().getSpace());
        boolean fixedAxisWidth = op.getGridPair().isFixedWidth();
        int offset = op.getGridPair().getOffset();
        int mCol = op.getBreakPoint().getColumn();
        float width;
        // An offset smaller than the breakpoint's column count is read as a number of columns and
        // turned into pixels; for example, offset 2 with 50-pixel columns gives a 100-pixel
        // margin. Any larger offset is used as the margin unchanged.
        if (offset < mCol) offset = columnValue * offset;
        // A negative order hides the view, a positive order shows it, and zero leaves the
        // visibility as it was.
        if (op.getGridPair().getOrder() < 0) {
            mView.setVisibility(View.GONE);
        } else if (op.getGridPair().getOrder() > 0) {
            mView.setVisibility(View.VISIBLE);
        }
        // A fixed width uses span as it is; otherwise span counts columns plus the gutters between them
        if (fixedAxisWidth) {
            width = span;
        } else {
            // Example: 60-pixel columns, span 3 and a 16-pixel gutter give 180 + 2 × 16 = 212
            // pixels.
            width = columnValue * span + (gutter * (span - 1f));
        }
        VLogUtils.d("ViewBreakPointChangeListener", mView+" gridOp="+op.toString()  + ",mIsFixedWidth="+fixedAxisWidth+",width="+width);
        try {
            // If the view has no params, or they are not margin params, the exception is logged
            // below and the view keeps its old layout.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            layoutParams.width = (int)width;
            layoutParams.leftMargin = offset;
            mView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            VLogUtils.e("ViewBreakPointChangeListener", "onBreakPointChange  error：", e);
        }
    }

}
