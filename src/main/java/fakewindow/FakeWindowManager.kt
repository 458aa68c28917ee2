package fakewindow

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.vivo.game.smartwindow.SmartWinServiceImpl
import com.vivo.game.smartwindow.widget.SmartWinPopupContainer

/**
 * The window manager that pages inside the smart window see: a view they add as a window (a
 * dialog, a popup) goes into a popup container over the window's content instead.
 */
class FakeWindowManager(private val winManager: SmartWinServiceImpl) : WindowManager by winManager.windowManager {

    private val content: ViewGroup
        get() = winManager.frameView.containerView.findViewById(android.R.id.content)

    override fun addView(view: View, params: ViewGroup.LayoutParams) {
        val container = SmartWinPopupContainer(view.context, winManager)
        container.addView(view, params)
        content.addView(container, ViewGroup.LayoutParams(-1, -1))
    }

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        view.layoutParams = params
    }

    /** A view leaves its popup container, which then takes itself away once it is empty. */
    override fun removeView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    override fun removeViewImmediate(view: View) {
        removeView(view)
    }
}
