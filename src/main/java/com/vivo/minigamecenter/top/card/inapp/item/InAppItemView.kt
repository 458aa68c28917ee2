/*
 * Base card that inflates a layout chosen by the subclass and binds one game: the picture with
 * click and long-press handling, a gift or charm tag, and a bottom view. The layout is inflated in
 * init through getLayoutResId, which therefore runs during base construction, before subclass
 * fields exist. Child views are found by bindChildViews. It is called from onFinishInflate for
 * cards inflated from XML, or by a factory after construction. bindViews lets subclasses add their
 * own lookups.
 */
package com.vivo.minigamecenter.top.card.inapp.item

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.widgets.GiftTagView
import app.image.ImageLoader
import quanotor.TopModuleAdapter
import app.zalvino.bindLongPressPopup
import app.top.module.ReportInfo

abstract class InAppItemView : ExposureConstraintLayout {

    private var background: ImageView? = null
    private var tipView: InAppTipView? = null
    private var giftTagView: GiftTagView? = null
    private var bottomView: InAppItemBottomView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        inflateLayout()
    }

    open fun bindData(
        position: Int,
        data: GameBeanWrapper,
        listener: TopModuleAdapter.OnItemClickListener?,
        moduleBean: TopModuleBean?,
        reportInfo: ReportInfo?,
        moduleIndex: Int
    ) {
        val quickgame = data.quickgame
        ImageLoader.loadImageWithPlaceholderSize(
            background,
            quickgame?.picture,
            DrawableIds.mini_top_in_app_default_bg,
            DrawableIds.mini_top_in_app_default_bg
        )
        // The click passes back this call's position and data, and a later bind replaces the
        // listener with fresh values.
        background?.setOnClickListener {
            listener?.onItemClick(position, data)
        }
        bindLongPressPopup(background, quickgame, "推荐")
        updateTags(quickgame)
        bottomView?.bind(quickgame)
    }

    private fun inflateLayout() {
        inflate(context, getLayoutResId(), this)
    }

    fun bindChildViews() {
        background = findViewById(R.id.iv_bg)
        tipView = findViewById(R.id.tip)
        giftTagView = findViewById(R.id.gift_tag)
        bottomView = findViewById(R.id.app_game_bottom_view)
        // bindViews runs last so subclasses can rely on the base children already being found.
        setDefaultBackground(this)
        bindViews()
    }

    open fun bindViews() {}

    open fun onViewDetached() {}

    abstract fun getLayoutResId(): Int

    fun updateTags(gameBean: GameBean?) {
        gameBean ?: return

        // A gift activity takes priority over the charm factor. With hasGiftActivity true and a
        // charmFactor set, only the gift tag shows, and a null flag counts as false.
        if (gameBean.hasGiftActivity == true) {
            giftTagView?.visibility = VISIBLE
            tipView?.visibility = GONE
            giftTagView?.setTagText(gameBean.giftPackDescription)
            return
        }
        val charmFactor = gameBean.charmFactor
        if (!charmFactor.isNullOrEmpty()) {
            giftTagView?.visibility = GONE
            tipView?.visibility = VISIBLE
            tipView?.setCharmFactor(charmFactor)
        } else {
            // With neither a gift nor a charm factor, both tags are hidden.
            giftTagView?.visibility = GONE
            tipView?.visibility = GONE
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindChildViews()
    }
}
