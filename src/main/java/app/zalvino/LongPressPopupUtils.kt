/*
 * Attaches a long-press popup to game item views and styles a keyword inside a TextView.
 * setupLongPressListener records where each press went down and, on long click, hands those
 * coordinates to ListPopupHelper.showPopupAt; highlightKeywordSpans rebuilds the view's text as a
 * SpannableString with one color and weight for the keyword and another for the text around it.
 */
package app.zalvino

import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.font.util.FontLoader
import app.evtenia.CommonHybridDataModel2
import com.vivo.minigamecenter.page.welfare.view.TypefaceSpanFactory
import com.vivo.minigamecenter.core.bean.GameBean
import util.range.NumberUtils

// 长按弹窗工具类

fun bindLongPressPopup(view: View?, bean: GameBean?, source: String?) {
    setupLongPressListener(view, source, bean?.pkgName, bean?.isLand, bean?.gameType)
}

fun setupLongPressListener(view: View?, source: String?, pkgName: String?, isLand: Boolean?, gameType: Int?) {
    // Returns without attaching listeners when the view is null, when
    // CommonHybridDataModel2.isTalneLixSupported is false for its context, or when gameType is
    // anything but 1, null included.
    view ?: return
    if (!CommonHybridDataModel2.isTalneLixSupported(view.context)) return
    // 仅游戏类型为 1 时启用长按弹窗
    if (gameType == null || gameType != 1) return

    // Both lambdas share this array: the touch listener writes it and the long-click listener
    // reads it, so the popup uses the latest ACTION_DOWN position in view coordinates.
    val itemTouchEventXY = FloatArray(2)
    view.setOnTouchListener { v: View, event: MotionEvent ->
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            itemTouchEventXY[0] = event.x
            itemTouchEventXY[1] = event.y
        }
        // Returning false leaves the event unconsumed, so the view's own handling, long-click
        // detection included, still runs; this listener replaces any touch listener already set on
        // the view.
        false
    }
    view.setOnLongClickListener {
        ListPopupHelper.showPopupAt(view, itemTouchEventXY, source, pkgName, isLand)
        true
    }
}

fun TextView.highlightKeywordSpans(start: Int, length: Int, normal: Int, highlight: Int) {
    val spannableString = SpannableString(text)
    // With a 10-character text, start 2 and length 3, and clampToLength returning 5, the spans are
    // normal on 0..2, highlight on 2..5 and normal on 5..10. start must lie within the text, or
    // setSpan throws IndexOutOfBoundsException.
    val adjustedEnd = NumberUtils.clampToLength(start + length, spannableString.length)

    // 高亮关键字
    spannableString.setSpan(
        ForegroundColorSpan(highlight), start, adjustedEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE 
    )
    // 关键字之前恢复正常颜色
    spannableString.setSpan(
        ForegroundColorSpan(normal), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE 
    )
    // 恢复正常颜色
    spannableString.setSpan(
        ForegroundColorSpan(normal),
        adjustedEnd,
        spannableString.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE 
    )

    // 设置字体粗细
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Only API 28 and above get the weight spans: 400 before and after the keyword, 500 on it;
        // older versions change colors only.
        spannableString.setSpan(
            FontLoader.getTypefaceByWeight(400)?.let {
                TypefaceSpanFactory.createTypefaceSpan(it)
            }, 
            0,
            start,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE 
        )
        spannableString.setSpan(
            FontLoader.getTypefaceByWeight(500)
                ?.let {
                    TypefaceSpanFactory.createTypefaceSpan(
                        it
                    )
                },
            start,
            adjustedEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE 
        )
        spannableString.setSpan(
            FontLoader.getTypefaceByWeight(400)
                ?.let {
                    TypefaceSpanFactory.createTypefaceSpan(
                        it
                    )
                },
            adjustedEnd,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE 
        )
    }

    text = spannableString
}

/** The object form that most callers use, with their argument names. */
object LongPressPopupUtils {
    /**
     * The forwarders name the top-level functions by full package, because an unqualified call
     * inside this object would resolve to the member of the same name and recurse.
     */
    fun bindLongPressPopup(view: View?, bean: GameBean?, source: String?) =
        app.zalvino.bindLongPressPopup(view, bean, source)

    fun setupLongPressListener(view: View?, source: String?, pkgName: String?, isLand: Boolean?, gameType: Int?) =
        app.zalvino.setupLongPressListener(view, source, pkgName, isLand, gameType)

    /** keywordEnd is the keyword's length, as the callers pass it. */
    fun highlightKeywordSpans(textView: TextView, keywordStart: Int, keywordEnd: Int, keywordColorNormal: Int, keywordColorPressed: Int) =
        textView.highlightKeywordSpans(keywordStart, keywordEnd, keywordColorNormal, keywordColorPressed)
}
