package testing

import android.content.Context
import android.os.Looper
import android.view.View
import account2.LoginState
import app.zalvino.CommonPreferencesManager
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.WelfareFragment
import com.vivo.minigamecenter.page.welfare.view.WelfareTopHeaderView
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ApplicationProvider
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.data.models.welfare.PointMallModule
import com.vivo.minigamecenter.page.welfare.WelfarePresenter
import com.vivo.minigamecenter.page.welfare.WelfareView
import com.vivo.minigamecenter.page.welfare.bean.AdFreePayInfoBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareBean

/** The welfare page as the tab's presenter loads it (full page, not a refresh), once it is shown. */
fun loadWelfarePage(): WelfareBean {
    var shown: WelfareBean? = null
    val page = object : WelfareView {
        override fun onInit() {}
        override fun isFinishing() = false
        override fun onDetach() {}
        override fun showWelfareData(success: Boolean, hasGiftNew: Boolean, welfareData: WelfareBean?) {
            shown = welfareData
        }
        override fun showPointMall(module: PointMallModule?) {}
        override fun showLoadError() {}
        override fun onAccountChecked(loginBean: LoginBean?, checkAdFree: Boolean) {}
        override fun onAdPrivilegeResult(code: Int, message: String?) {}
        override fun startAdFreePay(adFreePayInfo: AdFreePayInfoBean) {}
    }
    WelfarePresenter(ApplicationProvider.getApplicationContext<Context>(), page).getWelfarePage(true, false)
    waitFor { shown != null }
    return shown!!
}

/** The main screen's welfare tab, chosen by its bottom tab, once its header has its cards. */
fun openWelfareTab(): WelfareFragment {
    // Stored as the sign-in stores it: the tab's refresh reads the user back from there.
    CommonPreferencesManager.saveUserInfo(LoginState.getUserInfo()!!)
    val main = openMainScreen()
    main.findViewById<View>(R.id.lly_tab_welfare).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val fragment = main.getWelfareFragment()!!
    val header = fragment.requireView().findViewById<WelfareTopHeaderView>(R.id.view_header)
    waitFor { header.childCount > 0 }
    return fragment
}
