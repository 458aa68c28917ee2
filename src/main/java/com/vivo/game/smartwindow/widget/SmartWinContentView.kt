/*
 * Root container of the smart window's content. It inserts children past popup containers at the
 * requested index, and it logs and swallows touch dispatch failures. It also mirrors system UI
 * visibility changes to winManager. After attaching to a window, it uses reflection to update the
 * root's back dispatcher context.
 */
package com.vivo.game.smartwindow.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout

import com.vivo.game.smartwindow.SmartWinServiceImpl

import org.joor.Reflect

import com.vivo.ic.VLog

@SuppressLint("ViewConstructor")
class SmartWinContentView(
    context: Context,
    val winManager: SmartWinServiceImpl
) : FrameLayout(context) {

    override fun addView(
        child: View?,
        index: Int,
        params: ViewGroup.LayoutParams?
    ) {
        // skip popup containers at the requested position
        val add2Index = if (index < 0 || index >= childCount) {
            index
        } else {
            var childIndex = index
            do {
                if (getChildAt(childIndex) !is SmartWinPopupContainer) {
                    break
                }
                childIndex++
            } while (childIndex != childCount)
            childIndex
        }

        super.addView(child, add2Index, params)
    }


    fun fixDispatcherIfNeeded() {
        // 系统为Android 15时，需要通过反射来更新WindowOnBackInvokedDispatcher中的context，
        // 否则会出现NullPointerException
        if (Build.VERSION.SDK_INT != 35) {
            return
        }

        // Posted so the parent chain up to the root exists by the time it runs; any failure is
        // only logged.
        post {
            try {
                // find the top parent
                var top: ViewParent = parent
                // Climbs until a parent has no parent of its own, which is the root of the
                // window's view hierarchy.
                while (top.parent != null) {
                    top = top.parent
                }
                val wrap = Reflect.on(top)
                wrap.call("getOnBackInvokedDispatcher").call("updateContext", winManager.fakeActivity)
            } catch (e: Throwable) {
                VLog.e("vgameSmartWin", "fix WindowOnBackInvokedDispatcher NullPointerException failed", e)
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.dispatchTouchEvent(ev)
        } catch (e: Throwable) {
            VLog.e("vgameSmartWin", "SmartWinContentView dispatchTouchEvent failed", e)
            true
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        fixDispatcherIfNeeded()
    }

    override fun setSystemUiVisibility(visibility: Int) {
        super.setSystemUiVisibility(visibility)
        winManager.setSystemUiVisibility2(visibility)
    }
}
