package com.vivo.minigamecenter.page.mine.childpage.about

import about.AboutPreferenceFragment
import about.WebLinkSpan
import android.app.Activity
import android.text.Spanned
import android.view.View
import app.router.VRouter
import app.router.dsl.openPath
import app.util5.AgreementUrls
import com.torviria.widget.about.VAboutView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.webview.CommonWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The about page, opened through "/about" as the settings list opens it. */
@RunWith(RobolectricTestRunner::class)

class AboutActivityTest {

    /**
     * Builds the page from the exact intent the router started, so the page gets whatever extras
     * the route sets. If "/about" started nothing, nextStartedActivity would be null and the page
     * would be built without the route's intent.
     */
    private fun openAbout(): AboutActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.openPath(from, "/about")
        return Robolectric.buildActivity(AboutActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    @Test
    fun showsNameVersionAndPreferenceListAndRegistrationRowOpensItsPage() {
        val activity = openAbout()
        val about = activity.findViewById<VAboutView>(R.id.about_view)
        // The expected name is the application label from the package manager, so the check holds
        // whatever label the build gives the app.
        assertEquals(activity.packageManager.getApplicationLabel(activity.applicationInfo).toString(),
            activity.findViewById<android.widget.TextView>(R.id.vigour_app_name).text.toString())
        // The version row is the formatted resource with the version as its one argument. Both
        // sides go through the same format string, so only the argument is being checked.
        assertEquals(activity.getString(R.string.mini_about_version, "2.6.6.0"),
            activity.findViewById<android.widget.TextView>(R.id.vigour_app_version).text.toString())
        assertEquals(activity.getString(R.string.mini_about_company), about.copyRightView.text.toString())

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.vigour_preference_container).visibility)
        // The preference list lives in a fragment inside the container, so the container's
        // visibility alone does not prove that rows exist.
        val list = (activity.supportFragmentManager.findFragmentById(R.id.vigour_preference_container) as AboutPreferenceFragment).listView
        // Platform version, "about this app", complaints and privacy centre; the engine row hides while the engine is not installed.
        assertEquals(4, list.adapter!!.itemCount)

        // The app's double-click guard (500 ms, wall clock) keeps one timestamp for all clicks, also a test's before.
        Thread.sleep(600)
        activity.findViewById<View>(R.id.icp_view).performClick()
        // nextStartedActivity takes the latest started intent off the shadow's queue, so each
        // started intent can be read only once.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CommonWebViewActivity::class.java.name, started.component!!.className)
        assertEquals("https://zhan.minigames.example/gameactivity/wk24040184a838cb", started.getStringExtra("url"))
    }

    @Test
    fun privacyLinkOpensThePolicyPage() {
        val activity = openAbout()
        val text = activity.findViewById<VAboutView>(R.id.about_view).agreementPolicyView.text as Spanned
        // The second WebLinkSpan in the agreement text is taken to be the privacy link; if the
        // link order in that text changes, this index must change with it.
        val privacy = text.getSpans(0, text.length, WebLinkSpan::class.java)[1]
        // The span's onClick is called directly rather than through a touch, with the agreement
        // view passed as the clicked view.
        privacy.onClick(activity.findViewById(R.id.vigour_agreement_policy))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CommonWebViewActivity::class.java.name, started.component!!.className)
        assertEquals(AgreementUrls.getPolicyUrl(), started.getStringExtra("url"))
    }
}
