/*
 * Shows a card with two topic covers side by side, fed by either a module item or a topic list
 * item, of which only the first two topic beans are used. initViews looks up the child views,
 * attaches an exposure provider that sends topic events as a side effect, and sizes the images
 * once before the first draw. bindData then loads both covers and wires the clicks. The mask views
 * over each image open topic detail, and the header's more button opens the topic list. The item
 * field keeps the last bound item, so click and exposure callbacks read it at the moment they
 * fire.
 */
package com.vivo.minigamecenter.top.childpage.topic.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import com.vivo.ic.VLog
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.top.childpage.topic.bean.TopicCardBean
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.childpage.topic.item.TopicCardListItem
import modules.TopModuleItem
import app.router.VRouter
import adapter.BaseItem
import adapter.BaseViewHolder
import exposure.ExposureData
import exposure.ExposureDataProvider
import exposure.ExposureItem
import tracker.ExposureHelper
import imageloader.ImageLoader
import report.StatisticsReporter
import events.TopicMoreExposureEvent
import events.TopicExposureEvent
import java.util.HashMap

class TopicMediumCardViewHolder(parent: ViewGroup, layoutId: Int) : BaseViewHolder<BaseItem>(parent, layoutId) {

    private var header: CardHeaderView? = null
    private var topicImage1: ImageView? = null
    private var topicImage2: ImageView? = null
    private var topicMask1: ImageView? = null
    private var topicMask2: ImageView? = null
    private var imageContainer: RelativeLayout? = null

    /**
     * Last bound item. The more-click listener and the exposure provider read it when they run,
     * not when they are created, so they see whichever item was bound most recently.
     */
    private var item: BaseItem? = null

    override fun bindData(data: BaseItem?, position: Int) {
        if (null == data) {
            VLog.e(TAG, "bind data failed, item error")
            return
        }
        item = data

        // Each supported item type yields the topic list and the module id that navigation passes
        // on. Any other type leaves both null, and the size check below then stops the bind.
        val list: List<TopicCardBean>?
        val moduleId: String?
        if (data is TopModuleItem) {
            list = data.getModule().topicComponent
            moduleId = data.getModule().moduleId.toString()
            // Only module items clear the item view's padding; list items keep whatever padding is
            // already set.
            itemView.setPadding(0, 0, 0, 0)
        } else if (data is TopicCardListItem) {
            list = data.getTopicList()
            moduleId = data.getModuleId()
        } else {
            list = null
            moduleId = null
        }

        // Both slots need a bean, so fewer than two topics aborts the bind and leaves the views as
        // they were; topics after the second are ignored.
        if (list == null || list.size < 2) {
            VLog.e(TAG, "bind data failed, item number error")
            return
        }
        val beanLeft = list[0]
        val beanRight = list[1]
        // Module items supply their own title, while list items show a fixed string resource.
        val title = if (data is TopModuleItem)
            data.getModule().title
        else
             BaseApplication.getInstance().getString(R.string.mini_top_topic_more)
        header?.setViewData(CardHeaderView.ViewData(title))
        header?.setOnMoreClickListener {
            // Only list items report the more click, using the is_default and topic_id values of
            // the item bound at click time; module items just navigate.
            if (item is TopicCardListItem) {
                val params = HashMap<String, String>().apply {
                    put("is_default",
                        if ((item as TopicCardListItem).isDefault()) "1" else "0"
                    )
                    put("topic_id", (item as TopicCardListItem).getTopicId().toString())
                }
                StatisticsReporter.reportEvent("007|004|01|113", 2, params)
            }

            // The module id reaches the topic list screen as an intent extra set in the router's
            // interceptor block, and it may be null.
            VRouter.navigation(rootView.context, "/topicList") {
                interceptor = { intent ->
                    intent.putExtra("module_id", moduleId)
                }
            }
        }

        // Loads the left bean's outer card image, passing the default medium-card drawable and 6
        // dp converted to pixels.
        topicImage1?.let {
            ImageLoader.loadImage(it.context,
                topicImage1,
                beanLeft.outerCard,
                R.drawable.mini_top_topic_medium_card_background_default,
                DisplayUtils.dp2px(6f))

        }
        // Taps are handled on the mask overlay rather than the image. List items pass their
        // default flag and request a report; other items navigate without reporting.
        topicMask1?.setOnClickListener {
            if (data is TopicCardListItem) {
                openTopic(moduleId,
                    beanLeft.topicId.toString(),
                    data.isDefault(),
                    true)
            } else {
                openTopic(moduleId,
                    beanLeft.topicId.toString(),
                    false,
                    false)
            }

        }
        // Same loading as the left cover, using the right bean.
        topicImage2?.let {
            ImageLoader.loadImage(it.context,
                topicImage2,
                beanRight.outerCard,
                R.drawable.mini_top_topic_medium_card_background_default,
                DisplayUtils.dp2px(6f))

        }
        // Same as the left mask but with the right bean's topic id.
        topicMask2?.setOnClickListener {
            if (data is TopicCardListItem) {
                openTopic(moduleId,
                    beanRight.topicId.toString(),
                    data.isDefault(),
                    true)
            } else {
                openTopic(moduleId,
                    beanRight.topicId.toString(),
                    false,
                    false)
            }

        }
    }


    override fun initViews(itemView: View) {
        header = itemView.findViewById(R.id.header)
        topicImage1 = itemView.findViewById(R.id.iv_topic_1)
        topicImage2 = itemView.findViewById(R.id.iv_topic_2)
        topicMask1 = itemView.findViewById(R.id.iv_topic_1_mask)
        topicMask2 = itemView.findViewById(R.id.iv_topic_2_mask)
        imageContainer = itemView.findViewById(R.id.rl_image_container)
        // The exposure provider is attached only when the inflated root is an
        // ExposureRelativeLayout; otherwise this card produces no exposure events.
        if (itemView is ExposureRelativeLayout) {
            itemView.setDataProvider(object : ExposureDataProvider {
                override fun getExposureRoot(): ViewGroup? {
                    return null
                }

                // Events are sent as side effects, and every path returns null, so no ExposureData
                // object is handed back. Only list items produce events, and the more event fires
                // only while the header's more view is visible.
                override fun getExposureData(): ExposureData? {
                    if (item is TopicCardListItem) {
                        if (ExposureHelper.isViewVisible(header?.moreView)) {
                            ExposureHelper.getExposureSession().report(
                                TopicMoreExposureEvent(
                                    (item as TopicCardListItem).getTopicId(),
                                    (item as TopicCardListItem).isDefault()
                                ), null)
                        }
                        val list = (item as TopicCardListItem).getTopicList()
                        // Mirrors the bind check. With fewer than two topics, neither topic event
                        // is sent, although the more event may already have been reported above.
                        if (list == null || list.size < 2) {
                            VLog.e(TAG, "bind data failed, item number error")
                            return null
                        }
                        val beanLeft = list[0]
                        val beanRight = list[1]
                        if (beanLeft != null) {
                            ExposureHelper.getExposureSession().report(
                                TopicExposureEvent(
                                    beanLeft.topicId.toString(),
                                    (item as TopicCardListItem).isDefault()
                                ), null)
                        }
                        if (beanRight != null) {
                            ExposureHelper.getExposureSession().report(
                                TopicExposureEvent(
                                    beanRight.topicId.toString(),
                                    (item as TopicCardListItem).isDefault()
                                ), null)
                        }
                    }
                    return null
                }

                override fun getExposureItems(i: Int): List<ExposureItem>? {
                    return null
                }

                override fun getExposureKey(i: Int): String? {
                    return null
                }

            })
        }
        imageContainer?.let {
            // Sizing needs the container's measured width, which exists only after layout, so the
            // work runs in a pre-draw callback. Removing the listener makes it run once per
            // holder, and returning false cancels this draw pass so the frame is redrawn with the
            // new layout params.
            it.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    adjustView(topicImage1)
                    adjustView(topicImage2)
                    adjustView(topicMask1)
                    adjustView(topicMask2)
                    it.viewTreeObserver.removeOnPreDrawListener(this)
                    return false
                }
            })
        }


    }

    // Each card takes half of the container width (minus the gap) with a fixed aspect ratio.
    private fun adjustView(view: View?) {
        // Worked example: with a measured width of 700 px and 7 dp equal to 14 px, the base is
        // 686. That gives a width of 343 and a height of (343 × 0.41358024 + 0.5).toInt() = 142,
        // where the 0.5 rounds to the nearest pixel.
        val container = imageContainer
        if (container != null && view != null) {
            val screenWidth = container.measuredWidth - DisplayUtils.dp2px(7.0F)
            val layoutParams = view.layoutParams
            layoutParams.width = screenWidth / 2
            layoutParams.height = (screenWidth * 1f / 2 * 0.41358024F + 0.5F).toInt()
            view.layoutParams = layoutParams
        }
    }

    /**
     * When needReport is false, the method only navigates. The detail screen always receives
     * module_id, which may be null, and topicId as extras.
     */
    private fun openTopic(moduleId: String?, topicId: String, isDefault: Boolean, needReport: Boolean) {
        if (needReport) {
            val params = HashMap<String, String>().apply {
                put("is_default", if (isDefault) "1" else "0")
                put("topic_id", topicId)
            }
            StatisticsReporter.reportEvent("007|003|01|113", 2, params)
        }
        VRouter.navigation(rootView.context, "/topicDetail") {
            interceptor = { intent ->
                intent.putExtra("module_id", moduleId)
                intent.putExtra("topicId", topicId)

            }
        }
    }

    companion object {
        private const val TAG = "TopicMediumCardViewHolder"
    }
}
