package com.vivo.minigamecenter.core.util

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat

/** Lets a bottom bar draw behind the navigation bar and take its inset. */
object SystemBarUtils {
    fun setupNavigationBar(view: View) {
        WindowInsetsHelper.setEdgeToEdgeFlags(view.context as? Activity)
        ViewCompat.requestApplyInsets(view)
    }
}
