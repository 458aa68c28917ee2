package app.home.ui

import android.content.Context
import android.view.View
import com.vivo.minigamecenter.core.data.dto.BannerDTO

/**
 * Contract for building a banner view, binding banner data to it, selecting the shown page by
 * index and releasing the view.
 */
interface BannerController {
    fun createView(context: Context): View
    fun bindBanners(view: View, banners: List<BannerDTO>)
    fun setCurrentPage(root: View, index: Int)
    fun release(root: View)
}
