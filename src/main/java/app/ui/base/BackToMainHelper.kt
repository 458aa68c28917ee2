/*
 * Routes a deep link back to the main page while keeping where it came from. handleDeepLink reads
 * sourcePkg and sourceType from the link's query, uses "desktop" for either one when it is absent
 * or empty, and opens "/main" through VRouter. buildNavigation sets the route builder's
 * interceptor so that both values are put on the intent as extras.
 */
package app.ui.base

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.router.VRouter
import app.router.dsl.PathRouteBuilder
import app.router.dsl.openPath
import com.vivo.ic.VLog

object BackToMainHelper {

    fun buildNavigation(sourcePkg: String?, sourceType: String?,
                        navigation: PathRouteBuilder) {
        navigation.interceptor = { intent ->
            putSourceExtras(sourcePkg, sourceType, intent)
        }
    }

    private fun putSourceExtras(sourcePkg: String?, sourceType: String?, intent: Intent) {
        with(intent) {
            putExtra("sourcePkg", sourcePkg)
            putExtra("sourceType", sourceType)
        }
    }

    /**
     * A null intent or null data turns into the string "null", which lacks "main?", so the result
     * is then true whenever isVigourStyle is true.
     */
    fun isNotMainLink(isVigourStyle: Boolean, intent: Intent?): Boolean {
        return isVigourStyle && !intent?.data.toString().contains("main?")
    }

    fun handleDeepLink(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }
        var sourcePkg: String? = null
        var sourceType: String? = null
        // getQueryParameter throws for non-hierarchical URIs; the catch logs that and leaves both
        // values null so the defaults apply.
        try {
            val userData = intent?.data
            if (userData != null) {
                sourcePkg = userData.getQueryParameter("sourcePkg")
                sourceType = userData.getQueryParameter("sourceType")
                VLog.d("BackToMainHelper", "deepLink data:$userData")
            }
            VLog.d("BackToMainHelper", "sourcePkg:$sourcePkg sourceType:$sourceType")
        } catch (e: Exception) {
            VLog.e("BackToMainHelper", "query source params error ", e)
        }
        sourcePkg = if (TextUtils.isEmpty(sourcePkg)) {
            "desktop"
        } else sourcePkg
        sourceType = if (TextUtils.isEmpty(sourceType)) {
            "desktop"
        } else sourceType
        VRouter.openPath(context, "/main") {
            buildNavigation(sourcePkg, sourceType, this)
        }
    }
}
