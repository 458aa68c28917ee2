/*
 * Forwards the launching intent's data URI onward, then finishes in both branches. When
 * TouristModeManager.isAgreedCached() is true, it starts the activity that VRouter maps to
 * "/main"; otherwise it opens the "splash" path.
 */
package com.vivo.minigamecenter.appwidget.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.router.VRouter
import app.router.dsl.openPath
import app.util5.TouristModeManager

class AppWidgetRouterActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent?.data
        if (TouristModeManager.isAgreedCached()) {
            val intentRouter = Intent(this, VRouter.findActivityClass("/main"))
            // 主程序传递信息参数
            intentRouter.data = data
            startActivity(intentRouter)
        } else {
            VRouter.openPath(this, "splash") {
                // The interceptor copies the same URI onto the intent built for splash, and any
                // exception thrown there is only printed.
                interceptor = { intent ->
                    try {
                        intent.data = data
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            }
        }
        finish()
    }
}
