/*
 * A billboard card that loads a cover image and opens its link through the "/h5" route when
 * tapped. initView must run before bind, because bind loads into coverView only after initView has
 * found it. Without a network connection, bind stores the data but loads no image.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.routerapi.solution.navigation
import imageloader.ImageLoader
import imageloader.ImageOptions
import network.ConnectionUtils
import app.router.VRouter
import ui.ViewUtils
import welfaredata.BillBoardData

class BillBoardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ExposureConstraintLayout(context, attrs, defStyle) {

    private var coverView: ImageView? = null

    private var viewData: BillBoardData? = null

    init {
        inflate(context, R.layout.mini_welfare_point_mall_bill_board_view, this)
    }

    fun bind(viewData: BillBoardData) {
        this.viewData = viewData
        // Offline, the image request is skipped entirely.
        if (ConnectionUtils.isNetworkAvailable(context)) {
            val opt = ImageOptions.Builder()
                .mode(2)
                .url(viewData.board()?.imageUrl)
                .placeholder(R.drawable.mini_welfare_point_mall_default_picture)
                .error(R.drawable.mini_welfare_point_mall_default_picture)
                .build()
            coverView?.let {
                ImageLoader.getInstance().load(it, opt)
            }
        }
    }

    fun initView() {
        ViewUtils.setViewVisibility(this, android.view.View.VISIBLE)
        coverView = findViewById(R.id.cover)
        coverView?.setOnClickListener {
            VRouter.navigation(context, "/h5") {
                // The link is read at tap time, so it follows the latest bind; before any bind,
                // the url extra is null.
                interceptor = { intent ->
                    intent.putExtra("url", viewData?.board()?.linkUrl)
                    intent.putExtra("enableFontMultiple", true)
                }
            }
        }
    }
}
