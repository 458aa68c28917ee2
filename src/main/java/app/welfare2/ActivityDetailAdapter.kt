/*
 * Binds a RecyclerView list of activity detail rows, each showing a title, a composed content
 * paragraph and a split line. The single view type is registered in the init block and is built
 * reflectively from ActivityDetailHolder. onBindViewHolder reads the WelfareItem at the bound
 * position and fills the title. It then fills the content through buildContentText, sets the
 * spacing, and finally calls the superclass bind. Every string the content uses comes from the
 * item's activityDetail, its source and the adapter's context.
 */
package app.welfare2

import android.os.Build
import android.text.Html
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.grid.BaseViewHolder
import app.grid.ReflectViewHolderCreator
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import app.util5.DisplayHelper
import ui.ViewUtils
import com.vivo.minigamecenter.R
import welfare.ActivityDetailHolder
import welfare2.WelfareItem

class ActivityDetailAdapter : SuperRecyclerAdapter<TypedItem, BaseViewHolder<TypedItem>>() {
    init {
        // Maps VIEW_TYPE_ACTIVITY_DETAIL to a creator that inflates the detail item layout into an
        // ActivityDetailHolder.
        addViewHolderCreator(
            VIEW_TYPE_ACTIVITY_DETAIL,
            ReflectViewHolderCreator(
                ActivityDetailHolder::class.java,
                R.layout.mini_welfare_item_game_welfare_detail_item
            )
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<TypedItem>, position: Int) {
        val detailHolder = holder as? ActivityDetailHolder
        val activityCount = getItemList()?.size ?: 0
        val welfareItem = getItemList()?.get(position) as? WelfareItem

        detailHolder?.titleView?.let { titleView ->
            if (activityCount > 1){
                val template =
                    context?.getString(R.string.mini_welfare_game_welfare_detail_activity_title)
                        ?: return
                titleView.text =  "$template${position + 1}： ${welfareItem?.activityDetail?.activityName}"
            } else {
                titleView.text = welfareItem?.activityDetail?.activityName
            }

        }
        detailHolder?.contentView?.text = buildContentText(welfareItem)
        val params = detailHolder?.container?.layoutParams as RecyclerView.LayoutParams

        // The last row gets a 6dp bottom margin and no split line. Every other row gets 17dp and a
        // visible split line, so the line appears only between rows.
        if(position == getItemList()?.size?.minus(1)){
            params.setMargins(0,0,0, DisplayHelper.dipToPxForContext(context,6f))
            detailHolder?.splitLine?.visibility = View.GONE
        } else {
            params.setMargins(0,0,0, DisplayHelper.dipToPxForContext(context,17f))
            detailHolder?.splitLine?.visibility = View.VISIBLE
            detailHolder?.splitLine?.let {ViewUtils.setViewMode(it,0) }
        }

        // Runs after the custom binding, so the superclass sees the holder with its title, content
        // and margins already set.
        super.onBindViewHolder(holder, position)

    }

    /**
     * Builds the content paragraph by filling a string resource with start time, end time, a
     * receive sentence and, when present, the cleaned description. It returns an empty string when
     * context is null.
     */
    fun buildContentText(welfareItem: WelfareItem?): String {
        val bean = welfareItem?.activityDetail
        var receiveStr = ""
        val desc = bean?.activityDesc
        // Activity types 1, 2 and 3 each pick a sentence naming the item's source. Type 1 varies
        // again by receiveType. Any other type leaves receiveStr empty.
        when (bean?.activityType) {
            1 -> {
                receiveStr = when (bean?.receiveType) {
                    1 -> {
                        "在「${welfareItem?.source ?: ""}」中登录即可获得以下礼券。"
                    }
                    else -> {
                        "在「${welfareItem?.source ?: ""}」中登录即可送礼券。"
                    }
                }
            }
            2 -> {
                receiveStr = "在「${welfareItem?.source ?: ""}」中消费满一定金额可得对应礼券。"
            }
            3 -> {
                receiveStr = "在「${welfareItem?.source ?: ""}」中消费满一定金额，即可获得返利礼券。"
            }
        }

        // Html.fromHtml strips the markup. The two-argument form with FROM_HTML_MODE_LEGACY exists
        // only from API 24 (N), so older devices use the single-argument form. Replacing "\n\n"
        // works on non-overlapping pairs, so a run of three newlines becomes two.
        val cleanText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(bean?.activityDesc?:"", Html.FROM_HTML_MODE_LEGACY)
                .trim()
                .toString()
                .replace("\n\n", "\n")
        } else {
            Html.fromHtml(bean?.activityDesc?:"")
                .trim()
                .toString()
                .replace("\n\n", "\n")
        }
        val startTime = bean?.activityStartTime ?: ""
        val endTime = bean?.activityEndTime ?: ""

        // The choice is made on the raw activityDesc, not on cleanText. A description made only of
        // markup still uses the four-argument template, with an empty last value.
        if (!desc.isNullOrEmpty()) {
            val resString = context?.getString(R.string.mini_welfare_activity_detail_content_text) ?: return ""
            return String.format(resString,
                startTime, endTime, receiveStr, cleanText
            )
        } else {
            val resString =
                context?.getString(R.string.mini_welfare_activity_detail_content_text_no_desc) ?: return ""
            return String.format(resString,
                startTime, endTime, receiveStr
            )
        }

    }

    companion object {
        /**
         * Used as the only view type key in this adapter's creator map.
         */
        const val VIEW_TYPE_ACTIVITY_DETAIL = 100
    }
}
