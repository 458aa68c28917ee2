/*
 * Shows up to three ad-free privilege cards in one row and reports a tap on a card, or on its
 * exchange button, to onViewClick with that card's index 0 to 2. The layout is inflated in init,
 * but the three card fields are only looked up and wired in onFinishInflate, so bindPrivileges
 * fills nothing until then. Cards with no matching config are made invisible rather than gone, so
 * the row keeps its spacing.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.bean.AdFreePrivilegeConfig

/**
 * 去广告卡片 流式布局，代表一整行三个卡片，点击事件 onViewClick
 */

class AdPrivilegeCardFlowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var firstCardView: AdPrivilegeCardView? = null
    private var secondCardView: AdPrivilegeCardView? = null
    private var thirdCardView: AdPrivilegeCardView? = null

    private var configList: List<AdFreePrivilegeConfig>? = null

    /**
     * Receives the tapped card's index; while null, taps do nothing.
     */
    var onViewClick: ((Int) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mini_view_ad_privilege_card_flow, this)
    }

    fun bindPrivileges(privileges: List<AdFreePrivilegeConfig>?, coins: Int) {

        configList = privileges

        // The order of this list fixes the index passed to bindConfig, and that index selects each
        // card's colour and artwork.
        val cards = listOf(firstCardView, secondCardView, thirdCardView)
        // With two configs, cards 0 and 1 are bound and shown, then drop(2) below hides only the
        // third card; a null list binds none and hides all three; a fourth config finds no card
        // through getOrNull and is ignored.
        privileges?.forEachIndexed { index, item ->
            cards.getOrNull(index)?.apply {
                bindConfig(item, index, coins)
                isVisible = true
            }
        }
        // 多余的卡片隐藏（保留占位）
        cards.drop(privileges?.size ?: 0).forEach { it?.isInvisible = true }
    }




    override fun onFinishInflate() {

        super.onFinishInflate()

        firstCardView = findViewById(R.id.view1)
        secondCardView = findViewById(R.id.view2)
        thirdCardView = findViewById(R.id.view3)

        // The card body and its exchange button report the same index, so the receiver cannot tell
        // which of the two was tapped.
        firstCardView?.setOnClickListener {
            onViewClick?.invoke(0)
        }

        firstCardView?.setOnExchangeBtnClick {

            onViewClick?.invoke(0)
        }

        secondCardView?.setOnClickListener {

            onViewClick?.invoke(1)
        }

        secondCardView?.setOnExchangeBtnClick {

            onViewClick?.invoke(1)
        }

        thirdCardView?.setOnClickListener {

            onViewClick?.invoke(2)
        }

        thirdCardView?.setOnExchangeBtnClick {

            onViewClick?.invoke(2)
        }
    }
}
