/*
 * Renders a list row showing one module of up to three small game cards below a header. initViews
 * finds the header and card container and, when the root is an ExposureRelativeLayout, registers
 * an exposure data provider. onBindData clears the container, stores the module bean and fills the
 * header. It wires the header's more-click to a report and a game-list navigation, then inflates
 * cards with flexible spacers between them. The stored moduleBean is shared by binding, every
 * click handler and the exposure callbacks, so they all read the most recently bound module.
 */
package com.vivo.minigamecenter.top.holder

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.core.utils.exposure.data.ExposureCallback
import com.vivo.minigamecenter.core.utils.exposure.data.ExposureItem
import com.vivo.minigamecenter.core.utils.exposure.data.ExposureItemHolder
import com.vivo.minigamecenter.core.utils.exposure.entity.ExposureGameItem
import com.vivo.minigamecenter.core.utils.exposure.report.DataReporter
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.core.utils.image.ImageHelper
import com.vivo.minigamecenter.core.utils.image.ImageTagParams
import com.vivo.minigamecenter.game.launch.GameLauncher
import com.vivo.minigamecenter.game.request.DownloadRequest
import app.router.VRouter
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.bean.SmallCardGameBean
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.top.exposure.ModuleExposureHolder
import com.vivo.minigamecenter.top.item.TopModuleItem
import com.vivo.minigamecenter.top.utils.DownloadActionHelper
import com.vivo.minigamecenter.widget.recyclerview.BaseViewHolder
import com.vivo.minigamecenter.widget.recyclerview.ListItem

class SmallCardItemViewHolder(parent: ViewGroup, resId: Int) : BaseViewHolder<TopModuleItem>(parent, resId) {

    private var container: LinearLayout? = null
    private var headerView: CardHeaderView? = null
    private val inflater = LayoutInflater.from(rootView.context)
    /**
     * Last bound module, read lazily by click listeners and exposure callbacks when they fire, not
     * when they are created.
     */
    private var moduleBean: TopModuleBean? = null

    override fun onBindData(item: ListItem, pos: Int) {
        // Recycled holders reuse the same container, so cards from the previous bind must be
        // dropped before adding new ones.
        container?.removeAllViews()

        moduleBean = (item as TopModuleItem).bean
        val list = moduleBean?.smallCardComponent

        headerView?.setData(CardHeaderView.ViewData(title = moduleBean?.title))
        headerView?.setOnMoreClickListener {
            val maps = HashMap<String, String?>()
            maps["module_id"] = moduleBean?.moduleId?.toString()
            // position is read at click time, so it reflects the holder's current adapter
            // position.
            maps["m_position"] = position.toString()
            DataReporter.report("001|002|275|113", 2, maps)
            VRouter.navigation(rootView.context, "/gameList") {
                // Adds the module id, the fixed source type and the module title as extras on the
                // navigation intent.
                interceptor = {
                    it.putExtra("module_id", moduleBean!!.moduleId.toString())
                    it.putExtra("module_source_type", "m_smallcard")
                    it.putExtra("module_name", moduleBean!!.title)
                }
            }
        }

        // At most three cards, separated by flexible spacers
        for (index in list!!.indices) {
            // Example: five games give card, spacer, card, spacer, card, then stop at index 2. Two
            // games give card, spacer, card, spacer, leaving a trailing spacer. An empty list adds
            // nothing. smallCardComponent must be non-null here.
            addGameItem(moduleBean!!.moduleId, list[index])
            if (index == 2) {
                break
            }
            addPlaceholderView()
        }
    }

    private fun addPlaceholderView() {
        // Zero width with weight 1 makes all spacers share the leftover row width equally,
        // spreading the wrap-content cards across it.
        container!!.addView(
            View(rootView.context),
            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        )
    }

    private fun addGameItem(moduleId: Int, bean: SmallCardGameBean) {
        // Inflated without a parent, so the root's XML layout params are not applied; the
        // wrap-content params are supplied when the view is added at the end.
        val view = inflater.inflate(R.layout.mini_top_sub_item_small_card, null)

        ImageHelper.loadDefaultImage(
            view.findViewById<ImageView>(R.id.iv_bg),
            bean.smallCard,
            R.drawable.mini_common_default_new_game_icon,
            R.drawable.mini_common_mask_game_icon
        )

        val iv = view.findViewById<ImageView>(R.id.iv_tag)
        val params = ImageTagParams(0, DensityUtils.dp(R.dimen.mini_widgets_base_size_44), 0, 0)
        // Label 1 shows the new tag and label 2 the hot tag; any other value hides the tag view.
        when (bean.label) {
            1 -> {
                iv.visibility = View.VISIBLE
                ImageHelper.applyTag(rootView.context, iv, rootView.context.getDrawable(R.drawable.mini_common_bg_new_small_label), params)
            }
            2 -> {
                iv.visibility = View.VISIBLE
                ImageHelper.applyTag(rootView.context, iv, rootView.context.getDrawable(R.drawable.mini_common_bg_hot_small_label), params)
            }
            else -> {
                iv.visibility = View.GONE
            }
        }

        val game = bean.quickgame
        view.findViewById<TextView>(R.id.tv_game_name).apply {
            typeface = Typeface.DEFAULT_BOLD
            text = game?.gameName
        }
        view.findViewById<TextView>(R.id.tv_play_count).apply {
            text = game?.gameTypeLabel
        }
        // On click, the download helper is started first and then the game is launched; a null
        // quickgame is passed through unchanged to both.
        view.setOnClickListener {
            val requestInfo = DownloadRequest(
                pkgName = game?.pkgName,
                trace = moduleId.toString(),
                gameIndex = position,
                roomMode = 0,
                versionCode = game?.gameVersionCode,
                screenOrient = game?.screenOrient,
                downloadUrl = game?.downloadUrl,
                compressInfo = game?.rpkCompressInfo,
                rpkUrlType = game?.rpkUrlType
            ).apply {
                sourceType = "m_smallcard"
                gameps = game?.gameps
                // A recommendation sentence marks the click as recommended; the exposure items
                // apply the same rule, so both reports agree.
                recommend = if (game?.recommendSentence == null) "0" else "1"
                allowedLabel = moduleBean?.allowedLabel?.toString()
            }
            DownloadActionHelper.start(
                rootView.context, requestInfo
            )
            GameLauncher.launch(
                game
            )
        }

        container!!.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    override fun initViews(itemView: View) {
        headerView = itemView.findViewById(R.id.header)
        container = itemView.findViewById(R.id.ll_container)

        (itemView as? ExposureRelativeLayout)?.setDataProvider(object : ExposureCallback {

            override fun exposureHolder(): ExposureItemHolder? {
                return moduleBean?.let { bean ->
                    ModuleExposureHolder(bean.moduleId, position, bean.allowedLabel)
                }
            }

            // The index is ignored. Exposure mirrors the three-card cap of binding and skips
            // entries without a game, but it keeps their original slot. If slot 1 has no game,
            // items are reported with positions "0" and "2".
            override fun exposureItems(index: Int): List<ExposureItem>? {
                // Returns null before any module is bound, so no items are reported yet.
                val bean = moduleBean ?: return null
                val list = bean.smallCardComponent
                val exposureItems = mutableListOf<ExposureItem>()
                for (sub in list!!.indices) {
                    if (sub >= 3) break

                    val subViewData = list[sub]
                    val game = subViewData.quickgame ?: continue
                    exposureItems.add(
                        ExposureGameItem(
                            pkgName = game.pkgName,
                            position = sub.toString(),
                            recommend = if (game.recommendSentence == null) "0" else "1",
                            gameps = game.gameps
                        )
                    )
                }
                return exposureItems
            }

            // Neither a tag nor a separate container is supplied; both callbacks return null
            // regardless of input.
            override fun exposureTag(index: Int): String? {
                return null
            }

            override fun exposureContainer(): ViewGroup? {
                return null
            }
        })
    }

    companion object
}
