/*
 * Renders one exchange-mall card as a view. A subclass supplies the layout, and the constructor
 * inflates it. initViews then looks up the background, cover, name and action views, styles them,
 * and wires both the card and the action view to openH5Page. bindData stores the item and fills in
 * the cover image and name. openH5Page opens the item's link through the router and reports the
 * click, while the stored data also feeds the exposure provider set up in initViews.
 */
package com.vivo.minigamecenter.page.welfare.view.point.mall

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.WindowModeUtils
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.util.setRoundRadius
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import lifecycle.ContextAliveChecker
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import app.touch.feedback.PressFeedbackListener
import ui.text.applyTextSize
import app.image2.ImageLoader
import app.image2.ImageOptions
import app.router.VRouter
import com.vivo.minigamecenter.routerapi.solution.navigation
import ui.ViewUtils
import app.welfare2.SimpleItemViewData
import app.report.welfare.PrizeCardItem
import app.report.welfare.WelfareReport

/**
 * 积分兑换商城条目
 * 一张图片+一个商品名（或者商品名在图片中）+launch
 */
abstract class PointMallItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExposureConstraintLayout(context, attrs, defStyleAttr) {
    private var backgroundView: View? = null
    private var coverImage: AppCompatImageView? = null
    private var nameText: MiniGameTextView? = null
    var actionView: MiniGameTextView? = null

    /**
     * Last bound item, read later by openH5Page and the exposure provider; it stays null until
     * bindData runs, so an unbound card sends a null link extra and getExtras returns null.
     */
    var data: SimpleItemViewData? = null
    /**
     * True only when the device has a non-excluded fold width and is in split-screen mode; it is
     * set in initViews and not read in this class.
     */
    var needChangeFontSize = false

    init {
        // Runs inside the base constructor, so getLayoutId is called before any subclass property
        // is initialized and must not depend on them.
        inflateContent()
    }

    abstract fun getLayoutId(context: Context?): Int

    ////////////////////////////////////
    ///////////// BIND /////////////////
    ////////////////////////////////////
    @CallSuper
    open fun bindData(viewData: SimpleItemViewData) {
        this.data = viewData
        val item = viewData.simpleItem

        // coverImage and nameText stay null until initViews has run, and the safe calls then skip
        // loading the image and setting the name.
        loadImage(
            context,
            coverImage,
            item.imageUrl,
            R.drawable.mini_welfare_point_mall_item_default
        )
        nameText?.text = item.itemName
    }

    ////////////////////////////////////
    ////////// INNER STRUCTURE /////////
    ////////////////////////////////////
    fun inflateContent() {
        inflate(context, getLayoutId(context), this)
    }

    fun initViews() {
        val deviceUtils = DeviceUtils
        needChangeFontSize = deviceUtils.isNonExcludedFoldWidth(context) &&
                WindowModeUtils.isSplitScreenMode(context)

        ViewUtils.setNightMode(this, 0)
        PressFeedbackListener.attachTo(this, 0.6f)
        backgroundView = findViewById<View>(R.id.bg)?.apply {
            setRoundRadius(
                ColorUtils.getColorFromResource(R.color.mini_color_point_mall_item_bg),
                DisplayHelper.getPixelSizeById(R.dimen.mini_size_12)
            )
        }
        coverImage = findViewById(R.id.cover)
        nameText = findViewById(R.id.name)
        actionView = findViewById<MiniGameTextView>(R.id.action)?.apply {
            setOnClickListener {
                openH5Page()
            }
            setClickAnim()

            // The last argument to applyTextSize is 3 only on a non-excluded fold width in
            // split-screen mode, and 4 in every other case.
            if (deviceUtils.isNonExcludedFoldWidth(context)) {
                if (WindowModeUtils.isSplitScreenMode(context)) {
                    applyTextSize(this, 12f, 3)
                } else applyTextSize(this, 12f, 4)
            } else {
                applyTextSize(this, 12f, 4)
            }
        }
        setOnClickListener {
            openH5Page()
        }
        initChildViews()
        // Exposure provider: every row reports the bound item's id as its title and wraps the item
        // in a PrizeCardItem as extras, with no container and no row items; before binding, both
        // title and extras are null.
        setDataProvider(object : ListContainer {
            override fun getContainer(): ViewGroup? = null

            override fun getTitle(row: Int): String? {
                return this@PointMallItemView.data?.simpleItem?.itemId?.toString()
            }

            override fun getExtras(): ExtraInfo? {
                return this@PointMallItemView.data?.let {
                    PrizeCardItem(it)
                }
            }

            override fun getRowItems(row: Int): List<JsonSource> {
                return emptyList()
            }
        })
    }

    abstract fun initChildViews()

    open fun openH5Page() {
        VRouter.navigation(context, "/h5") {
            interceptor = {
                it.putExtra("url", data?.simpleItem?.linkUrl)
                it.putExtra("enableFontMultiple", true)
            }
        }
        WelfareReport.reportPrizeClick(data)
    }

    fun loadImage(
        context: Context,
        image: ImageView?,
        url: String?,
        @DrawableRes placeholderId: Int
    ) {
        // Skips loading when the context is no longer alive; placeholderId is used only as the
        // error image, and a null image view loads nothing.
        if (!ContextAliveChecker.isAlive(context)) return
        val options = ImageOptions.Builder()
            .setLoaderType(2)
            .setUrl(url)
            .setErrorId(placeholderId)
            .build()
        image?.let { ImageLoader.getInstance().load(it, options) }
    }
}
