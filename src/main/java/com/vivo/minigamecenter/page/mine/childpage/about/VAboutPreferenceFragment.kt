/*
 * Builds the about screen: inflates R.xml.mini_game_about_preference through O1, fills in the two
 * version entries, and wires the about, complain and clear entries. Each entry is obtained by
 * passing a resource key string to H, and a null result leaves that entry unbound. Each click
 * handler records an AboutTracker event, opens a page through the router or an ACTION_VIEW intent,
 * and returns true to mark the click handled.
 */
package com.vivo.minigamecenter.page.mine.childpage.about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.m_2
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.utils.PackageUtils
import app.router.dsl.openPath
import l6.HybridAppHelper
import app.router.VRouter

class VAboutPreferenceFragment : m_2() {

    override fun E1(savedInstanceState: Bundle?, rootKey: String?) {
        J1(true)
        O1(R.xml.mini_game_about_preference, rootKey)
        // The bind steps are independent. One returning early, such as bindEngineVersion without a
        // context or hybrid info, does not stop the later ones.
        bindEngineVersion()
        bindApfVersion()
        bindAboutListener()
        setComplain()
        bindClearListener()
    }

    private fun bindClearListener() {
        val p: Preference? = H(getString(R.string.mini_about_key_clear))
        // Despite the key name, this entry only reports the clear event and opens the privacy
        // policy page.
        p?.setOnPreferenceClickListener { _ -> onClearPreferenceClick(this) }
    }

    private fun setComplain() {
        val p: Preference? = H(getString(R.string.mini_about_key_complain))
        p?.setOnPreferenceClickListener { _ -> openComplainPage(this) }
    }

    private fun bindAboutListener() {
        val p: Preference? = H(getString(R.string.mini_about_key_about_see))
        p?.setOnPreferenceClickListener { _ -> openAboutPage(this) }
    }

    private fun bindApfVersion() {
        val p: Preference? = H(getString(R.string.mini_about_key_apf_engine_version))
        p?.run {
            val ve = getApfEngineVersion()
            // c1 gets true only when a non-empty version name comes back. A detached fragment or
            // an uninstalled package yields null, which leads to c1(false).
            if (!ve.isNullOrEmpty()) {
                c1(true)
                // The builder wraps the single version string unchanged, so Y0 receives ve
                // exactly.
                Y0(StringBuilder().run {
                    append(ve)
                    toString()
                })
            } else {
                c1(false)
            }
        }
    }

    //获取apf引擎版本号
    private fun getApfEngineVersion(): String? {
        val context = context ?: return null
        val packageManager = context.packageManager ?: return null
        // The install check comes first, so getVersionName is only asked about a package that is
        // present.
        return if (PackageUtils.isPackageInstalled("com.vivo.apf", packageManager)) {
            PackageUtils.getVersionName(context, "com.vivo.apf")
        } else {
            null
        }
    }

    private fun bindEngineVersion() {
        val context = context ?: return
        // Without a context or hybrid info, the engine entry is left untouched.
        val info = HybridAppHelper.getHybridAppInfo(context) ?: return
        val version = StringBuilder().run {
            // A null platform falls back to the localized no-platform text. Otherwise the
            // platform's toString() is shown.
            if (info.platform == null) {
                append(getString(R.string.mini_mine_no_mini_game_plat))
            } else {
                append(info.platform.toString())
            }
            toString()
        }
        val p: Preference? = H(getString(R.string.mini_about_key_engine_version))
        p?.Y0(version)
    }

    private fun onClearPreferenceClick(fragment: VAboutPreferenceFragment): Boolean {
        AboutTracker.reportClear()
        fragment.openPrivacyPolicy()
        return true
    }

    private fun openComplainPage(fragment: VAboutPreferenceFragment): Boolean {
        AboutTracker.reportComplain()
        // requireContext() throws when the fragment is detached. The empty catch swallows that and
        // any routing error, and the click still counts as handled.
        try {
            val context = fragment.requireContext()
            VRouter.openPath(context, "/webview") {
                interceptor = {
                    it.putExtra("url", "https://faq.minigame.example/faqstatic/index.html?appCode=tousujubao&directDoFeedback=true#/df")
                    it.putExtra("enableFontMultiple", true)
                }
            }
        } catch (_: Exception) {
        }
        return true
    }

    private fun openAboutPage(fragment: VAboutPreferenceFragment): Boolean {
        AboutTracker.reportAbout()
        try {
            val context = fragment.requireContext()
            VRouter.openPath(context, "/webAbout")
        } catch (_: Exception) {
        }
        return true
    }

    private fun openPrivacyPolicy() {
        try {
            // Returns silently when the fragment has no context.
            val pm = context?.packageManager ?: return
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                data =
                    Uri.parse("https://privacy.minigame.example/#/application?key=YOUR_PRIVACY_APP_KEY")
            }
            // Starts the intent only if some activity can view the URL, so startActivity is not
            // reached when none exists. The catch absorbs any other failure.
            if (intent.resolveActivity(pm) != null) {
                startActivity(intent)
            }
        } catch (ex: Exception) {
        }
    }
}
