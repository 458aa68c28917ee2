/*
 * Builds each BannerViewHolder around a new BannerCardView made in code from the parent's context,
 * with no layout inflation.
 */
package banner2

import android.view.ViewGroup
import app.grid.ViewHolderCreator
import com.vivo.minigamecenter.top.widget.BannerCardView

/**
 * Banner的VH构造工厂
 *
 * @Description BannerViewHolderFactory
 *
 */
class BannerViewHolderFactory : ViewHolderCreator<BannerViewHolder> {

    override fun create(parent: ViewGroup): BannerViewHolder {
        val context = parent.context
        // The view is not added to parent here; the host list attaches it.
        val bannerCardView = BannerCardView(context)
        return BannerViewHolder(bannerCardView)
    }

}
