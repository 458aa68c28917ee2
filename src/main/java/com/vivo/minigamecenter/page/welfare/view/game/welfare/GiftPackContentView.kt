/*
 * Shows one gift pack as a title, an instruction line with an end date, a set of prop item views
 * and a list of copyable codes. The init block inflates the layout and wires the code adapter, and
 * bind fills every part from a GiftPackContentData; bind can be called again for new data. The
 * title and the code rows are chosen from codesVisible, canReceive, hasInventory, limitCount and
 * the pack's code list. Tapping a code goes from the adapter's onCopy callback through onCodeClick
 * to copyCode.
 */
package com.vivo.minigamecenter.page.welfare.view.game.welfare

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.ui2.DoubleClickChecker
import app.welfare2.CopyCodeAdapter
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.ClipboardUtils
import com.vivo.minigamecenter.core.util.DateFormatUtils
import com.vivo.minigamecenter.core.util.setRoundRadius
import com.vivo.minigamecenter.page.welfare.bean.GiftPack
import com.vivo.minigamecenter.page.welfare.bean.PropInfo
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import content.GiftPackContentData

class GiftPackContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The view fields are nullable because they are looked up after inflation, and every use goes
     * through a safe call, so a missing view is skipped rather than failing.
     */
    private var titleView: TextView? = null
    private var instructionView: TextView? = null
    private var giftsLayout: GiftPackFlexLayout? = null
    private var codesView: RecyclerView? = null
    private var codeAdapter: CopyCodeAdapter? = null

    init {
        // Must run before setupCodeList, since codesView is only found here and the adapter would
        // otherwise never be attached.
        initView()
        setupCodeList()
    }

    fun bind(item: GiftPackContentData) {
        // A null pack returns without touching any view, so whatever an earlier bind showed stays
        // on screen.
        val giftPack = item.pack ?: return

        setTitle(item, giftPack)
        setupInstruction(giftPack)
        // Prop views from an earlier bind are removed before the current ones are appended.
        setupGiftPackContent(giftPack)
        setupGiftCodeList(item)
    }

    fun initView() {
        LayoutInflater
            .from(context)
            .inflate(R.layout.mini_view_gift_pack_content, this)
        setPadding(
            DisplayUtils.dpToPx(context, 28f), 0,
            DisplayUtils.dpToPx(context, 28f), 0
        )
        titleView = findViewById(R.id.title)
        instructionView = findViewById(R.id.instruction)
        giftsLayout = findViewById<GiftPackFlexLayout>(R.id.gifts)?.apply {
            setRoundRadius(
                ColorUtils.getColorFromResource(
                    R.color.mini_welfare_dialog_gift_pack_content_bg_color
                ),
                DisplayUtils.dpToPx(context, 13f)
            )
        }
        codesView = findViewById(R.id.codes)
    }

    fun setupCodeList() {
        codeAdapter = CopyCodeAdapter().apply {
            onCopy = ::onCodeClick
        }

        codesView?.apply {
            adapter = codeAdapter
            layoutManager = SuperLinearLayoutManager(context)
        }
    }

    private fun onCodeClick(codeText: String) {
        copyCode(codeText)
    }

    fun setTitle(giftPackItem: GiftPackContentData, giftPack: GiftPack) {
        titleView?.text = getTitleText(giftPackItem, giftPack)
    }

    fun getTitleText(giftPackItem: GiftPackContentData, giftPack: GiftPack): String? {
        // codesVisible is checked first. Otherwise an empty pack with canReceive 0 shows the
        // pack's own context text, and any other case shows the fixed congratulation string.
        return when {
            giftPackItem.codesVisible -> getTitle(giftPack)
            isEmptyCodes(giftPack) -> giftPack.context
            else -> "恭喜获得以下礼包"
        }
    }

    fun isEmptyCodes(giftPack: GiftPack): Boolean {
        // A null canReceive counts as not empty.
        return giftPack.canReceive?.let {
            it == 0 && giftPack.giftPackCodeList.isNullOrEmpty()
        } ?: false
    }

    fun getTitle(giftPack: GiftPack): String? {
        return when {
            // canReceive 0 wins over hasInventory. If neither matches, the pack's context is
            // returned and may be null.
            giftPack.canReceive == 0 -> getCongratulationsText(giftPack)
            giftPack.hasInventory == true -> "恭喜获得以下礼包"
            else -> giftPack.context
        }
    }

    fun getCongratulationsText(giftPack: GiftPack): String {
        return if (giftPack.giftPackCodeList.isNullOrEmpty()) {
            giftPack.context ?: ""
        } else {
            // Used only when codes exist, and it fills receiveCount into the string resource.
            context.getString(
                R.string.mini_welfare_gift_pack_congratulations,
                giftPack.receiveCount
            )
        }
    }

    private fun setupInstruction(giftPack: GiftPack) {
        instructionView?.text = context.getString(
            R.string.mini_welfare_gift_pack_dialog_content_desc,
            "使用说明：${giftPack.instruction}",
            DateFormatUtils.formatDate(giftPack.endTime ?: 0L)
        )
    }

    private fun setupGiftPackContent(giftPack: GiftPack) {
        giftsLayout?.removeAllViewsInLayout()
        giftPack.propInfoList?.forEach {
            addPropView(it)
        }
        // Both removeAllViewsInLayout and addViewInLayout skip requesting a layout, so the layout
        // pass and redraw are triggered once here after all props are added.
        requestLayoutGifts()
    }

    fun requestLayoutGifts() {
        giftsLayout?.run {
            requestLayout()
            invalidate()
        }
    }

    fun addPropView(propInfo: PropInfo?) {
        GiftPackContentChildView(context).apply {
            layoutParams = LayoutParams(-1, -2)
            bindProp(propInfo)
            // Index -1 appends the view. The -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and true
            // stops each add from requesting its own layout.
            giftsLayout?.addViewInLayout(
                this, -1, ViewGroup.LayoutParams(-1, -2), true
            )
        }
    }

    private fun setupGiftCodeList(giftPackItem: GiftPackContentData) {
        val giftPack = giftPackItem.pack ?: return

        codesView?.visibility = when {
            giftPackItem.codesVisible -> VISIBLE
            else -> GONE
        }

        // The adapter only gets a new list while codes are visible.
        if (giftPackItem.codesVisible) {
            val codeList = buildCodeList(giftPack)

            codeAdapter?.submitList(codeList)
        }
    }

    fun buildCodeList(giftPack: GiftPack): List<String> {
        val result = mutableListOf<String>()

        giftPack.giftPackCodeList?.let { result.addAll(it) }

        when {
            // The delay tip takes priority, so a pack that matches both cases gets one tip row and
            // no placeholders. Example: limitCount 3, one code, canReceive 0 and hasInventory null
            // gives the code followed by two no-limit placeholder rows.
            shouldShowDelayTip(giftPack) -> {
                result.add(context.getString(R.string.mini_welfare_gift_pack_code_delay_tip))
            }

            shouldFillPlaceholders(giftPack) -> {
                fillPlaceholderCodes(result, giftPack, result.size)
            }
        }

        // Returns a read-only copy of the list that was built.
        return result.toList()
    }

    fun shouldShowDelayTip(giftPack: GiftPack): Boolean {
        return giftPack.canReceive == 1 && giftPack.hasInventory == true
    }

    fun shouldFillPlaceholders(giftPack: GiftPack): Boolean {
        // A null limit counts as 0, so no placeholders are added.
        val limitCount = giftPack.limitCount ?: 0L
        val currentCount = giftPack.giftPackCodeList?.size ?: 0
        return limitCount > 0 && currentCount < limitCount
    }

    fun fillPlaceholderCodes(
        result: MutableList<String>,
        giftPack: GiftPack,
        startIndex: Int
    ) {
        val placeholderText = getPlaceholderCode(giftPack)
        val totalLimit = giftPack.limitCount ?: 0L

        // An Int until a Long gives a LongRange. This adds limitCount minus startIndex rows, and
        // none when startIndex is already at or above the limit.
        for (i in startIndex until totalLimit) {
            result.add(placeholderText)
        }
    }

    fun getPlaceholderCode(giftPack: GiftPack): String {
        return when {
            // Packs with stock get the unreach tip, and all other packs get the no-limit tip.
            giftPack.hasInventory == true -> {
                context.getString(R.string.mini_welfare_gift_pack_code_unreach_tip)
            }

            else -> {
                context.getString(R.string.mini_welfare_gift_pack_code_no_limit_tip)
            }
        }
    }

    fun copyCode(code: String) {
        // A rapid repeat tap is dropped before the clipboard write and the toast.
        if (DoubleClickChecker.isDoubleClick()) return
        ClipboardUtils.copyText(context, code)
        Toast.makeText(context, "兑换码已复制，快去兑换吧", Toast.LENGTH_SHORT).show()
    }

    companion object
}
