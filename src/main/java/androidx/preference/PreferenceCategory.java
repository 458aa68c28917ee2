/*
 * A preference group that draws its own category header row and, when n() holds, gives each
 * visible child a card position code and copies shared card styling onto it. Binding in z0 lets
 * the superclass bind first, marks the row as an accessibility heading on API 28 and later, then
 * runs H1 to set up the container, divider and heading views, then B1 to update the children. I1
 * reruns B1 outside binding and calls s0() on each child whose g() value no longer matches d().
 * The constructor stores the vshowWidget attribute in the inherited field o, which H1 reads when
 * it picks the heading widget type.
 */
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.listitem.VListBase;
import com.torviria.widget.listitem.VListHeading;

import java.util.Iterator;

public class PreferenceCategory extends PreferenceGroup {

    private static final String TAG = "vandroidxpreference_6.0.2.1_PreferenceCategory";

    /**
     * Minimum heading height in pixels for card mode when the heading has a title: 38dp on tablets
     * and 40dp otherwise, converted once at construction.
     */
    public final int D1;
    /**
     * Visible child count saved by each B1 call that passes the n() check; it stays 0 until then.
     */
    public int E1 = 0;
    public PreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        D1 = VPixelUtils.dp2Px(VDeviceUtils.isPad() ?38:40);

        // Runs after D1 is assigned, so the attribute read happens once the pixel size is fixed.
        q(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    public void q(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.q(context, attrs, defStyleAttr, defStyleRes);
        // Uses the same default style attribute and resource as the constructor, so a theme style
        // can supply vshowWidget.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, j0_2.VPreference, defStyleAttr, defStyleRes);
        boolean showWidget = typedArray.getBoolean(j0_2.VPreference_vshowWidget, false);
        // H1 uses this flag to keep an otherwise empty heading visible and to choose widget type 4
        // or 2 instead of 1.
        o = showWidget;
        // The TypedArray must be recycled once the value has been read.
        typedArray.recycle();
    }
    public PreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Inflation entry point: l0_2.a resolves the default style attribute from the library's
     * preferenceCategoryStyle or the platform one, and defStyleRes is then 0.
     */
    public PreferenceCategory(Context context, AttributeSet attrs) {
        this(context, attrs,
                l0_2.a(context, c0_2.preferenceCategoryStyle,
                        android.R.attr.preferenceCategoryStyle));
    }

    @Override
    public boolean n0() {
        // Always false here; m1 below reads the superclass value directly instead of this
        // override.
        return false;
    }

    @Override
    public boolean m1() {
        // Negates super.n0() rather than this class's constant false, so the result depends on
        // superclass state.
        return !super.n0();
    }


    @Override
    public void z0(b0_2 holder) {
        super.z0(holder);
        // setAccessibilityHeading exists only from API 28 (P), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            holder.itemView.setAccessibilityHeading(true);
        }
        // H1 runs before B1, so the heading and divider are set up before the children get their
        // card codes; w(-1) comes last.
        H1(holder);
        B1(holder);
        w(-1);
    }
    @Override
    public void B1(b0_2 holder) {
        // Outside card mode B1 returns at once, leaving E1 and every child's card code unchanged.
        if(!n()){
            if(VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG,i0()+" initCardStyle fail : is not cardGroup");
            }
            return;
        }
        z1();

        if(VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG,i0()+" initCardStyle isCardGroup:"+n()+",count="+x1()+",visibleCount="+A1()+",mListContentSAEMargin="+x+",mCardRadius="+h0);
        }
        E1 = A1();
        try{
            // With zero visible children nothing is assigned, but the styling loop below still
            // runs and does nothing.
            if(A1() == 0 || !n()){
                return;
            }
            // card position: 1 single, 2 first, 3 last, 4 middle
            if(A1() == 1){
                n0_2 pref = y1(0);
                pref.w(1);
            }else if(A1() == 2){
                n0_2 pref = y1(0);
                pref.w(2);
                n0_2 pref2 = y1(1);
                pref2.w(3);
            }else{
                n0_2 pref = y1(0);
                pref.w(2);
                for(int i=1;i<A1()-1;i++){
                    n0_2 preferenceList = y1(i);
                    preferenceList.w(4);
                }
                n0_2 pref2 = y1(A1()-1);
                pref2.w(3);
                if(VLogUtils.sIsDebugOn) {
                    for (int i = 0; i < A1(); i++) {
                        n0_2 pref1 = y1(i);
                        VLogUtils.d(TAG, pref1.i0() + " getCardType:" + pref1.d() + ",order=" + X());
                    }
                }
            }
        }catch(Exception e){

        }

        // Copies the group's shared values to each visible child and skips null entries; G and H
        // are passed on only when nonzero, so children keep their own values otherwise.
        for(int i=0;i<A1();i++){
            n0_2 pref = y1(i);
            if(pref == null){
                continue;
            }
            pref.x = x;
            pref.u(g0);
            pref.v(h0);
            if(G!=0){
                pref.s(G);
            }
            if(H!=0){
                pref.z(H);
            }
        }
    }
    public final void H1(b0_2 holder) {
        if(VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG,i0()+" loadVivoListItem holder="+holder.itemView+",mShowDivider="+r);
        }
        final View divider = holder.itemView.findViewById(f0_2.preference_divider);
        final View mViewHeading = holder.itemView .findViewById(f0_2.preference_heading);

        LinearLayout mContainer = (LinearLayout) holder.itemView.findViewById(f0_2.preference_category_content);
        if(mContainer != null){
            // A category with no title, no summary, no S() value and no j0() resource collapses:
            // zero minimum height and top padding, and it is removed from focus and accessibility.
            // Otherwise it gets a 44dp minimum height and 12dp top padding.
            if(TextUtils.isEmpty(i0()) && TextUtils.isEmpty(g0()) && S() == null && j0() == 0){
                mContainer.setMinimumHeight(0);
                mContainer.setPadding(mContainer.getPaddingLeft(),0,mContainer.getPaddingRight(),mContainer.getPaddingBottom());
                holder.itemView.setFocusable(false);
                holder.itemView.setFocusableInTouchMode(false);
                holder.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }else{
                mContainer.setMinimumHeight(VPixelUtils.dp2Px(44));
                mContainer.setPadding(mContainer.getPaddingLeft(),VPixelUtils.dp2Px(12),mContainer.getPaddingRight(),mContainer.getPaddingBottom());
            }
        }
        if (divider != null) {
            // The divider is shown only while r is set.
            divider.setVisibility(r ? View.VISIBLE : View.GONE);
            if (r) {
             // Tablets get 30dp side margins and 20dp top and bottom margins.
             if(VDeviceUtils.isPad()){
                 int leftRightMargin = VPixelUtils.dp2Px(30);
                 LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)divider.getLayoutParams();
                 layoutParam.topMargin = VPixelUtils.dp2Px(20);
                 layoutParam.bottomMargin = VPixelUtils.dp2Px(20);
                 layoutParam.leftMargin = leftRightMargin;
                 layoutParam.rightMargin = leftRightMargin;
                 divider.setLayoutParams(layoutParam);
             }
                // When isOverSeas() is true and the merged ROM version is below 6, the side
                // margins are reset to zero, overriding the tablet values set just above.
                if(VReflectionUtils.isOverSeas()&& VRomVersionUtils.getMergedRomVersion(D0) < 6){
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)divider.getLayoutParams();

                    int dividerHorizontalMargin = VPixelUtils.dp2Px(0);

                    layoutParams.leftMargin = dividerHorizontalMargin;
                    layoutParams.rightMargin = dividerHorizontalMargin;
                    divider.setLayoutParams(layoutParams);
                }
            }
            // The divider is never focusable or announced, whatever its visibility.
            divider.setFocusable(false);
            divider.setFocusableInTouchMode(false);
            divider.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        if (mViewHeading instanceof VListHeading) {
            final VListHeading listHeading = (VListHeading) mViewHeading;
            // Saves the heading in w so the card-mode block below and later calls can reach it.
            w = listHeading;
            // The heading is hidden only when there is no title, no summary, and neither s nor o
            // is set.
            if(TextUtils.isEmpty(i0()) && !s && TextUtils.isEmpty(g0()) && !o){
                w.setFocusable(false);
                w.setFocusableInTouchMode(false);
                w.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                listHeading.setVisibility(View.GONE);
            }else{
                listHeading.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    w.setAccessibilityHeading(true);
                }
            }
            listHeading.setTitle(i0());
            listHeading.setLoadingVisible(s);
            listHeading.setSummary(g0());
            // With o set, a view already held in q is reused as type 4. Otherwise the j0() layout
            // is inflated only when it differs from the id saved in A, a j0() of 0 gives type 2,
            // and with o clear the type is 1.
            if (o) {
                if (q != null) {
                    //如果之前找到了控件，那么直接设置为之前找到的控件
                    listHeading.setWidgetTypeAndView(4, q);
                } else {
                    if(j0() != 0){
                        if (A != j0()) {
                            A = j0();
                            q = LayoutInflater.from(O()).inflate(A, null);
                            listHeading.setWidgetTypeAndView(4,q);
                        }
                    }else {
                        listHeading.setWidgetType(2);
                    }
                }
            } else {
                listHeading.setWidgetType(1);
            }


            // A z of -1 leaves B untouched; any other value is applied.
            if(z!= -1){
                B(z);
            }

            // When n is set, the title color comes from a global theme identifier lookup instead
            // of the layout default.
            if(n && listHeading.getTitleView() != null){
                TextView tv = listHeading.getTitleView();
                tv.setTextColor(VResUtils.getColor(D0,VGlobalThemeUtils.getGlobalIdentifier(D0, a0_2.c(),true,"vigour_preference_summary_ex_text_color","color","vivo")));
            }
        } else {
            // Fallback for layouts whose heading view is not a VListHeading: a() is applied to the
            // platform title TextView.
            a(O(), (TextView) holder.a(android.R.id.title));
        }
        // Card mode hides the divider even when r is set.
        if(n()){
            if (divider != null) {
                divider.setVisibility(View.GONE);

            }
            VListBase heading = w;
            // Untitled card headings get the fixed height b0 and no top margin; titled ones wrap
            // content with minimum height D1 and top margin c0.
            if(TextUtils.isEmpty(i0()) && heading != null){
                heading.setVisibility(View.VISIBLE);
                heading.setMinimumHeight(b0);
                LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)heading.getLayoutParams();
                layoutParam.height = b0;
                layoutParam.topMargin = 0;
                heading.setLayoutParams(layoutParam);
            }else if(!TextUtils.isEmpty(i0()) && heading != null){
                heading.setMinimumHeight(D1);
                LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)heading.getLayoutParams();
                layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParam.topMargin = c0;
                heading.setLayoutParams(layoutParam);
            }else if(heading != null){
                heading.setMinimumHeight(D1);
                LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)heading.getLayoutParams();
                layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParam.topMargin = 0;
                heading.setLayoutParams(layoutParam);
            }
            if(w != null) {
                // Side margins are 10dp on tablets and 4dp elsewhere.
                w.setMarginStartAndEnd(VPixelUtils.dp2Px(VDeviceUtils.isPad()?10:4));
            }
        }

        // t, when present, receives the item view after all other setup.
        if(t != null){
            t.a(holder.itemView);
        }
    }
    /**
     * Recomputes card codes without a view holder; B1 never reads the holder, so null is accepted.
     */
    public void I1(){
        G1();
        B1(null);
        // Holds this object's monitor while walking the B1 collection, so other code that locks
        // the same object cannot run alongside the loop.
        synchronized (this) {
            Iterator iterator = this.B1.iterator();
            while (iterator.hasNext()) {
                Preference preference = (Preference) iterator.next();
                if(VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG,preference.i0() + " lastCardType =  " + preference.g() + ",current=" + preference.d());
                }
                // Only children whose g() and d() differ get s0(), so unchanged children are left
                // alone.
                if (preference.g() != preference.d()) {
                    preference.s0();
                }
            }
        }
    }


}
