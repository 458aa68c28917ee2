package com.vivo.minigamecenter.page.welfare

import android.content.Context
import android.util.AttributeSet
import com.vivo.minigamecenter.page.welfare.view.SignInCardView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/** The sign-in card without its layout, whose libpag guide views can't be built under Robolectric (native library). */
@Implements(SignInCardView::class)
class ShadowSignInCardView : ShadowViewGroup() {
    @Implementation
    protected fun __constructor__(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
    }

    @Implementation
    protected fun initViews() {
    }

    @Implementation
    protected fun bindData(viewData: SignInCardView.ViewData) {
    }

    @Implementation
    protected fun onDetachedFromWindow() {
    }
}
