/*
 * Dispatches an incoming launch intent to the right screen, then closes this activity. Deep links
 * are tried first. Unless the splash is skipped, interception and preprocessing run next. Whether
 * the privacy terms have been shown then decides between the main screen and the splash route.
 * Each branch ends by finishing this activity.
 */
package com.vivo.minigamecenter.core.utils.router

import android.app.Activity
import android.net.Uri
import android.os.Bundle

import com.vivo.minigamecenter.core.utils.PrivacyPolicy
import com.vivo.minigamecenter.routerapi.solution.navigation
import launcher.MainActivityLauncher
import app.router.VRouter

class RouterActivity : Activity() {

    fun isIgnorePrivacyLink(): Boolean {
        return try {
            val data = intent?.data
            if (data != null && data.scheme == "vmini") {
                when (data.path) {
                    "/envelope" -> true
                    "/h5" -> {
                        if (!PrivacyPolicy.isPrivacyAgreed()) {
                            false
                        } else {
                            val h5Url = data.getQueryParameter("url")
                            if (h5Url.isNullOrEmpty()) {
                                false
                            } else {
                                // The url value is parsed as a URI of its own, so ignorePrivacy is
                                // read from the embedded link, not from the vmini link.
                                val parsedUrl = Uri.parse(h5Url)
                                val ignorePrivacy = parsedUrl.getQueryParameter("ignorePrivacy")
                                ignorePrivacy == "1"
                            }
                        }
                    }

                    else -> false
                }
            } else {
                false
            }
        } catch (_: Exception) {
            false
        }
    }

    fun openMainAndFinish() {
        MainActivityLauncher.start(this)
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Handle deep links before anything else
        if (DeepLinkHandler.handle(this, intent)) {
            finish()
            return
        }

        // When the splash is skipped, interception and preprocessing are bypassed and the main
        // screen opens at once.
        if (!PrivacyPolicy.isSplashSkipped()) {

            if (InterceptRouter.intercept(this, intent)) {
                finish()
                return
            }

            IntentPreprocessor.process(intent)

            val privacyShown = PrivacyPolicy.isPrivacyShown()

            // 未展示过隐私条款的情况下，打开短链接
            if (!privacyShown) {
                if (isIgnorePrivacyLink()) {
                    MainActivityLauncher.start(this)
                } else {
                    VRouter.navigation(this, "splash") {
                        // Copies action, data, extras and flags onto the splash intent, so the
                        // splash receives the original launch request; copy failures are only
                        // printed.
                        interceptor = {
                            try {
                                it.action = intent.action
                                it.data = intent.data
                                intent.extras?.let {
                                    extras -> it.putExtras(extras)
                                }
                                it.flags = intent.flags
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } else {
                MainActivityLauncher.start(this)
            }
            finish()
        } else {
            openMainAndFinish()
        }
    }
}
