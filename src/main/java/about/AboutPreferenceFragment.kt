/*
 * Builds the about screen from an XML preference resource and wires up its entries. Two version
 * summaries are filled in, one from the hybrid SDK's platform info and one from an installed
 * package. Three click handlers each report a button index through GyButtonReporter, then open a
 * routed web page or an external privacy page. All setup runs from onCreatePreferences, after
 * inflation.
 */
package about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.router.VRouter
import app.router.dsl.PathRouteBuilder
import com.vivo.minigamecenter.routerapi.solution.navigation
import app.util5.AppLaunchHelper
import com.vivo.minigamecenter.R
import hybrid.HybridSdk

class AboutPreferenceFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The vendor fork's r1(true) (its list style) has no member in the served PreferenceFragmentCompat.
        // Preferences must be inflated before the bind calls below, or findPreference finds
        // nothing.
        setPreferencesFromResource(R.xml.mini_game_about_preference, rootKey)
        // Each bind step looks up its preference by a key held in string resources. A missing
        // preference is skipped through the safe call, so a key absent from the XML leaves that
        // entry unwired instead of crashing.
        bindEngineVersion()
        bindApfVersion()
        bindAboutPreference()
        bindComplainPreference()
        bindClearPreference()
    }

    private fun bindAboutPreference() {
        findPreference<Preference>(getString(R.string.mini_about_key_about_see))?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { handleAboutClick(it) }
    }

    /**
     * The report goes out before navigation, so it is sent even when routing throws, and any
     * routing exception is swallowed. Returning true marks the click as handled, so the preference
     * runs no default action.
     */
    private fun handleAboutClick(preference: Preference): Boolean {
        GyButtonReporter.reportBtnZero()
        try {
            VRouter.navigation(
                requireContext(),
                "/h5/noNight"
            ) { buildNoNightRoute(this) }
        } catch (ignored: Exception) {
        }
        return true
    }

    private fun bindComplainPreference() {
        findPreference<Preference>(getString(R.string.mini_about_key_complain))?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { handleComplainClick(it) }
    }

    /**
     * Reports button 1 and then opens the webview route, with the complaint page URL and font
     * scaling added by buildComplainRoute.
     */
    private fun handleComplainClick(preference: Preference): Boolean {
        GyButtonReporter.reportBtnOne()
        try {
            VRouter.navigation(
                requireContext(),
                "/webview"
            ) { buildComplainRoute(this) }
        } catch (ignored: Exception) {
        }
        return true
    }

    private fun bindClearPreference() {
        findPreference<Preference>(getString(R.string.mini_about_key_clear))?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { handleClearClick(it) }
    }

    /**
     * Reports button 4 rather than 2 or 3, then opens the privacy page outside the app.
     */
    private fun handleClearClick(preference: Preference): Boolean {
        GyButtonReporter.reportBtnFour()
        openPrivacyPage()
        return true
    }

    /**
     * Returns early when the fragment is detached or the SDK gives no platform info, which leaves
     * the summary from the XML untouched. A null versionName shows a fallback string instead of a
     * number.
     */
    private fun bindEngineVersion() {
        val context = context ?: return
        val info = HybridSdk.getPlatformInfo(context) ?: return
        val version = StringBuilder().apply {
            if (info.versionName == null) {
                append(getString(R.string.mini_mine_no_mini_game_plat))
            } else {
                append(info.versionName.toString())
            }
        }
        findPreference<Preference>(getString(R.string.mini_about_key_engine_version))?.setSummary(
            version.toString()
        )
    }

    /**
     * Visibility is set on both branches, so the entry's state never depends on the XML default
     * once a preference is found.
     */
    private fun bindApfVersion() {
        val pref = findPreference<Preference>(getString(R.string.mini_about_key_apf_engine_version))
            ?: return
        val version = apfVersion
        // A null or empty version hides the entry and sets no summary.
        if (version.isNullOrEmpty()) {
            pref.isVisible = false
        } else {
            pref.isVisible = true
            pref.summary = "" + version
        }
    }

    /**
     * Recomputed on every read. It is null when the fragment is detached or the package is not
     * installed; otherwise it is whatever AppLaunchHelper.getVersionName returns.
     */
    val apfVersion: String?
        get() {
            val pm = context?.packageManager ?: return null
            return if (AppLaunchHelper.isPackageInstalled("com.vivo.apf", pm))
                AppLaunchHelper.getVersionName(
                    context,
                    "com.vivo.apf"
                ) else null
        }

    /**
     * A null package manager means the fragment is detached, and nothing happens.
     */
    private fun openPrivacyPage() {
        try {
            val pm = context?.packageManager ?: return
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                data =
                    Uri.parse("https://privacy.gamehub.example/#/application?key=YOUR_PRIVACY_APP_KEY")
            }
            // Starting only when some activity resolves the VIEW intent avoids
            // ActivityNotFoundException when no browser can handle the URL.
            if (intent.resolveActivity(pm) != null) {
                startActivity(intent)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * The route builders set an interceptor lambda on the PathRouteBuilder. That lambda puts the
     * target page under the "url" extra of the Intent it is handed.
     */
    private companion object {
        fun buildNoNightRoute(navigation: PathRouteBuilder) {
            navigation.interceptor = { intent -> putNoNightUrl(intent) }
        }

        fun putNoNightUrl(intent: Intent) {
            intent.putExtra(
                "url",
                "https://site.gamehub.example/gameactivity/wk230117b7eb4b32?ignoreDark=1"
            )
        }

        fun buildComplainRoute(navigation: PathRouteBuilder) {
            navigation.interceptor = { intent -> putComplainExtras(intent) }
        }

        fun putComplainExtras(intent: Intent) {
            intent.putExtra(
                "url",
                "https://faq.gamehub.example/faqstatic/index.html?appCode=tousujubao&directDoFeedback=true#/df"
            )
            // The complaint route also sets enableFontMultiple to true, as WebLinkSpan does for
            // its webview links.
            intent.putExtra("enableFontMultiple", true)
        }
    }
}
