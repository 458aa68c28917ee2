package testing

import android.app.Activity
import android.os.Looper
import app.util5.TouristModeManager
import app.router.VRouter
import app.util5.AppPreferences
import com.vivo.apf.sdk.ApfSdk
import com.vivo.game.download.GameDownloader
import com.vivo.minigamecenter.page.main.MainActivity
import com.vivo.minigamecenter.routerapi.solution.navigation
import contentserver.ContentServer
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.view.View
import com.vivo.minigamecenter.page.splash.SplashActivity

/**
 * Activities get a display, as on a device (DeviceUtils.isPortrait reads it; Robolectric gives one only with
 * this setting), and the content server setting that a test changes is put back afterwards.
 */
class DeviceDisplay : ExternalResource() {
    private var savedServer: String? = null

    override fun before() {
        savedServer = System.getProperty(ContentServer.SETTING)
        System.setProperty("robolectric.createActivityContexts", "true")
    }

    override fun after() {
        System.clearProperty("robolectric.createActivityContexts")
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer!!)
    }
}

/** The main screen opened by its route "/main" after consent, as the splash opens it, with the content server up. */
fun openMainScreen(): MainActivity {
    ContentServer.start()
    // As the app's start does: the tab icons read their sizes through ApfSdk, resume reads downloads.
    ApfSdk.getInstance().application = RuntimeEnvironment.getApplication()
    GameDownloader.init(RuntimeEnvironment.getApplication())
    AppPreferences.setAgreePrivatePolicy()
    TouristModeManager.loadState()
    val from = Robolectric.buildActivity(Activity::class.java).setup().get()
    VRouter.navigation(from, "/main")
    // As a link that turns off the cold launch's insert screen: its request and image would still be on their way when
    // a short test ends, and its dialog would come up in the next test (or, before that test has its application, fail it).
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(from).nextStartedActivity.putExtra("disableInsertScreen", true)).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return main
}

/** A first start: the launcher opens the splash, and the user agrees to its consent dialog. */
fun agreeOnTheSplash() {
    val app = RuntimeEnvironment.getApplication()
    Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
    waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
    var agree: View = findText(ShadowDialog.getLatestDialog().window!!.decorView, "同意")!!
    // The button's listener may sit on a parent of its text.
    while (!agree.hasOnClickListeners() && agree.parent is View) agree = agree.parent as View
    agree.performClick()
}
