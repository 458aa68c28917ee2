/*
 * Shows the app's cache size and clears it on demand, with a counting-down animation and a success
 * toast. When the view is created, the grid container and the clear button are sized for the
 * device type, and a cache-size load is started for the context's cache directory. The size and
 * unit arrive through a LiveData observer, which writes them into text views. The clear button's
 * handler reads the number back from that same size view, so the displayed text is the shared
 * state that decides whether clearing and the animation run.
 */
package com.vivo.minigamecenter.page.monitor.spaceclean

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.IntEvaluator
import android.animation.ValueAnimator
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.shortcut.ShortcutReporter
import app.util5.DisplayHelper
import com.bumptech.glide.Glide
import com.torviria.widget.responsive.VGridConstraintLayout
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.core.util.SoundPlayer
import com.vivo.minigamecenter.core.util.setBottomMargin
import com.vivo.minigamecenter.widget.UninstallOptTipView
import style.applyButtonStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SpaceCleanFragment : Fragment(R.layout.mini_fragment_space_clean) {

    private var sizeText: TextView? = null
    private var unitText: TextView? = null
    private var statusText: TextView? = null
    private var gridLayout: VGridConstraintLayout? = null
    private var clearButton: TextView? = null

    /**
     * Read from the hosting activity's intent in onCreate. It is null when there is no activity or
     * no extra, and it is passed as is to ShortcutReporter on every resume and on every clear tap.
     */
    private var sourceType: String? = null

    private val viewModel: SpaceCleanViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sourceType = activity?.intent?.getStringExtra("sourceType")
    }

    override fun onResume() {
        super.onResume()
        ShortcutReporter.reportSourceClose(sourceType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sizeText = view.findViewById(R.id.tv_size)
        unitText = view.findViewById(R.id.tv_unit)
        statusText = view.findViewById(R.id.tv_status)

        // Large screens and tablets get a 24dp offset with grid indent. Other devices drop the
        // indent and zero the padding so content spans the full width.
        gridLayout = view.findViewById<VGridConstraintLayout?>(R.id.cl_container)?.apply {
            if (DeviceUtils.isPureLargeScreen() || DeviceUtils.isPureTablet()) {
                setOffset(DisplayHelper.dipToPx(24F))
                setGridIndent(true)
            } else {
                setGridIndent(false)
                setPadding(0, 0, 0, 0)
            }
        }
        view.findViewById<UninstallOptTipView>(R.id.top_tip)?.setText(
            listOf(
                UninstallOptTipView.Properties(
                    content = "Acme小游戏仅29MB",
                    color = R.color.mini_uninstall_opt_tip_color,
                    weight = 400
                ),
                UninstallOptTipView.Properties(
                    content = "（约5张图片大小）",
                    color = R.color.mini_widgets_secondary_color,
                    weight = 500
                ),
                UninstallOptTipView.Properties(
                    content = "极省空间，可放心保留~",
                    color = R.color.mini_uninstall_opt_tip_color,
                    weight = 400
                )
            )
        )

        // The size text set here is later parsed by getSizeValue. A value that is not a plain
        // integer, such as "1.5", makes the clear tap skip the animation and the success toast.
        viewModel.getSpaceSize().observe(viewLifecycleOwner) { spaceSize: SpaceSize ->
            sizeText?.text = spaceSize.size
            unitText?.text = spaceSize.unit
            statusText?.setText(R.string.mini_space_clean_app_data)
        }

        // The pad check comes first, so a device that is both a pad and a pure large screen gets
        // adjustClearButton's sizing rather than the fixed 310dp width.
        view.findViewById<TextView?>(R.id.btn_clear)?.apply {
            applyButtonStyle()
            if (DeviceUtils.isPadDevice()) {
                adjustClearButton(this)
            } else if (DeviceUtils.isPureLargeScreen()) {
                layoutParams.also {
                    it.width = DisplayHelper.dipToPx(310F)
                    layoutParams = it
                }
            }
            setOnClickListener {
                onClearClick()
            }
        }.also { clearButton = it }

        // Skipped when the fragment has no context, so the size views keep their layout defaults.
        context?.let {
            viewModel.loadCacheSize(it.cacheDir.toString())
        }
    }

    /**
     * Only pads react to rotation. Landscape gives a 388dp width with a 44dp bottom margin, and
     * portrait gives 310dp with 60dp. Any other orientation value leaves the button unchanged, and
     * the 46dp height from adjustClearButton is kept.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (DeviceUtils.isPadDevice()) {
            when (newConfig.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    clearButton?.apply {
                        layoutParams = layoutParams.also {
                            it.width = DisplayHelper.dipToPx(388F)
                        }
                    }
                    clearButton?.setBottomMargin(DisplayHelper.dipToPx(44F))
                }
                Configuration.ORIENTATION_PORTRAIT -> {
                    clearButton?.apply {
                        layoutParams = layoutParams.also {
                            it.width = DisplayHelper.dipToPx(310F)
                        }
                    }
                    clearButton?.setBottomMargin(DisplayHelper.dipToPx(60F))
                }
            }
        }
    }

    /**
     * Sets a 46dp height on pads. Cars get a 310dp width with a 60dp bottom margin, and other pads
     * get 388dp with 44dp. A later rotation on a pad replaces these values by orientation, whether
     * or not it is a car.
     */
    private fun adjustClearButton(view: View?) {
        view?.layoutParams = view?.layoutParams?.also {
            it.height = DisplayHelper.dipToPx(46F)
            it.width =
                if (DeviceUtils.isCar()) {
                    DisplayHelper.dipToPx(310F)
                } else {
                    DisplayHelper.dipToPx(388F)
                }
        }
        view?.setBottomMargin(
            if (DeviceUtils.isCar()) {
                DisplayHelper.dipToPx(60F)
            } else {
                DisplayHelper.dipToPx(44F)
            }
        )
    }

    private fun onClearClick() {
        ShortcutReporter.reportSourceShow(sourceType)

        // When the display already reads exactly "0", only the empty-state toast is shown and the
        // disk cache is not touched.
        if (sizeText?.text == "0") {
            context?.let { context ->
                Toast.makeText(context, "暂未产生应用数据，无需清理~", Toast.LENGTH_SHORT).show()
            }
            return
        }

        // Tied to the fragment's lifecycle, so it is cancelled when the fragment is destroyed.
        // Glide's disk cache clear has to run off the main thread, so it runs on IO; the animation
        // then starts back on the main dispatcher.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                Glide.get(requireContext()).clearDiskCache()
            }
            val size = getSizeValue()
            if (size > 0) {
                statusText?.setText(R.string.mini_space_clean_checking)
                // Count the displayed size down to zero
                ValueAnimator.ofInt(size, 0).apply {
                    // For example, a size of 25 counts down over 2000ms, while a size of 8 counts
                    // down over 1000ms.
                    duration = if (size > 10) {
                        2000L
                    } else {
                        1000L
                    }
                    setEvaluator(IntEvaluator())
                    // Makes the numbers change slowly at first and speed up as the count nears
                    // zero.
                    interpolator = AccelerateInterpolator()
                    addUpdateListener {
                        val value = it.animatedValue as Int
                        sizeText?.text = value.toString()
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        // The status text is restored after the count reaches zero. The toast and
                        // the sound are skipped if the fragment has lost its context by then.
                        override fun onAnimationEnd(animation: Animator) {
                            statusText?.setText(R.string.mini_space_clean_app_data)
                            context?.let { context ->
                                Toast.makeText(context, "清理成功~", Toast.LENGTH_SHORT).show()
                                SoundPlayer.playSound()
                            }
                        }
                    })
                }.start()
            }
        }
    }

    /**
     * Returns 0 when the size view is missing or its text does not parse as an Int, which turns
     * the animation off in onClearClick.
     */
    private fun getSizeValue(): Int {
        return try {
            sizeText?.text?.toString()?.toIntOrNull() ?: 0
        } catch (e: Exception) {
            0
        }
    }
}
