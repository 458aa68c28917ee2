/*
 * Copies the common layout's declare-styleable from R.styleable: the attribute array to pass to
 * obtainStyledAttributes, and the index of each attribute in that array.
 */
package commonres;

import com.vivo.minigamecenter.R;

/** The common layout's attributes (declare-styleable VCommonLayoutCoordinator in attrs_corebase.xml). */
public final class CommonLayoutStyleable {
    /**
     * This is the same array object as R.styleable's, not a copy, so writing into it would change
     * it for every user.
     */
    public static final int[] VCommonLayoutCoordinator = R.styleable.VCommonLayoutCoordinator;
    /**
     * Each index is only valid for a TypedArray obtained with the array above, for example
     * a.getInt(VCommonLayoutCoordinator_vtitleType, fallback).
     */
    public static final int VCommonLayoutCoordinator_vtitleType = R.styleable.VCommonLayoutCoordinator_vtitleType;
    public static final int VCommonLayoutCoordinator_titleLogoType = R.styleable.VCommonLayoutCoordinator_titleLogoType;
    public static final int VCommonLayoutCoordinator_vcustomVToolbarLayoutId = R.styleable.VCommonLayoutCoordinator_vcustomVToolbarLayoutId;
    public static final int VCommonLayoutCoordinator_vcustomVTabLayoutId = R.styleable.VCommonLayoutCoordinator_vcustomVTabLayoutId;
    public static final int VCommonLayoutCoordinator_vcustomVTabLayoutIconId = R.styleable.VCommonLayoutCoordinator_vcustomVTabLayoutIconId;
    public static final int VCommonLayoutCoordinator_vscrollBlurPaddingTop = R.styleable.VCommonLayoutCoordinator_vscrollBlurPaddingTop;
    public static final int VCommonLayoutCoordinator_vscrollBlurPaddingBottom = R.styleable.VCommonLayoutCoordinator_vscrollBlurPaddingBottom;
    public static final int VCommonLayoutCoordinator_vscrollViewPaddingTopView = R.styleable.VCommonLayoutCoordinator_vscrollViewPaddingTopView;
    public static final int VCommonLayoutCoordinator_vscrollViewPaddingBottomView = R.styleable.VCommonLayoutCoordinator_vscrollViewPaddingBottomView;
    public static final int VCommonLayoutCoordinator_vblurRefreshByAppbarLayoutOffsetChanged = R.styleable.VCommonLayoutCoordinator_vblurRefreshByAppbarLayoutOffsetChanged;
}
