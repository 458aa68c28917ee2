/*
 * Binds a banner module item to its BannerCardView and ties the banner's auto-scroll to the
 * holder's lifecycle and to BannerScrollEvent broadcasts. The event-bus subscription lasts only
 * while the view is attached. Attach and recycle resume auto-scroll, and detach pauses it.
 */
package banner2

import android.view.View
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.util5.EventBusUtils
import com.vivo.minigamecenter.common.event.BannerScrollEvent
import com.vivo.minigamecenter.top.card.banner.BannerCardViewData
import com.vivo.minigamecenter.top.widget.BannerCardView
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import org.greenrobot.eventbus.ThreadMode
import app.top.module.ModuleItem

/**
 * 顶部Banner的hodler
 *
 * @Description BannerViewHolder
 *
 */
class BannerViewHolder(view: BannerCardView) : BaseViewHolder<ModuleItem>(view) {

    override fun initView(itemView: View) {}

    override fun onViewAttached() {
        super.onViewAttached()
        // Paired with the unregister in onViewDetached, so only attached holders receive scroll
        // events.
        EventBusUtils.registerSafely(this)
        (itemView as? BannerCardView)?.resumeAutoScroll()
    }

    override fun onViewDetached() {
        EventBusUtils.unregisterSafely(this)
        (itemView as? BannerCardView)?.pauseAutoScroll()
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        (itemView as? BannerCardView)?.resumeAutoScroll()
    }



    override fun bindData(item: TypedItem?, position: Int) {
        // Items of any other type are ignored, leaving the view's previous banners in place.
        val data = item as? BannerCardViewData ?: return
        val view = itemView as? BannerCardView
        // toMutableList hands the view a new list rather than the item's own list.
        view?.bindData(data.list.toMutableList())
    }


    // ----------------- 监听BannerScrollEvent事件 ----------------
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun onControlBannerScroll(event: BannerScrollEvent?) {
        if (event == null) return

        // Delivered on the main thread, so the view is touched directly; false pauses and true
        // resumes.
        if (!event.autoScroll) {
            (itemView as? BannerCardView)?.pauseAutoScroll()
        } else {
            (itemView as? BannerCardView)?.resumeAutoScroll()
        }
    }

}
