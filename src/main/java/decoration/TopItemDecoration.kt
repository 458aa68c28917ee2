package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.core.utils.DisplayUtils

/**
 * Spaces the cards of a list: each row below the first keeps a gap above it.
 */
class TopItemDecoration(private val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = DisplayUtils.dp2px(recyclerView.context, 12f)
        }
    }
}
