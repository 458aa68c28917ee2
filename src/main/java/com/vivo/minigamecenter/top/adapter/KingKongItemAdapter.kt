/*
 * Binds a capped list of KingKongBean entries into RecyclerView cells. Tapping a cell opens one of
 * four game list pages, chosen by the bean's type, and then reports the click. onCreateViewHolder
 * inflates each cell and, on large screens, rebuilds it into a horizontal card with a rounded
 * shadow. onBindViewHolder fills in the icon and name, wires the click and registers exposure.
 * getItemCount caps how many beans are shown, so beans past maxItemCount are never bound. The
 * constructor context is used for inflating, routing, string lookup and image loading, and it must
 * be an Activity because cell creation casts it.
 */
package com.vivo.minigamecenter.top.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.game.center.core.utils.DensityUtils2
import base.game.center.core.utils.DeviceUtils
import base.game.center.core.utils.image.ImageLoader
import base.game.center.core.utils.report.data.DataReporter
import base.game.center.core.utils.report.exposure.ExposureHelper
import app.router.VRouter
import com.vivo.minigamecenter.top.R.drawable as DrawableRes
import com.vivo.minigamecenter.top.R.id as IdRes
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.R.string as StringRes
import base.game.center.widget.common.utils.CollectionUtils
import base.game.center.widget.utils.RecyclerViewUtils
import base.ui.kit.style.utils.TextViewUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.top.bean.KingKongBean
import com.vivo.minigamecenter.widgets.shadow.ShadowLayout

class KingKongItemAdapter(val context: Context, private val kingKongList: List<KingKongBean>, private val maxItemCount: Int) : RecyclerView.Adapter<KingKongItemAdapter.KingKongViewHolder>() {
    interface KingKongItemClickListener
    var mItemClickListener: KingKongItemClickListener? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Gap between the name and the icon in the large-screen layout: 12dp on compact screens and
     * 24dp otherwise, returned in pixels for the given context.
     */
    fun getIconMargin(context: Context): Int {
        return if (DeviceUtils.isCompactScreen(context)) {
            DensityUtils2.dp2px(context, 12f)
        } else {
            DensityUtils2.dp2px(context, 24f)
        }
    }


    override fun onBindViewHolder(holder: KingKongViewHolder, position: Int) {
        // position stays below getItemCount, which never exceeds the list size, so this index is
        // always in range.
        val bean = kingKongList[position]
        holder.itemView.setOnClickListener {
            // Types 1 to 4 each open a fixed route; any other type opens nothing, but the click is
            // still reported below.
            when (bean.type) {
                1 -> {
                    VRouter.navigation(context, "/newGame")
                }
                2 -> {
                    VRouter.navigation(context, "/netGame")
                }
                3 -> {
                    VRouter.navigation(context, "/cacheGame")
                }
                4 -> {
                    // The interceptor adds a source-type tag and the localized good-games title as
                    // extras on the outgoing intent.
                    VRouter.navigation(context, "/highQualityGames") {
                        interceptor = { intent: Intent ->
                            intent.putExtra("module_source_type", "m_goodgame")
                            intent.putExtra("module_name", context.getString(StringRes.mini_top_good_games_title))
                        }
                    }
                }
            }
            // Runs after the navigation call for every type, including unknown ones.
            trackGuideClick(bean.id, bean.type)
        }
        ImageLoader.loadImage(context, holder.icon, bean.icon, DrawableRes.mini_common_default_game_icon)
        TextViewUtils.setNightMode(holder.icon, 0)
        // Alpha is lowered to 0.9 only in night mode; the day branch does not set it back.
        if (TextViewUtils.isNightMode(context)) {
            holder.icon.alpha = 0.9f
        }
        holder.nameView.text = bean.name
        RecyclerViewUtils.setTalkBackText(holder.itemView, bean.name)
        ExposureHelper.bindExposure(holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KingKongViewHolder {
        // Inflated without a parent, so the root's layout_ attributes in the XML are not applied;
        // the large-screen branch sets the inner layout's size in code.
        val itemView = inflater.inflate(LayoutRes.mini_top_sub_item_kingkong_position, null)
        val shadowLayout = itemView.findViewById<ShadowLayout>(IdRes.shadow_layout)
        // Large screens get 16dp corners with the shadow on; other screens get radius 0 and no
        // shadow.
        shadowLayout.setCornerRadius(if (DeviceUtils.isLargeScreen(itemView.context as Activity)) DensityUtils2.dp2px(itemView.context, 16f) else 0)
        shadowLayout.setShadowEnabled(DeviceUtils.isLargeScreen(itemView.context as Activity))
        if (DeviceUtils.isLargeScreen(itemView.context as Activity)) {
            // On large screens the item is laid out horizontally: name first, icon to its right
            val item_layout = itemView.findViewById<RelativeLayout>(IdRes.rl_king_kong_item)
            item_layout.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The card fills the width and is a fixed 70dp tall.
            item_layout.layoutParams.height = DensityUtils2.dp2px(itemView.context, 70f)
            item_layout.setBackgroundResource(DrawableRes.mini_top_shape_bg_king_kong)
            item_layout.gravity = Gravity.CENTER_HORIZONTAL
            val item_icon_image = itemView.findViewById<View>(IdRes.iv_king_kong_icon)
            val iconImageLayoutParams = item_icon_image.layoutParams as RelativeLayout.LayoutParams
            // The icon moves from horizontally centered to the right of the name, vertically
            // centered, with getIconMargin as its left gap and a fixed 50dp square size.
            iconImageLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL)
            iconImageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            iconImageLayoutParams.addRule(RelativeLayout.RIGHT_OF, IdRes.tv_king_kong_name)
            iconImageLayoutParams.leftMargin = getIconMargin(itemView.context)
            iconImageLayoutParams.width = DensityUtils2.dp2px(itemView.context, 50f)
            iconImageLayoutParams.height = DensityUtils2.dp2px(itemView.context, 50f)
            val item_title = itemView.findViewById<MiniGameTextView>(IdRes.tv_king_kong_name)
            val params = item_title.layoutParams as RelativeLayout.LayoutParams
            // The title drops its BELOW and CENTER_HORIZONTAL rules so it sits vertically
            // centered, and the icon's RIGHT_OF rule then places the icon after it.
            params.removeRule(RelativeLayout.BELOW)
            params.removeRule(RelativeLayout.CENTER_HORIZONTAL)
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            item_title.setTextSize(14f)
            item_title.setHanYiTypeface(60)
        }
        return KingKongViewHolder(itemView)
    }

    fun setOnItemClickListener(listener: KingKongItemClickListener) {
        mItemClickListener = listener
    }

    // Reports a click on a guide entry; the position is zero-based
    private fun trackGuideClick(guideId: Int, type: Int) {
        // Values are nullable because guide_NAME stays null when the type is not 1 to 4.
        val map: HashMap<String, String?> = HashMap()
        var typeString: String? = null
        map["guide_id"] = guideId.toString()
        when (type) {
            1 -> {
                typeString = context.getString(StringRes.mini_top_new_game)
            }
            2 -> {
                typeString = context.getString(StringRes.mini_top_net_game)
            }
            3 -> {
                typeString = context.getString(StringRes.mini_top_cache_game)
            }
            4 -> {
                typeString = context.getString(StringRes.mini_top_good_game)
            }
        }
        map["guide_NAME"] = typeString
        // Derived from the type, not the adapter position; for example, type 3 gives "2".
        map["guide_position"] = (type - 1).toString()
        DataReporter.report("001|013|01|113", 2, map)
    }

    override fun getItemCount(): Int {
        return if (!CollectionUtils.isEmpty(kingKongList)) {
            // The result is the smaller of size and cap; for example, 6 beans with maxItemCount 4
            // show 4 cells.
            if (kingKongList.size <= maxItemCount) kingKongList.size else maxItemCount
        } else {
            0
        }
    }

    class KingKongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemLayout: RelativeLayout?
        var icon: ImageView
        var nameView: TextView

        /**
         * The three views are looked up once per holder, so each bind reuses them.
         */
        init {
            itemLayout = itemView.findViewById(IdRes.rl_king_kong_item)
            icon = itemView.findViewById(IdRes.iv_king_kong_icon)
            nameView = itemView.findViewById(IdRes.tv_king_kong_name)
        }
    }

    companion object
}
