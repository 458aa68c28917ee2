package testing

import android.content.Context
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
