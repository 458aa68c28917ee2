/*
 * Base dialog that inflates a shared frame holding a content container and a close button, then
 * fills the container from a subclass layout resource or, when there is none, from a view built in
 * code. onCreate wires the close button to dismiss the dialog, adds a click animation and a
 * content description, and then lets subclasses adjust the button. It also sets a stronger
 * background dim in night mode.
 */
package com.torviria.widget.voperationdialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import com.torviria.core.utils.VThemeIconUtils
import com.torviria.core.utils.VViewUtils

abstract class VOperationDialog(context: Context) : Dialog(context, R.style.torviria_operationdialog_style), OperationDialogDelegate {

    /**
     * These lookups are lazy, so they run on first use, which onCreate makes only after
     * setContentView has inflated these views.
     */
    private val containerLazy = lazy { findViewById<FrameLayout>(R.id.torviria_operationdialog_container) }
    val container get() = containerLazy.value

    private val closeLazy = lazy { findViewById<ImageButton>(R.id.torviria_operationdialog_close) }
    val close get() = closeLazy.value

    abstract val layoutId: Int

    open fun initCloseButton(button: ImageButton) {
        OperationDialogDelegate.Defaults.initCloseButton(this, button)
    }

    open fun createContentView(): View? {
        return OperationDialogDelegate.Defaults.createContentView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.torviria_operationdialog)
        container.clipChildren = false
        container.clipToPadding = false
        // -1 means no layout resource; the content view is then created in code
        val layoutView = layoutId.takeIf { it != -1 }?.let {
            LayoutInflater.from(container.context).inflate(it, container, true)
        }
        // Inflating with attachToRoot returns the container, which is never null, so this branch
        // runs only when layoutId is -1.
        if (layoutView == null) {
            val contentView = createContentView()
            if (contentView != null) {
                container.addView(contentView)
            }
        }
        close.setOnClickListener { dismiss() }
        VViewUtils.setClickAnimByTouchListener(close)
        close.contentDescription = getContentDescription()
        initCloseButton(close)
        window?.setDimAmount(if (VThemeIconUtils.isNightMode(context)) 0.6f else 0.3f)
    }
}
