/*
 * Top-level helpers that turn integer status codes, nullable recommendation lists and style values
 * into view state for the loading screen: visibility, status text, typeface, images and adapter
 * contents. Each helper works on its own and keeps no state. The status codes 1, 2 and 3 are
 * handled the same way in every helper that reads them.
 */
package com.vivo.minigamecenter.apf.loading

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.apf.loading.data.RecommendGameItem
import app.font.util.FontLoader
import app.image.ImageLoader
import app.loading.recommend.RecommendAdapter

/**
 * Status 1 and 3 show the view and 2 hides it; any other value leaves visibility unchanged.
 */
fun setVisibilityByState(view: View, status: Int) {
    when (status) {
        1 -> view.visibility = View.VISIBLE
        2 -> view.visibility = View.GONE
        3 -> view.visibility = View.VISIBLE
    }
}

/**
 * Grows the view's tap area by the padding on each side through a TouchDelegate on the parent.
 * Nothing happens if the parent isn't a View or already has a delegate, so only the first call for
 * a given parent takes effect.
 */
fun expandTouchArea(view: View, horizontalPadding: Float, verticalPadding: Float) {
    val parentView = view.parent as? View ?: return
    if (parentView.touchDelegate != null) return
    
    // Posted so the hit rect is read after layout; for example, a rect of (10,10,50,50) with
    // paddings 8.7 and 4 becomes (2,6,58,54), because toInt truncates the fraction.
    parentView.post {
        val horizontal = horizontalPadding.toInt()
        val vertical = verticalPadding.toInt()
        val rect = Rect()
        view.getHitRect(rect)
        
        rect.top -= vertical
        rect.right += horizontal
        rect.bottom += vertical
        rect.left -= horizontal
        
        parentView.touchDelegate = TouchDelegate(rect, view)
    }
}

fun setFontStyle(textView: TextView, style: Int) {
    val font = FontLoader.resolveTypeface(style, 0)
    textView.typeface = font
}

fun loadImage(view: ImageView, url: String?, width: Int, height: Int) {
    ImageLoader.loadImageWithPlaceholderSize(view, url, width, height)
}

fun setRecommendList(recyclerView: RecyclerView, list: List<RecommendGameItem>?) {
    // A null list is still submitted; only an empty one is skipped
    if (list != null && list.isEmpty()) return
    (recyclerView.adapter as? RecommendAdapter)?.submitList(list)
}

fun updateVisibilityByList(view: View, status: Int, list: List<RecommendGameItem>?, isOnline: Boolean) {
    // Online always hides the view. Status 1 or 3 shows it only when the list has items, status 2
    // hides it, and any other status leaves it as it is.
    if (isOnline) {
        view.visibility = View.GONE
    } else if (status == 1 || status == 3) {
        if (list.isNullOrEmpty()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    } else if (status == 2) {
        view.visibility = View.GONE
    }
}

fun setUpdateStatusText(textView: TextView, status: Int) {
    // Unlisted status values keep whatever text is already shown.
    when (status) {
        1 -> textView.setText(R.string.mini_apf_loading_game_is_parparing)
        2 -> textView.setText(R.string.mini_apf_loading_game_is_loading)
        3 -> textView.setText(R.string.mini_apf_loading_game_is_updating)
    }
}
