/*
 * Clips an image view to a rounded rectangle whose radius, corner selection and optional
 * system-radius scaling come from XML attributes or from setRound. One ViewOutlineProvider is
 * created on first need and kept in outlineProvider. It calls computeOutline whenever the
 * framework asks for the outline, so the geometry is always built from the current size and
 * fields. Outline clipping is turned on once a provider exists and is switched off only by
 * setRound(0f).
 */
package com.vivo.minigamecenter.common.widgets

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import com.torviria.core.utils.G2CornerUtil
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.adaptRadius

public class RoundedImageView : AppCompatImageView {

    /**
     * Radius in pixels; computeOutline truncates it to an Int for edge offsets, so 7.6f becomes 7.
     */
    private var roundSize: Float = 0f
    /**
     * Chooses which corners stay rounded by how computeOutline enlarges the outline; a value with
     * no branch there leaves the outline untouched.
     */
    private var roundGravity: Int = 0

    private var needFollowSystemRadius: Boolean = false

    /**
     * Kept so the provider is built at most once, whether readAttributes or setRound gets there
     * first.
     */
    private var outlineProvider: ViewOutlineProvider? = null

    constructor(context: Context) : super(context) {
        // Without attributes no provider is installed, so the image stays unclipped until setRound
        // receives a nonzero radius.
        readAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        readAttributes(attrs)
    }

    private fun setupOutlineProvider() {
        if (outlineProvider == null) {
            setOutlineProvider(object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    computeOutline(view, outline)
                }
            }.also { outlineProvider = it })
        }
        // Setting an outline alone does not clip drawing; this flag makes the view's content
        // follow it.
        setClipToOutline(true)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.mini_common_widgets_RoundedImageView, 0, 0
        ).run {
            roundGravity =
                getInteger(R.styleable.mini_common_widgets_RoundedImageView_mini_common_widgets_roundGravity, 0)
            roundSize =
                getDimension(R.styleable.mini_common_widgets_RoundedImageView_mini_common_widgets_roundSize, 0f)

            needFollowSystemRadius =
                getBoolean(R.styleable.mini_common_widgets_RoundedImageView_mini_common_widgets_needFollowSystemRadius, false)
            // The XML size is rescaled by adaptRadius only when the flag is set; radii passed
            // later to setRound are stored without this adjustment.
            if (needFollowSystemRadius) {
                roundSize = adaptRadius(roundSize, context)
            }

            // Runs even when roundSize is 0, so every view inflated from XML clips to its outline.
            setupOutlineProvider()
            recycle()
        }
    }

    private fun computeOutline(view: View, outline: Outline) {
        val w = view.width
        val h = view.height
        val r = roundSize.toInt()
        // The G2CornerUtil corner path is used only when it reports support for this size and
        // radius; otherwise a plain round rect is set.
        val isG2Support = G2CornerUtil.isAlgorithmG2Support(
            this.width.toFloat(), this.height.toFloat(), roundSize
        )
        // Each gravity value extends the outline past some edges so the corners there stay square.
        when (roundGravity) {
            0 -> {
                if (isG2Support) {
                    G2CornerUtil.setOutLineG2RoundRect(outline, 0, 0, w, h, r.toFloat(), this)
                } else {
                    outline.setRoundRect(0, 0, w, h, r.toFloat())
                }
            }

            // Example: w=100, h=40, r=8 gives the rect (0,0,100,48). Its bottom edge lies 8px
            // below the view, so the bottom corners are cut off and only the top two stay rounded.
            1 -> {
                if (isG2Support) {
                    G2CornerUtil.setOutLineG2RoundRect(outline, 0, 0, w, h + r, r.toFloat(), this)
                } else {
                    outline.setRoundRect(0, 0, w, h + r, r.toFloat())
                }
            }

            2 -> {
                if (isG2Support) {
                    G2CornerUtil.setOutLineG2RoundRect(outline, 0, 0, w + r, h, r.toFloat(), this)
                } else {
                    outline.setRoundRect(0, 0, w + r, h, r.toFloat())
                }
            }

            8 -> {
                if (isG2Support) {
                    G2CornerUtil.setOutLineG2RoundRect(outline, 0, 0 - r, w, h, r.toFloat(), this)
                } else {
                    outline.setRoundRect(0, 0 - r, w, h, r.toFloat())
                }
            }

            4 -> {
                if (isG2Support) {
                    G2CornerUtil.setOutLineG2RoundRect(outline, 0 - r, 0, w, h, r.toFloat(), this)
                } else {
                    outline.setRoundRect(0 - r, 0, w, h, r.toFloat())
                }
            }

            32 -> {
                if (isG2Support) {
                    G2CornerUtil.setOutLineG2RoundRect(outline, 0 - r, 0, w, h + r, r.toFloat(), this)
                } else {
                    outline.setRoundRect(0 - r, 0, w, h + r, r.toFloat())
                }
            }

            16 -> {
                if (isG2Support) {
                    G2CornerUtil.setOutLineG2RoundRect(outline, 0, 0, w + r, h + r, r.toFloat(), this)
                } else {
                    outline.setRoundRect(0, 0, w + r, h + r, r.toFloat())
                }
            }

            // Both the top and left edges move out by r, so only the bottom-right corner stays
            // rounded.
            64 -> {
                if (isG2Support) {
                    G2CornerUtil.setOutLineG2RoundRect(
                        outline, 0 - r, 0 - r, w, h, r.toFloat(), this
                    )
                } else {
                    outline.setRoundRect(
                        0 - r, 0 - r, w, h, r.toFloat()
                    )
                }
            }
        }
    }

    public fun setRound(round: Float) {
        // NaN is stored without changing clipping or invalidating, and because NaN never equals
        // anything, the next call always counts as a change.
        if (round.isNaN()) {
            this.roundSize = round
            return
        }
        val roundSizeIsChanged = roundSize != round
        roundSize = round
        val noRadius = round == 0f
        // Zero turns clipping off but keeps the provider, so a later nonzero radius only has to
        // turn clipping back on.
        if (noRadius) {
            setClipToOutline(false)
        } else {
            if (outlineProvider == null) {
                setOutlineProvider(object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        computeOutline(view, outline)
                    }
                }.also { outlineProvider = it })
            }
            setClipToOutline(true)
        }
        // An unchanged radius skips the outline recomputation, while the clipping state above is
        // still applied.
        if (roundSizeIsChanged) {
            invalidateOutline()
        }
    }
}
