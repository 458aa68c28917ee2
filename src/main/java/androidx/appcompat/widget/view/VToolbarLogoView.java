/*
 * An ImageView logo for VToolbar that takes part in the collapsing title through a CollapsingItem.
 * Setup registers the view with the item and applies the toolbar's logo sizes, unless the toolbar
 * allows custom sizes, in which case setExpandCollapseSize provides them. On each collapse change,
 * the image matrix is rebuilt from the item's scale and pivot.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.graphics.Matrix;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.toolbar.util.ToolbarStyles;

import com.torviria.widget.toolbar.VToolbar;

import m6.CollapsingItem;
import m6.CollapsingView;
import m6.DownloadProgress;

public class VToolbarLogoView extends ImageView implements CollapsingView {
    public VToolbar toolbar;
    public Matrix imageMatrix = null;
    public boolean collapsingScaleEnabled = true;
    public CollapsingItem collapseHelper = new CollapsingItem();

    public VToolbarLogoView(Context context, VToolbar toolbar) {
        super(context);
        this.toolbar = toolbar;
        initLogo();
    }

    /**
     * Starts at level 0; the scale flag is copied to the item again on every getCollapsingItem
     * call.
     */
    private void initLogo(){
        collapseHelper.attachView(this);
        ToolbarStyles.applyLogoCollapseItem(toolbar,collapseHelper);
        if(!toolbar.isLogoSizeCustomizable()){
            ToolbarStyles.applyLogoViewSizes(toolbar,collapseHelper);
        }
        collapseHelper.setScaleEnabled(collapsingScaleEnabled);
        collapseHelper.setInitialLevel(0);
    }

    @Override
    public void onCollapseChanged(float collapsedValue,int level) {
        updateImageMatrix();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        applyCollapseEnabled(this);
    }

    @Override
    public CollapsingItem getCollapsingItem(float fraction,int level) {
        // The level and scale flag are refreshed on each request, so a later
        // setLogoCollapsingScaleEnable takes effect on the next frame.
        collapseHelper.setLevel(level);
        collapseHelper.setScaleEnabled(collapsingScaleEnabled);
        return collapseHelper;
    }
    @Override
    public void applyCollapseEnabled(View v) {
        if(v instanceof TextView){
            Layout layout = ((TextView) v).getLayout();
            if(layout instanceof DownloadProgress){
                DownloadProgress bfp = (DownloadProgress) layout;
                bfp.setCollapseEnabled(true);
            }
        }
    }

    private void updateImageMatrix() {
        float[] scaleSize = {1f, 1f};
        //未设置缩放或者没有dr不用不处理缩放
        if(collapseHelper == null || collapseHelper.getDrawable() == null){
            return;
        }
        if (imageMatrix == null) {
            imageMatrix = new Matrix();
        }
        // The scale is uniform around the item's pivot; for example, scale 0.5 with pivot (24, 24)
        // maps the point (48, 48) to (36, 36).
        scaleSize[1] = scaleSize[0] = collapseHelper.getScale();
        float[] pivots = collapseHelper.getPivot();
        imageMatrix.setScale(scaleSize[0], scaleSize[1], pivots[0], pivots[1]);
        setImageMatrix(imageMatrix);
    }

    /**
     * 设置标题logo展开和收起时的长宽
     * @param sizes int[0]:展开的长宽，int[1]:收起的长宽
     */
    public void setExpandCollapseSize(int[] sizes){
        // Ignored unless the toolbar allows custom logo sizes. Each value sets both width and
        // height, so {96, 48} gives 96x96 expanded and 48x48 collapsed; arrays of any other length
        // are ignored.
        if(!toolbar.isLogoSizeCustomizable()){
            return;
        }
        if(sizes != null && sizes.length == 2){
            float[] expandSizes = {sizes[0],sizes[0]};
            collapseHelper.setExpandedSizes(expandSizes);
            float[] collapseSizes = {sizes[1],sizes[1]};
            collapseHelper.setCollapsedSizes(collapseSizes);
        }
    }

    /**
     * 设置logo是否参与大标题收起过程的缩放渐变，默认true
     * @param enable 是否参与大标题收起的过程中缩放渐变
     */
    public void setLogoCollapsingScaleEnable(boolean enable){
        // The flag is stored even without an item, and getCollapsingItem reapplies it.
        collapsingScaleEnabled = enable;
        if(collapseHelper == null){
            return;
        }
        collapseHelper.setScaleEnabled(enable);
    }

}
