/*
 * A RecyclerView that joins a responsive grid system, keeps its own running scroll offsets,
 * scrolls back to the top with an optional spring, clicks items tapped while the list is still
 * moving, and manages an optional fast scroller. The grid-host methods forward to the GridDelegate
 * built in the constructor. Breakpoint changes rebuild the item decoration. onScrolled keeps
 * scrolledDx/scrolledDy, which scrollToTopInternal reads and which drive the one-shot scroll-top
 * expand callback. onTouchEvent records the down point, and on ACTION_UP performExClickIfNeed
 * checks fling speed through the OverScroller it reads by reflection. Translation setters notify
 * listeners and shift the fast scroller.
 */
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.OverScroller;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

import responsive.grid.GridContainer;
import responsive.grid.GridContainerHelper;
import responsive.grid.GridDelegate;
import responsive.grid.GridHost;
import responsive.grid.GridIndentListener;
import responsive.grid.GridStateController;
import responsive.grid.ResponsiveState;
import gridrule.GridRule;

import breakpoint.BreakPointChangeListener;
import breakpoint.GridOp;

import fastscroller.ScrollController;
import fastscroller.ScrollControllerBuilder;

import recyclerview.GridSpaceItemDecoration;
import recyclerview.GridSpanListener;
import recyclerview.InterpolatedSmoothScroller;
import com.vivo.minigamecenter.R;
import recyclerview.ScrollTopExpandListener;

import spring.SpringInterpolator;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class VRecyclerView extends RecyclerView implements BreakPointChangeListener, GridHost {

	/**
	 * Built in the constructor, before initAttributes runs; every grid getter and setter below
	 * forwards to it.
	 */
	public GridDelegate gridContainer;
	/**
	 * Running scroll offsets in pixels. They are seeded on the first scroll after attach, then
	 * grow by each onScrolled delta.
	 */
	public int scrolledDx = 0;
	public int scrolledDy = 0;
	/**
	 * Set again in onAttachedToWindow, so the offsets are re-seeded from the real scroll offset
	 * after each attach.
	 */
	public boolean firstScroll = true;
	public final boolean applyGlobalTheme;

	public interface TranslationListener {
		void onTranslationX(float dx);

		void onTranslationY(float dy);

		void onTranslationZ(float dz);
	}

	public interface SpeedListener {
	}

	public void addSpeedListener(SpeedListener speedListener) {
	}

	public boolean springEffect;
	/**
	 * The first three durations are not read in this class. scrollWithSpring takes its duration
	 * from the SpringInterpolator instead.
	 */
	public long springDuration = 600;
	public long scrollDuration = 350;
	public long flingDuration = 350;
	public Drawable highlightDrawable = null;
	public int highlightColor;
	public GridOp curGridOp;
	public int lastSpanSum;
	/**
	 * Zero at start, so the first breakpoint with a nonzero column sum always rebuilds the
	 * decoration.
	 */
	public int pendingIndent = 0;
	public int lastOffset = 0;
	public ColorDrawable highlightColorDrawable = null;
	public View clickView = null;
	public Set<TranslationListener> translationListeners = new HashSet<>();
	public boolean translationXEnabled = true;
	public boolean translationYEnabled = true;
	public boolean translationZEnabled = true;
	public boolean needFilterBreakPoint;
	/**
	 * Set by scrollToTopInternal. It is cleared either when the offset drops under
	 * scrollTopThresholdPx (firing the expand listener) or when scrolling goes idle.
	 */
	public boolean scrollTopBack = false;
	public boolean gridIndentEnabled = true;
	public boolean fullColumnEnabled = true;
	/**
	 * Cached on first use by getViewFlingerScroller, together with overScrollerField, so the
	 * reflective lookup runs once.
	 */
	public Object viewFlinger;
	/**
	 * Only true above API 33 with the domestic style 16 check (see initAttributes). Otherwise
	 * moving-list taps are left to RecyclerView.
	 */
	public boolean scrollClickable = false;
	public int touchPosition;
	public float downRawX;
	public float downRawY;
	public ScrollTopExpandListener scrollTopExpandListener;
	public Field overScrollerField;
	/**
	 * Replaced for good by scrollWithSpring when a spring is asked for. Later
	 * startSmoothScrollToPosition calls then reuse that spring interpolator.
	 */
	public Interpolator scrollInterpolator = new PathInterpolator(0.2f, 0.9f,
			0.1f, 1f);
	public boolean vFastScrollerEnabled = false;

	/**
	 * Kept as Object and checked with instanceof each time it is read. Null means no fast scroller
	 * exists.
	 */
	public Object vFastScroller;
	public boolean statusBarScrollTopBack = true;
	public Rect vFastScrollerPadding = new Rect();
	/**
	 * Offset, in pixels, below which a pending scroll-to-top fires the expand listener; 24dp is
	 * 72px at density 3.
	 */
	public final static int scrollTopThresholdPx = VPixelUtils.dp2Px(24f);

	public VRecyclerView(Context context) {
		this(context, null);
	}

	public VRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The grid delegate must exist before initAttributes, because grid calls such as onMeasure go
	 * through it.
	 */
	public VRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.2.1");
		applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(getContext());
		gridContainer = new GridDelegate(this, context, attrs, defStyle,
				R.style.GridLayout);
		initAttributes(attrs, defStyle);
	}

	// Reads the OverScroller of RecyclerView's internal ViewFlinger via reflection
	private Object getViewFlingerScroller() {
		// Each reflective step returns null when the field is absent, so callers must handle a
		// null scroller.
		if (viewFlinger == null) {
			viewFlinger = VReflectionUtils.getDeclaredFieldValue(this,
					"mViewFlinger");
		}
		if (viewFlinger != null) {
			if (overScrollerField == null) {
				overScrollerField = VReflectionUtils.getDeclaredField(
						viewFlinger, "mOverScroller");
			}
			if (overScrollerField == null) {
				return null;
			}
			// Reading can still throw; the exception is swallowed and the method falls through to
			// return null.
			overScrollerField.setAccessible(true);
			try {
				return overScrollerField.get(viewFlinger);
			} catch (Exception e) {
			}
		}
		return null;
	}

	// Translation types: 1 = X, 2 = Y, 3 = Z
	public static boolean isInvalidTranslationType(int type) {
		// Any type other than 1, 2 or 3 is invalid; for example, 0 makes dispatchTranslation
		// return at once.
		if (type != 1 && type != 2
				&& type != 3) {
			return true;
		}
		return false;
	}

	/**
	 * Static so the theme callbacks in getDefaultHightColor can set the field on the outer
	 * instance. It hands the color back unchanged.
	 */
	public static int setHighlightColor(VRecyclerView rv, int color) {
		rv.highlightColor = color;
		return color;
	}

	@Override
	public void onBreakPointChange(final GridOp op) {
		VLogUtils.d("VRecyclerView", "onBreakPointChange : " + op.toString());
		this.curGridOp = op;
		// Space and margins come in dp and are turned to pixels here. The span values are cast
		// from the grid pair and grid child spans.
		int _gridSpace = VPixelUtils.dp2Px(op.getGridLayout().getSpace());
		int _gridMargins = VPixelUtils.dp2Px(op.getGridLayout().getMargins());
		int spanSum = op.getGridLayout().getSum();
		int _span = (int) op.getGridPair().getSpan();
		int _childSpan = (int) op.getGridChild().getSpan();
		final int gridSpace = _gridSpace;
		final int gridMargins = _gridMargins;
		final int span = _span;
		final int childSpan = _childSpan;

		{
			VLogUtils.d("VRecyclerView", "onBreakPointChange gridSpace:"
					+ gridSpace + ", gridMargins:" + gridMargins + ", span:"
					+ span + ", spanSum:" + spanSum + ", childSpan:"
					+ childSpan);
			// Only a change in the column sum rebuilds the decoration. lastSpanSum is updated even
			// when the layout manager is neither grid type, so a grid manager set later is not
			// decorated until the sum changes again.
			if (lastSpanSum != spanSum) {
				if (getLayoutManager() instanceof GridLayoutManager) {
					resetGridDecoration(span, gridSpace, gridMargins);
				} else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
					// Staggered column count, for example spanSum 12 and childSpan 4 gives 3
					// columns. If childSpan is not positive, the manager's own span count is used.
					int column = childSpan > 0 ? spanSum / childSpan
							: ((StaggeredGridLayoutManager) getLayoutManager())
									.getSpanCount();
					// Splits the gutter in half, for example gridSpace 16px gives 8 and margins of
					// 24px give 16. These are passed as the space and edge arguments.
					int half = gridSpace / 2;
					resetGridDecoration(column, half, gridMargins - half);
				}
				lastSpanSum = spanSum;
			}
		}
	}

	@Override
	public GridContainer getGridContainer() {
		return gridContainer;
	}

	/**
	 * Removes every item decoration on the list, including ones not added here, before adding one
	 * GridSpaceItemDecoration built from span and gridSpace.
	 */
	public final void resetGridDecoration(int span, int gridSpace, int spaceEdge) {
		while (getItemDecorationCount() > 0) {
			removeItemDecorationAt(0);
		}
		addItemDecoration(new GridSpaceItemDecoration(span, gridSpace, false));
	}

	@Override
	public GridStateController getBaseStateManager() {
		return this.getGridContainer().getBaseStateManager();
	}

	@Override
	public void attachView(View view) {
		this.getGridContainer().attachView(view);
	}

	@Override
	public void setCardStyle(boolean b) {
		this.getGridContainer().setCardStyle(b);
	}

	public BreakPointChangeListener getBreakPointChangeListener() {
		return this;
	}

	/**
	 * Only linear and staggered managers report reverse layout; any other manager counts as not
	 * reversed.
	 */
	public boolean getReverseLayout() {
		RecyclerView.LayoutManager lm = getLayoutManager();
		if (lm instanceof LinearLayoutManager) {
			return ((LinearLayoutManager) lm).getReverseLayout();
		} else if (lm instanceof StaggeredGridLayoutManager) {
			return ((StaggeredGridLayoutManager) lm).getReverseLayout();
		}
		return false;
	}

	@Override
	public RecyclerView.LayoutManager getLayoutManager() {
		return super.getLayoutManager();
	}

	public int getScrolledDx() {
		return scrolledDx;
	}

	public int getScrolledDy() {
		return scrolledDy;
	}

	/**
	 * For a staggered grid, this takes entry 0 of the per-span first-visible array, with
	 * NO_POSITION as the fallback. With no manager of these types it returns NO_POSITION.
	 */
	public int getFirstVisiblePosition() {
		RecyclerView.LayoutManager lm = getLayoutManager();
		if (lm instanceof LinearLayoutManager) {
			return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
		} else if (lm instanceof StaggeredGridLayoutManager) {
			int[] pos = ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
			return VCollectionUtils.getItem(pos, 0, RecyclerView.NO_POSITION);
		}
		return RecyclerView.NO_POSITION;
	}

	@Override
	public void refresh() {
		this.getGridContainer().refresh();
	}

	public GridOp getCurGridOp() {
		return curGridOp;
	}

	/**
	 * Listeners hear every value, even when the matching translationXEnabled/Y/Z flag stopped the
	 * view itself from moving.
	 */
	public final void dispatchTranslation(float pos, int type) {
		if (isInvalidTranslationType(type)) {
			return;
		}
		if (translationListeners != null && !translationListeners.isEmpty()) {
			for (TranslationListener l : translationListeners) {
				if (type == 1) {
					l.onTranslationX(pos);
				} else if (type == 2) {
					l.onTranslationY(pos);
				} else if (type == 3) {
					l.onTranslationZ(pos);
				}
			}
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
	}

	public void setIsSpringEffect(boolean checked) {
		this.springEffect = checked;
	}

	public void setScrollTopExpandListener(ScrollTopExpandListener listener) {
		this.scrollTopExpandListener = listener;
	}

	/* GridLayout Begin */
	@Override
	public void setUseDisplayCutout(boolean needDisplayCutout) {
		GridContainerHelper.setUseDisplayCutout2(this, needDisplayCutout);
	}

	@Override
	public boolean getIsDisplayCutout() {
		return GridContainerHelper.getIsDisplayCutout2(this);
	}

	@Override
	public void setIndentStyle(int type) {
		GridContainerHelper.setIndentStyle2(this, type);
	}

	@Override
	public int getCalculateBarHeight() {
		return GridContainerHelper.getCalculateBarHeight2(this);
	}

	@Override
	public GridRule getGridRule() {
		return GridContainerHelper.getGridRule2(this);
	}

	@Override
	public int getIndentType() {
		return this.getGridContainer().getIndentType();
	}

	@Override
	public void setIndentType(int type) {
		this.getGridContainer().setIndentType(type);
	}

	@Override
	public boolean applyConfiguration(int what, Configuration configuration,
			ResponsiveState responsiveState, Object payload) {
		return GridContainerHelper.applyConfiguration(this, what, configuration,
				responsiveState, payload);
	}

	@Override
	public void setCustomDefaultIndent(int magin) {
		this.getGridContainer().setCustomDefaultIndent(magin);
	}

	@Override
	public void setFullColumn(boolean fullColumn) {
		this.getGridContainer().setFullColumn(fullColumn);
	}

	@Override
	public boolean isFullColumn() {
		return this.getGridContainer().isFullColumn();
	}

	@Override
	public void setLeftSplitScreen(boolean leftSplitScreen) {
		getGridContainer().setLeftSplitScreen(leftSplitScreen);
	}

	@Override
	public boolean isSplitScreen() {
		return getGridContainer().isSplitScreen();
	}

	@Override
	public void setSplitScreen(boolean splitScreen) {
		getGridContainer().setSplitScreen(splitScreen);
	}

	@Override
	public void setFoldPageMargin(int margin) {
		this.getGridContainer().setFoldPageMargin(margin);
	}

	@Override
	public int getFoldPageMargin() {
		return this.getGridContainer().getFoldPageMargin();
	}

	@Override
	public ResponsiveState getResponsiveState() {
		return getGridContainer().getResponsiveState();
	}

	@Override
	public void setCustomResponsiveState(ResponsiveState responsiveState) {
		getGridContainer().setCustomResponsiveState(responsiveState);
	}

	/* GridLayout End */

	public void setGridSpanListener(GridSpanListener gridSpanListener) {

	}

	@Override
	public int getOffset() {
		return getGridContainer().getOffset();
	}

	@Override
	public int getCustomDefaultIndent() {
		return getGridContainer().getCustomDefaultIndent();
	}

	@Override
	public void setGridIndent(boolean gridIndent) {
		getGridContainer().setGridIndent(gridIndent);
	}

	@Override
	public void setGridIndentListener(GridIndentListener gridIndentListener) {
		getGridContainer().setGridIndentListener(gridIndentListener);
	}

	@Override
	public int getGridIndent() {
		return getGridContainer().getGridIndent();
	}

	/**
	 * After the normal measure, passes the measured width to the grid delegate unless the delegate
	 * reports formatting enabled.
	 */
	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		if (gridContainer.isFormattingEnabled()) {
			return;
		}
		int measuredWidth = getMeasuredWidth();
		gridContainer.setWindowWidth(true, measuredWidth);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		gridContainer.onConfigurationChanged(newConfig);
	}

	/**
	 * With null attrs every field keeps its default: fast scroller off, empty padding,
	 * scrollClickable false and statusBarScrollTopBack true.
	 */
	public final void initAttributes(AttributeSet attrs, int defStyleAttr) {
		if (attrs == null) {
			return;
		}
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.VRecyclerView,
				defStyleAttr, 0);
		vFastScrollerEnabled = a.getBoolean(
				R.styleable.VRecyclerView_vVFastScrollerEnable, false);
		vFastScrollerPadding.left = a.getDimensionPixelSize(
				R.styleable.VRecyclerView_vVFastScrollerPaddingStart, 0);
		vFastScrollerPadding.top = a.getDimensionPixelSize(
				R.styleable.VRecyclerView_vVFastScrollerPaddingTop, 0);
		vFastScrollerPadding.right = a.getDimensionPixelSize(
				R.styleable.VRecyclerView_vVFastScrollerPaddingEnd, 0);
		vFastScrollerPadding.bottom = a.getDimensionPixelSize(
				R.styleable.VRecyclerView_vVFastScrollerPaddingBottom, 0);
		// Both the ROM check and SDK_INT above 33 must hold before the attribute is read (default
		// true). Otherwise scrollClickable is false whatever the XML says.
		scrollClickable = VRomVersionUtils.isDomesticStyle16(getContext())
				&& android.os.Build.VERSION.SDK_INT > 33 ? a.getBoolean(
				R.styleable.VRecyclerView_vScrollClickable, true) : false;
		statusBarScrollTopBack = a.getBoolean(
				R.styleable.VRecyclerView_vStatusBarScrollTopBack, true);
		// The TypedArray is recycled only after every attribute above has been read.
		a.recycle();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The adapter position under the finger is stored now, because by ACTION_UP the list
			// may have scrolled a different view under the same point.
			View motionView = this.findChildViewUnder((int) e.getX(), (int) e.getY());
			int motionPosition = motionView != null ? getChildAdapterPosition(motionView)
					: NO_POSITION;
			this.touchPosition = motionPosition;
			downRawX = e.getRawX();
			downRawY = e.getRawY();
			activePointerId = e.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE:
			// If the tracked pointer is gone from this event, tracking falls back to the first
			// pointer.
			int pointerIndex = e.findPointerIndex(activePointerId);
			if (pointerIndex == -1) {
				activePointerId = e.getPointerId(0);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Lifting the finger while the list still moves: deliver the click ourselves
			if (scrollClickable && getScrollState() != SCROLL_STATE_IDLE) {
				performExClickIfNeed(e);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			activePointerId = e.getPointerId(e.getActionIndex());
			break;
		default:
			break;
		}
		// Every event still reaches RecyclerView, so normal scrolling and fling handling are
		// unchanged by the bookkeeping above.
		return super.onTouchEvent(e);
	}

	/**
	 * Clicks only when all of these hold: the view stored at ACTION_DOWN is still laid out, the
	 * flinger scroller was found, and the finger moved at most touchSlop on both axes. The
	 * scroller's velocity must also be at most 160, the up x must lie inside the horizontal
	 * padding, the API must be 26 or higher, and the item must have no explicit focusable. Any
	 * exception is only logged.
	 */
	public final void performExClickIfNeed(MotionEvent e) {
		try {
			int motionPosition = this.touchPosition;
			VLogUtils.d("VRecyclerView", "performExClickIfNeed, motionPosition="
					+ motionPosition);
			View view = this.getLayoutManager().findViewByPosition(
					motionPosition);
			int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// Raw screen coordinates are used so that list movement during the gesture does not
			// count as finger movement. For example, with slop 24 a 10px drift still clicks.
			float dx = Math.abs(e.getRawX() - downRawX);
			float dy = Math.abs(e.getRawY() - downRawY);
			int pointerIndex = e.findPointerIndex(e.getActionIndex());
			// Falls back to pointer 0 when the lookup fails, so the dispatch location reads below
			// always get a valid index.
			pointerIndex = pointerIndex == -1 ? 0 : pointerIndex;
			float touchX = e.getXDispatchLocation(pointerIndex);
			float touchY = e.getYDispatchLocation(pointerIndex);
			OverScroller scroller = (OverScroller) getViewFlingerScroller();
			if (view != null && scroller != null) {
				float mCurrentVelocity = scroller.getCurrVelocity();
				VLogUtils.d("VRecyclerView", "mCurrentVelocity:"
						+ mCurrentVelocity);
				if (dx <= touchSlop && dy <= touchSlop
						&& mCurrentVelocity <= 160.0f
				) {
					float downX = e.getX();
					boolean enableClick2 = downX > getPaddingLeft() && downX < getWidth()
							- getPaddingRight() ? true : false;
					if (Build.VERSION.SDK_INT >= 26) {
						boolean enableClick = enableClick2 && !view.hasExplicitFocusable();
						if (enableClick ) {
							View v = findClickableChildAt(findChildViewUnder(
									(int) e.getX(), (int) e.getY()),
									new float[] { touchX, touchY });
							VLogUtils.d("VRecyclerView",
									"performExClickIfNeed click inList:"
											+ enableClick + ", childView:" + v);
							if (v != null) {
								// Pressed state is set around performClick so the target sees the
								// same pressed/click order as a normal tap.
								v.setPressed(true);
								v.performClick();
								v.setPressed(false);
							}
						}
					}
				}
			}
		} catch (Exception e2) {
			VLogUtils.d("VRecyclerView", "performExClickIfNeed failed.");
		}
	}

	// Walks down to the deepest visible, enabled child under the point and returns the
	// last one with a click listener, or the parent if there is none
	public final View findClickableChildAt(View parent, float[] pos) {
		// pos is changed in place as it is mapped into each level's local coordinates, so callers
		// must pass a throwaway array.
		if (parent == null) {
			return null;
		}
		View v = null;
		View reallyV = null;
		transformPointToViewLocal(pos, parent);
		v = parent;
		boolean childViewFound = true;
		while (v instanceof ViewGroup && childViewFound) {
			ViewGroup vg = (ViewGroup) v;
			childViewFound = false;
			// The first child in index order that contains the point is chosen, not the topmost
			// one in draw order. The loop stops when a group has no matching child or a leaf view
			// is reached.
			for (int i = 0, childCount = vg.getChildCount(); i < childCount; i++) {
				View child = vg.getChildAt(i);
				if (child != null
						&& child.getVisibility() == View.VISIBLE
						&& child.isEnabled()
						&& isTransformedTouchPointInView(pos[0], pos[1], child,
								null)) {
					transformPointToViewLocal(pos, child);
					v = child;
					childViewFound = true;
					break;
				}
			}
			// Overwritten at each deeper level, so the deepest view with a click listener on the
			// path wins.
			if (v.hasOnClickListeners()) {
				reallyV = v;
			}
		}
		if (reallyV != null && reallyV.hasOnClickListeners()) {
			return reallyV;
		}
		// Falls back to the item view itself when nothing on the path has a click listener.
		return parent;
	}

	public void setScrollTopBack(boolean scrollTopBack) {
		this.scrollTopBack = scrollTopBack;
	}

	public ScrollTopExpandListener getScrollTopExpandListener() {
		return scrollTopExpandListener;
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Each layout pass posts the call, so applyConfiguration runs after layout has finished,
		// not inside it.
		if (needFilterBreakPoint) {
			this.post(new Runnable() {
				@Override
				public void run() {
					VLogUtils.d("VRecyclerView", "onLayout filterBreakPoint");
					VRecyclerView.this.applyConfiguration(
							-2, null, null, null);
				}
			});
		}
	}

	public void smoothScrollToTop(boolean showSpring) {
		scrollToTopInternal(showSpring, 1000);
	}

	/**
	 * Returns early when the offset plus top padding is zero. For example, scrolledDy 0 with
	 * paddingTop 0 means the list is already at the top and scrollTopBack stays false.
	 */
	public void scrollToTopInternal(boolean showSpring, int duration) {
		if ((getScrolledDy() + getPaddingTop()) == 0) {
			return;
		}
		scrollTopBack = true;
		scrollWithSpring(showSpring, getScrolledDx() + getPaddingStart(),
				getScrolledDy() + getPaddingTop(), duration);
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		// The first scroll after attach seeds the counters from RecyclerView's computed offsets,
		// then adds this event's delta.
		if (scrolledDy == 0 && scrolledDx == 0 && firstScroll) {
			// 首次滑动时以 RecyclerView 当前的偏移作为起点
			scrolledDx = computeHorizontalScrollOffset();
			scrolledDy = computeVerticalScrollOffset();
			firstScroll = false;
			VLogUtils.d("VRecyclerView", "onScrolled isFirstScroll mScrolledDx:"
					+ scrolledDx + ", mScrolledDy:" + scrolledDy);
		}

		scrolledDx += dx;
		scrolledDy += dy;

		// 容错：-1 到 1 之间的偏移视为 0
		scrolledDx = (scrolledDx >= -1 && scrolledDx <= 1) ? 0 : scrolledDx;
		scrolledDy = (scrolledDy >= -1 && scrolledDy <= 1) ? 0 : scrolledDy;

		if (scrollTopExpandListener != null) {
			int offset = computeVerticalScrollOffset();
			VLogUtils.d("VRecyclerView", "offset:" + offset + ", scrollTopBack:"
					+ scrollTopBack);
			// Fires only once per scroll-to-top, because the flag is cleared before the callback.
			if (offset < scrollTopThresholdPx && scrollTopBack) {
				scrollTopBack = false;
				scrollTopExpandListener.onScrollTopExpand();
			}
		}
	}

	/**
	 * 滑动停止时清除回到顶部标记
	 */
	@Override
	public void onScrollStateChanged(int scrollState) {
		super.onScrollStateChanged(scrollState);
		if (scrollState == SCROLL_STATE_IDLE) {
			scrollTopBack = false;
		}
	}

	public void scrollWithSpring(boolean spring, int scrollX, int scrollY,
			int duration) {
		// springEffect keeps the last requested mode after the call.
		springEffect = spring;
		if (springEffect) {
			scrollInterpolator = new SpringInterpolator(0, 1, 1,
					0, 1);
			// The spring's own duration replaces the duration argument. The scroll moves by minus
			// the accumulated offsets, which brings the list back to zero.
			duration = (int) ((SpringInterpolator) scrollInterpolator).getDuration();
			((SpringInterpolator) scrollInterpolator).setValueThreshold(0.0001f);
			smoothScrollBy(-scrollX, -scrollY, scrollInterpolator, duration);
		} else {
			// A long list first jumps to position 50, so the animated part covers at most about 50
			// items. For example, first visible 300 jumps to 50 and then animates to 0.
			if (getFirstVisiblePosition() > 50) {
				scrollToPosition(50);
			}
			startSmoothScrollToPosition(0, 0);
		}
	}

	public void startSmoothScrollToPosition(int position, int pixel) {
		// Uses whatever scrollInterpolator currently holds, which may be a SpringInterpolator left
		// by an earlier scrollWithSpring call.
		InterpolatedSmoothScroller scroller = new InterpolatedSmoothScroller(
				getContext(), scrollInterpolator);
		scroller.setOffsetPx(pixel);
		scroller.setReverseLayout(getReverseLayout());
		scroller.setTargetPosition(position);
		getLayoutManager().startSmoothScroll(scroller);
	}

	@Override
	public void scrollToPosition(int position) {
		super.scrollToPosition(position);
	}

	@Override
	public void setOffset(int offset) {
		getGridContainer().setOffset(offset);
	}

	@Override
	public void scrollBy(int x, int y) {
		super.scrollBy(x, y);
	}

	public int getDefaultHightColor() {
		// On the overseas path, the theme callbacks write highlightColor, and the method returns
		// whatever that field holds after setSystemColorOS4 returns.
		if (VReflectionUtils.isOverSeas()) {
			VThemeIconUtils.setSystemColorOS4(getContext(), true,
					new VThemeIconUtils.ISystemColorRom14() {
						@Override
						public void setMyDynamicColor() {
							int color = VThemeIconUtils.getMyDynamicColorByType(
									getContext(),
									VThemeIconUtils.MY_PRIMARY,
									VThemeIconUtils.MY_INDEX_40);
							float scale = 0.15f;
							// Scales only the alpha byte and keeps RGB. For example, 0xFF3366CC
							// gives int(255*0.15)=38=0x26, so the result is 0x263366CC;
							// multiplying by 0x1000000 places the value in the top byte.
							setHighlightColor(VRecyclerView.this,
									(((int) (Color.alpha(color) * scale)) * 0x1000000)
											+ (0x00FFFFFF & color));
						}

						@Override
						public void setMyDynamicColorNightMode() {
							int color = VThemeIconUtils.getMyDynamicColorByType(
									getContext(),
									VThemeIconUtils.MY_PRIMARY,
									VThemeIconUtils.MY_INDEX_80);
							// The night variant uses a 0.2 scale, so full alpha 255 becomes 51
							// (0x33).
							float scale = 0.2f;
							setHighlightColor(VRecyclerView.this,
									(((int) (Color.alpha(color) * scale)) * 0x1000000)
											+ (0x00FFFFFF & color));
						}

						@Override
						public void setViewDefaultColor() {
							setHighlightColor(VRecyclerView.this,
									VResUtils.getColor(getContext(),
											R.color.torviria_vrecyclerview_item_high_light_background_rom13_5));
						}
					});
			return highlightColor;
		} else {
			int color_item_selected_focused_holo = 0;
			// A themed resource is looked up only when the global theme applies. Otherwise the id
			// stays 0 and fails the availability check below.
			if (applyGlobalTheme) {
				color_item_selected_focused_holo = VResUtils.getIdentifier(
						getContext(),
						"color_list_item_background_highlight",
						"color", "vivo");
			}
			if (!VResUtils.isAvailableResId(color_item_selected_focused_holo)) {
				// Falls back to a bundled color chosen by merged ROM version: 15.0 and above use
				// the rom15_0 color, anything lower uses rom13_5.
				if (VRomVersionUtils.getMergedRomVersion(getContext()) >= 15.0f) {
					color_item_selected_focused_holo = R.color.torviria_vrecyclerview_item_high_light_background_rom15_0;
				} else {
					color_item_selected_focused_holo = R.color.torviria_vrecyclerview_item_high_light_background_rom13_5;
				}
			}
			return VResUtils.getColor(getContext(), color_item_selected_focused_holo);
		}
	}

	public ScrollController createVFastScroller() {
		// The builder gets the padding read from XML and the defaults, then passes through
		// prepareVFastScrollerBuilder. An override that returns null means no fast scroller is
		// created.
		ScrollControllerBuilder builder = prepareVFastScrollerBuilder(
				new ScrollControllerBuilder(this)
						.setPadding(vFastScrollerPadding)
						.applyDefaults());
		if (builder == null) {
			return null;
		}
		return builder.build();
	}

	public ScrollControllerBuilder prepareVFastScrollerBuilder(
			ScrollControllerBuilder builder) {
		return builder;
	}

	/**
	 * The flag is set before the scroller is created, so it stays true even if createVFastScroller
	 * returns null. When enabled, the built-in vertical scrollbar is hidden so only one scrollbar
	 * shows.
	 */
	private void setVFastScrollerEnableInternal(boolean enable) {
		vFastScrollerEnabled = enable;
		ScrollController scroller = (vFastScroller instanceof ScrollController ? (ScrollController) vFastScroller
				: null);
		if (enable) {
			// An existing controller is reused, so repeated enables from onAttachedToWindow do not
			// create a second one.
			if (scroller == null) {
				vFastScroller = createVFastScroller();
			}
		} else {
			if (scroller != null) {
				// The controller is disabled before its reference is dropped, so it does not stay
				// active after vFastScroller is set to null.
				scroller.setEnable(enable);
			}
			vFastScroller = null;
		}
		setVerticalScrollBarEnabled(!enable);
	}

	@Override
	public void setTranslationX(float translationX) {
		if (translationXEnabled) {
			super.setTranslationX(translationX);
		}
		dispatchTranslation(translationX, 1);
	}

	public void setTranslationXEnable(boolean enable) {
		this.translationXEnabled = enable;
	}

	@Override
	public void setTranslationY(float translationY) {
		if (translationYEnabled) {
			super.setTranslationY(translationY);
		}
		// The fast scroller is shifted even when translationYEnabled stopped the list itself from
		// moving.
		updateVFastScrollerOffset(translationY);
		dispatchTranslation(translationY, 2);
	}

	public final void updateVFastScrollerOffset(float translationY) {
		if (!vFastScrollerEnabled) {
			return;
		}
		ScrollController scroller = getVFastScroller();
		if (scroller == null) {
			return;
		}
		scroller.updateTranslationY(translationY);
	}

	public void setTranslationYEnable(boolean enable) {
		this.translationYEnabled = enable;
	}

	@Override
	public void setTranslationZ(float translationZ) {
		if (translationZEnabled) {
			super.setTranslationZ(translationZ);
		}
		dispatchTranslation(translationZ, 3);
	}

	public void setTranslationZEnable(boolean enable) {
		this.translationZEnabled = enable;
	}

	public void setVFastSCrollerPadding(Rect p) {
		// A null rect becomes an empty one, so the padding is reset to 0 rather than left as it
		// was.
		if (p == null) {
			p = new Rect();
		}
		// Returns before storing the padding when no controller exists yet. A padding set before
		// enabling is therefore not kept for the next controller.
		if (!(vFastScroller instanceof ScrollController)) {
			return;
		}
		ScrollController scroller = (ScrollController) vFastScroller;
		vFastScrollerPadding.set(p);
		scroller.setVerticalPadding(vFastScrollerPadding.top, vFastScrollerPadding.bottom);
	}

	public void setVFastScrollerEnable(boolean enable) {
		// Skips the call when the state is already set, so a scroller is neither rebuilt nor torn
		// down for nothing.
		if (enable == vFastScrollerEnabled) {
			return;
		}
		setVFastScrollerEnableInternal(enable);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Enabled through the internal method, because the flag may already be true from XML and
		// the public setter would return early.
		enableVFastScrollerIfNeeded();
		firstScroll = true;
	}

	public final void enableVFastScrollerIfNeeded() {
		if (!vFastScrollerEnabled) {
			return;
		}
		setVFastScrollerEnableInternal(true);
	}

	public ScrollController getVFastScroller() {
		return (vFastScroller instanceof ScrollController ? (ScrollController) vFastScroller
				: null);
	}

	public Rect getVFastSCrollerPadding() {
		return vFastScrollerPadding;
	}

	/**
	 * Set on ACTION_DOWN and ACTION_POINTER_DOWN, and reset to the first pointer on ACTION_MOVE
	 * when the tracked pointer is missing.
	 */
	public int activePointerId = MotionEvent.INVALID_POINTER_ID;
}
