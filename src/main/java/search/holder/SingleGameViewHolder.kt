/*
 * Binds one search-result game to a row: its icon, its name with either a play-count and label
 * block or a single title, its size, a partly colored description, and an install or download
 * status button. initView looks up and styles every view once, and wires the exposure layout to a
 * provider that reads the last bound item. bindData then fills those views for each item. The
 * downloading toast is gated by a stored preference that is cleared after the toast is shown.
 */
package search.holder

import com.vivo.minigamecenter.R
import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.image.ImageLoader
import app.search3.SearchPreferences
import app.util4.SystemInfoUtils
import app.util5.AppLaunchHelper
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import app.util5.TextWidthUtils
import app.util5.WorkerThread
import ui.ViewUtils
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.core.utils.LayoutSizeUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.search.SearchResourceIds
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer

class SingleGameViewHolder(parent: ViewGroup, listViewType: Int) : BaseViewHolder<SingleGameItem>(parent, listViewType) {

    /**
     * This is the last bound item, kept so the exposure provider set in initView reports the
     * extras and meta of whatever the row currently shows.
     */
    private var item: SingleGameItem? = null

    override fun bindData(data: TypedItem?, position: Int) {
        // A null item leaves the row unchanged; a non-null item that is not a SingleGameItem
        // throws on the cast.
        data ?: return
        val singleGameInfo = data as SingleGameItem
        item = singleGameInfo
        ImageLoader.loadImageWithPlaceholderSize(icon, singleGameInfo.icon, com.vivo.minigamecenter.search.SearchDrawableRes.mini_common_default_game_icon, com.vivo.minigamecenter.search.SearchDrawableRes.mini_common_mask_game_icon)
        // An empty or null play count switches to the single-title layout. Otherwise the two-line
        // block shows the name, the formatted play count and the type label, and the single title
        // is hidden.
        if (TextUtils.isEmpty(singleGameInfo.playCountDesc)) {
            gameInfoLayout?.visibility = View.GONE
            titleSingle?.visibility = View.VISIBLE
            titleSingle?.text = singleGameInfo.gameName
        } else {
            gameInfoLayout?.visibility = View.VISIBLE
            titleSingle?.visibility = View.GONE
            title?.text = singleGameInfo.gameName
            playCount?.text = String.format(DisplayHelper.getStringById(R.string.mini_common_play_num), singleGameInfo.playCountDesc)
            label?.text = singleGameInfo.gameTypeLabel
        }

        // The size is multiplied by 1024 before formatting, so a size of 2048 reaches
        // formatFileSize as 2097152.
        size?.text = SystemInfoUtils.formatFileSize(rootView.context, singleGameInfo.size * 1024L)

        val s = SpannableString(rootView.context.getText(R.string.mini_game_search_apk_game_desc))
        // This colors characters 0 to 10 of the description, so the string resource must be at
        // least ten characters long or setSpan throws.
        s.setSpan(ForegroundColorSpan(rootView.context.resources.getColor(R.color.mini_widgets_color_apk_game_status_download)), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        desc?.text = s

        // The status is updated only when pkgName is non-empty; otherwise the status views keep
        // whatever an earlier bind set on this recycled row.
        singleGameInfo.pkgName?.takeIf { it.isNotEmpty() }?.let { pkg ->
            if (AppLaunchHelper.isPackageInstalled(pkg, rootView.context.packageManager)) {
                apkStatusLayout?.let { ViewUtils.setVisibility(it, View.VISIBLE) }
                apkStatus?.let { ViewUtils.setVisibility(it, View.VISIBLE) }
                apkStatusLayout?.setBackgroundResource(com.vivo.minigamecenter.search.SearchDrawableRes.mini_common_apk_game_status_open)
                apkStatus?.text = rootView.context.getText(R.string.mini_common_apk_game_status_open)
                apkStatus?.setTextColor(rootView.resources.getColor(R.color.mini_widgets_color_apk_game_status_download))
            } else {
                // When the game is not installed, the state depends on whether a second, fixed
                // package is installed. Without it the button always offers download; with it
                // downloadStatus picks the state.
                if (AppLaunchHelper.isPackageInstalled("com.vivo.game", rootView.context.packageManager)) {
                    // A downloadStatus of 1 or 500 shows downloading, 4 shows open, and any other
                    // value offers download.
                    if (singleGameInfo.downloadStatus == 1 || singleGameInfo.downloadStatus == 500) {
                        apkStatusLayout?.setBackgroundResource(com.vivo.minigamecenter.search.SearchDrawableRes.mini_common_apk_game_status_download)
                        apkStatus?.text = rootView.context.getText(R.string.mini_common_apk_game_status_downloading)
                        apkStatus?.setTextColor(rootView.resources.getColor(R.color.mini_widgets_color_white))
                        // The toast depends on a stored flag, which resetDownloading clears
                        // through the worker thread once the toast has been shown.
                        if (SearchPreferences.isShowDownloadingToast()) {
                            Toast.makeText(rootView.context, R.string.mini_game_search_game_center_downloading, Toast.LENGTH_SHORT).show()
                            // 防止频繁显示downloading
                            WorkerThread.post { resetDownloading() }
                        }
                    } else {
                        if (singleGameInfo.downloadStatus == 4) {
                            apkStatusLayout?.setBackgroundResource(com.vivo.minigamecenter.search.SearchDrawableRes.mini_common_apk_game_status_open)
                            apkStatus?.text = rootView.context.getText(R.string.mini_common_apk_game_status_open)
                            apkStatus?.setTextColor(rootView.resources.getColor(R.color.mini_widgets_color_apk_game_status_download))
                        } else {
                            apkStatusLayout?.setBackgroundResource(com.vivo.minigamecenter.search.SearchDrawableRes.mini_common_apk_game_status_download)
                            apkStatus?.text = rootView.context.getText(R.string.mini_common_apk_game_status_goto_download)
                            apkStatus?.setTextColor(rootView.resources.getColor(R.color.mini_widgets_color_white))
                        }
                    }
                } else {
                    apkStatusLayout?.setBackgroundResource(com.vivo.minigamecenter.search.SearchDrawableRes.mini_common_apk_game_status_download)
                    apkStatus?.text = rootView.context.getText(R.string.mini_common_apk_game_status_goto_download)
                    apkStatus?.setTextColor(rootView.resources.getColor(R.color.mini_widgets_color_white))
                }
            }
        }
    }

    /**
     * Looks up every view once per holder; bindData only writes into the fields set here.
     */
    override fun initView(itemView: View) {
        gameInfoLayout = itemView.findViewById(SearchResourceIds.layout_game_info)
        icon = itemView.findViewById(SearchResourceIds.iv_game_icon)
        title = itemView.findViewById(SearchResourceIds.tv_title)
        label = itemView.findViewById(SearchResourceIds.tv_label)
        // The label gets its rounded background in the label color here, and is made visible
        // below, once rather than on every bind.
        label?.let {
            it.setRoundBackground(
                DisplayHelper.getPixelSizeById(R.dimen.mini_size_3),
                DisplayHelper.getColorById(R.color.mini_widgets_color_label_bg)
            )
        }
        playCount = itemView.findViewById(SearchResourceIds.tv_play_count)
        desc = itemView.findViewById(SearchResourceIds.tv_desc)
        titleSingle = itemView.findViewById(SearchResourceIds.tv_title_single)
        size = itemView.findViewById(SearchResourceIds.tv_game_size)
        apkStatusLayout = itemView.findViewById(SearchResourceIds.layout_apk_game_status)
        apkStatus = itemView.findViewById(SearchResourceIds.tv_apk_game_status)

        rootView3 = itemView.findViewById(SearchResourceIds.item_root)
        rootView3?.setDefaultBackground()
        label?.let { ViewUtils.setVisibility(it, View.VISIBLE) }
        TextWidthUtils.setWidthForViews(3, apkStatus)
        // The non-null assertion makes the status layout required, so a layout without it throws
        // here.
        addExtraView(apkStatusLayout!!)

        // The cast requires the item view's context to be an Activity. On a tablet in full screen,
        // the icon becomes a square sized to the bottom bar's height.
        if (DeviceUtils.isTabletFullscreen(itemView.context as Activity)) {
            icon?.layoutParams?.width = LayoutSizeUtils.getBottomBarHeight(itemView.context)
            icon?.layoutParams?.height = LayoutSizeUtils.getBottomBarHeight(itemView.context)
        }
        // Only exposure layouts get a data provider. It reads item when called, not when created,
        // so it follows each rebind.
        if (itemView is ExposureRelativeLayout) {
            itemView.setDataProvider(object : ListContainer {
                override fun getExtras(): ExtraInfo? = this@SingleGameViewHolder.item?.itemExtra

                override fun getContainer(): ViewGroup? = null

                override fun getTitle(position: Int): String? {
                    return null
                }

                // Returns a one-element list holding the bound item's meta, or null when nothing
                // is bound or the meta is null.
                override fun getRowItems(position: Int): List<JsonSource>? {
                    item?.let {
                        it.itemMeta ?: return null
                        return arrayListOf(it.itemMeta!!)
                    }
                    return null
                }
            })
        }
    }
    /**
     * These fields are null until initView runs, and bindData reaches them only through safe
     * calls.
     */
    private var rootView3: ExposureRelativeLayout? = null
    private var gameInfoLayout: View? = null
    private var icon: ImageView? = null
    private var title: TextView? = null
    private var label: TextView? = null
    private var playCount: TextView? = null
    private var desc: TextView? = null

    private var titleSingle: TextView? = null
    private var size: TextView? = null
    private var apkStatusLayout: LinearLayout? = null
    private var apkStatus: TextView? = null

    companion object {
        /**
         * Turns off the downloading toast flag; bindData posts this right after showing the toast.
         */
        private fun resetDownloading() {
            SearchPreferences.saveShowDownloadingToast(false)
        }
    }
}
