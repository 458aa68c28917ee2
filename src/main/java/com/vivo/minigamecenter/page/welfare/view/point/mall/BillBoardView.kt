/*
 * Shows a single billboard image that opens its link through the "/h5" route when tapped. initView
 * must run first: it makes the view visible, finds the cover image, wires the click and supplies
 * the ListContainer this layout reads. bindData then stores the data and loads the image into that
 * cover. The click handler, the container and the intent interceptor all read the stored viewData
 * when they run, so they follow the latest bind.
 */
package com.vivo.minigamecenter.page.welfare.view.point.mall

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import app.image2.ImageLoader
import app.image2.ImageOptions
import lifecycle.ContextAliveChecker
import app.report.welfare.TabCardItem
import app.report.welfare.WelfareReport
import app.router.VRouter
import app.router.dsl.PathRouteBuilder
import com.vivo.minigamecenter.routerapi.solution.navigation
import app.welfare2.BillBoardViewData
import ui.ViewUtils

internal class BillBoardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ExposureConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating at construction puts the cover into this view, so initView can find it.
     */
    init {
        View.inflate(context, R.layout.mini_welfare_point_mall_bill_board_view, this)
    }

    private var viewData: BillBoardViewData? = null
    private var coverView: ImageView? = null

    fun bindData(viewData: BillBoardViewData) {
        // The data is stored before the context check, so clicks and the container see the new
        // data even when the image load is skipped.
        this.viewData = viewData
        if (!ContextAliveChecker.isAlive(context)) {
            return
        }
        val options = ImageOptions.Builder().setLoaderType(2)
            .setUrl(viewData.billBoard.imageUrl)
            .setPlaceholderId(R.drawable.mini_welfare_point_mall_default_picture)
            .setErrorId(R.drawable.mini_welfare_point_mall_default_picture).build()
        // If initView has not run, coverView is null and no image is loaded.
        coverView?.let { ImageLoader.getInstance().load(it, options) }

    }

    fun initView() {
        ViewUtils.setViewVisibility(this, View.VISIBLE)
        coverView = findViewById(R.id.cover)
        coverView?.setOnClickListener {
            VRouter.navigation(context, "/h5") { buildNavigation(this) }
            WelfareReport.reportTabCardClick(viewData)
        }
        coverView?.let { it.setClickAnim() }
        // The container has no child group and no rows. Its extras wrap the current data, and its
        // title is the hash code of the link, or null when no data or link is present.
        setDataProvider(object : ListContainer {
            override fun getContainer(): ViewGroup? {
                return null
            }

            override fun getExtras(): ExtraInfo? {
                return viewData?.let {
                    TabCardItem(
                        it
                    )
                }
            }

            override fun getTitle(index: Int): String? {
                return viewData?.billBoard?.linkUrl?.hashCode()?.toString()
            }

            override fun getRowItems(rowIndex: Int): List<JsonSource> =
                emptyList()
        })
    }

    private fun buildNavigation(navigationBuilder: PathRouteBuilder) {
        navigationBuilder.interceptor = { intent: Intent ->
            putLinkExtras(
                intent
            )
        }
    }

    private fun putLinkExtras(intent: Intent) {
        val hybridUrl: String? = viewData?.billBoard?.linkUrl
        // The url extra is null when nothing has been bound yet.
        intent.putExtra("url", hybridUrl)
        intent.putExtra("enableFontMultiple", true)
    }
}
