/*
 * Shows a one-entry list popup at the point where a view was touched, for a game identified by
 * package name. showPopupAt builds the window through createPopup, wires click, show and dismiss
 * listeners, then shows it; any exception along the way is swallowed and no popup appears.
 */
package app.zalvino

import android.content.Context
import android.view.View
import app.gamestart.R
import app.popup.PopupButtonItem
import report4.ButtonReporter
import app.util5.HybridUtil
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.popup.VListPopupWindow
import com.vivo.minigamecenter.core.bean.GameBean
import util.pixel.PixelRounder

/**
 *  弹窗工具类
 */
object ListPopupHelper {
    /**
     * A null bean passes null for both the package name and the orientation flag.
     */
    fun showPopupForBean(view: View?, itemTouchEventXY: FloatArray, bean: GameBean?, source: String?) {
        showPopupAt(view, itemTouchEventXY, source, bean?.pkgName, bean?.isLand)
    }

    /**
     * itemTouchEventXY is read as x at index 0 and y at index 1; a shorter array throws and is
     * silently caught.
     */
    fun showPopupAt(view: View?, itemTouchEventXY: FloatArray, source: String?, pkgName: String?, isLand: Boolean?) {
        try {
            // 检查触摸位置是否在目标view内
            if (!VViewUtils.isTouchInTarget(view, itemTouchEventXY)) return
            val context = view?.context
            // Declared var so the dismiss listener can clear it, which the lambdas below see
            // because they capture the variable itself.
            var popupWindow: VListPopupWindow? = createPopup(context)
            popupWindow?.let {
                val touchX = PixelRounder.roundToPixel(itemTouchEventXY[0])
                val touchY = PixelRounder.roundToPixel(itemTouchEventXY[1])
                // 固定锚点
                it.setAnchorView(view)
                // 按触摸坐标定位弹窗
                it.setTouchPoint(touchX, touchY)
                it.setOnItemClickListener { adapterView, _, i, _ ->
                    val item = adapterView.adapter.getItem(i)
                    val popupButtonItem = if (item is PopupButtonItem) item else null
                    // The info page opens for whichever row was tapped, since the list holds a
                    // single entry.
                    HybridUtil.openInfoPage(pkgName, isLand, "changandianji")
                    popupWindow?.dismissPopup()
                    ButtonReporter.reportButtonClick(pkgName, popupButtonItem?.name, source)
                }
                val showListener = PopupShowListener(pkgName, source)
                it.addOnShowlistener(showListener)
                it.setOnDismissListener {
                    // Detaches the show listener on dismiss so it no longer reports for this
                    // window.
                    popupWindow?.removeOnShowlistener(showListener)
                    popupWindow = null
                }
            }
            // Skipped when createPopup returned null.
            popupWindow?.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Returns null instead of throwing when the window cannot be built; a null context gives the
     * entry a null label.
     */
    private fun createPopup(context: Context?): VListPopupWindow? {
        return try {
            val popupWindow = VListPopupWindow(context)
            popupWindow.setItems(
                listOf(
                    PopupButtonItem(context?.getString(R.string.mini_common_game_detail))
                )
            )
            popupWindow.setItemStyle(0)

            popupWindow.wrapContentWidth()

            popupWindow.setDividerShown(false)

            popupWindow
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Carries the package name and source so each show of the window reports its button list with
     * them.
     */
    internal class PopupShowListener(private val pkgName: String?, private val source: String?) : VListPopupWindow.o_2 {
        override fun onShown(window: VListPopupWindow?) {
            ButtonReporter.reportButtonList(pkgName, window?.getPopupButtons(), source)
        }
    }
}
