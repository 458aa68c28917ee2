package com.vivo.game.smartwindow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vivo.minigamecenter.core.base.BaseFragmentContainerActivity
import com.vivo.minigamecenter.core.moduleservice.smartwin.DeeplinkResolver
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService

/**
 * A link's small-window page is the fragment that the link's activity hosts: an activity that only
 * holds one fragment (BaseFragmentContainerActivity) is shown in the window as that fragment.
 */
object SmartWinDeeplinkResolver : DeeplinkResolver {

    override fun resolve(context: Context, intent: Intent, params: Bundle): Class<out Fragment>? {
        val clazz = try { Class.forName(intent.component?.className ?: return null) } catch (e: ClassNotFoundException) { return null }
        if (!BaseFragmentContainerActivity::class.java.isAssignableFrom(clazz)) return null
        val activity = clazz.getDeclaredConstructor().newInstance() as BaseFragmentContainerActivity
        activity.intent = intent
        return activity.createFragment().javaClass
    }

    /** A page of the window opens the next page in the window, or full screen when it has none. */
    override fun onStartActivity(activity: Activity, intent: Intent, requestCode: Int, options: Bundle?, actionFrom: ISmartWinService.ActionFrom) {
        val service = ISmartWinService.getServiceOrNull() ?: return
        val page = if (intent.component != null) resolve(activity, intent, intent.extras ?: Bundle()) else null
        if (page != null) {
            service.addFragment(page, intent.extras, fromWhere = actionFrom)
        } else {
            service.closeSmartWin(ISmartWinService.CloseType.TO_FULL_PAGE, ISmartWinService.ActionFrom.FULL_PAGE, intent)
        }
    }
}
