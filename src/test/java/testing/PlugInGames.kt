package testing

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Environment
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.vivo.apf.hybrid.common.data.InstalledGame
import com.vivo.apf.server.hybrid.main.HybridService
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.internal.util.NetworkUtils
import com.vivo.minigamecenter.core.bean.GameBean
import config.BuildConfigProvider
import config.BuildConfigService
import contentserver.ContentServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs
import recording.DownloadRecorder

/**
 * An agreed user of the common channel, the game platform (1050, new enough to delete history) and the plug-in engine
 * at [engineVersion], bound, with [pkg] installed in it and played before as [name].
 */
fun installPlayedPlugInGame(pkg: String, name: String, engineVersion: Long) {
    ContentServer.start()
    AppPreferences.setAgreePrivatePolicy()
    TouristModeManager.loadState()
    BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.vivo.hybrid"; applicationInfo = ApplicationInfo().apply {
        packageName = "com.vivo.hybrid"; metaData = Bundle().apply { putInt("platformVersion", 1050) } } })
    shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.vivo.apf"; longVersionCode = engineVersion; applicationInfo = ApplicationInfo().apply { packageName = "com.vivo.apf" } })
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent("com.vivo.apf.main.BindHybrid").setPackage("com.vivo.apf"),
        ComponentName("com.vivo.apf", HybridService::class.java.name), Robolectric.setupService(HybridService::class.java).onBind(null))
    HybridService.installed.add(InstalledGame(pkg, 0, 0, 1, "1.0", 3, 0L))
    DownloadRecorder.recordStart(GameBean().apply { pkgName = pkg; gameName = name; gameType = 3 })
}

/** The card has room and the phone is on Wi-Fi: what a plug-in game's download and start check first. */
fun useWifiWithRoom() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000)
    setActiveNetwork(ConnectivityManager.TYPE_WIFI)
}

/** Back to the default mobile network that other tests see. */
fun backToMobileNetwork() = setActiveNetwork(ConnectivityManager.TYPE_MOBILE)

private fun setActiveNetwork(type: Int) {
    shadowOf(GameDownloader.context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
    NetworkUtils.refreshNetworkInfo()
}
