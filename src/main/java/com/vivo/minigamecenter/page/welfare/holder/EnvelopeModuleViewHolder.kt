/*
 * Binds the welfare page's red-envelope banner and reports its clicks and exposure. initView looks
 * up the banner and, for an ExposureConstraintLayout root, installs an exposure provider.
 * onBindData stores the bound item, loads the banner with rounded corners and sets a click
 * handler. That handler reports the click and opens the envelope route. The stored item links the
 * two methods, because exposure is offered only after a bind has happened.
 */
package com.vivo.minigamecenter.page.welfare.holder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.minigame.base.core.utils.ConfigManager
import com.minigame.base.core.utils.DensityUtils
import com.minigame.base.core.utils.image.GlideUtils
import com.minigame.base.core.utils.report.data.DataReporter
import com.minigame.base.core.utils.report.exposure.ExposureCallback
import com.minigame.base.core.utils.report.exposure.ExposureItem
import com.minigame.base.core.utils.report.exposure.ExposureItemHolder
import com.minigame.base.core.utils.report.helper.ExposureHelper
import com.minigame.base.module.welfare.envelope.EnvelopeData
import app.router.VRouter
import com.minigame.base.service.user.UserManager
import com.minigame.base.track.model.item.UserExposureItem
import com.minigame.base.ui.list.BaseViewHolder
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.page.welfare.WelfareFragment
import app.router.dsl.openPath

class EnvelopeModuleViewHolder(parent: ViewGroup, resId: Int) : BaseViewHolder<EnvelopeData>(parent, resId) {

    /**
     * This is set in initView. While it is null, the safe calls in onBindData skip the image load
     * and the click listener.
     */
    private var bannerView: ImageView? = null
    private var containerView: View? = null
    private var envelopeData: EnvelopeData? = null

    override fun onBindData(item: EnvelopeData?, position: Int) {
        // A null item leaves the previous binding and the stored data unchanged.
        item ?: return
        envelopeData = item
        // The corner radius is 16dp, adjusted for the current context, then converted to pixels.
        GlideUtils.loadRoundImage(
            bannerView?.context,
            bannerView,
            item.getBannerUrl(),
            R.drawable.mini_top_default_banner,
            DensityUtils.dp2px(ExposureHelper.adjustDp(16F, itemView.context))
        )
        bannerView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //点击上报
                val map: HashMap<String, String?> = HashMap()
                map["openid"] = UserManager.getLoginBean()?.openId
                DataReporter.reportEvent("026|013|01|113", 2, map, null, true)
                //跳转红包页
                VRouter.openPath(rootView.context, "/envelope") {
                    // The interceptor adds a new-task flag and passes the configured red-envelope
                    // URL as the "url" extra.
                    interceptor = { intent ->
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("url", ConfigManager.getConfig().redEnvelopeUrl)
                    }
                }
            }
        })
    }

    override fun initView(itemView: View) {
        bannerView = itemView.findViewById(R.id.iv_welfare_banner)
        containerView = itemView.findViewById(R.id.container_id)
        if (itemView is ExposureConstraintLayout) {
            itemView.setDataProvider(object : ExposureCallback {
                override fun getExposureContainer(): ViewGroup? {
                    return null
                }

                override fun getModuleData(): ExposureItemHolder? {
                    // An exposure item is produced only when data has been bound and the welfare
                    // page is visible. Otherwise null is returned, and no exposure item is
                    // produced.
                    return if (envelopeData != null && WelfareFragment.isPageVisible()) {
                        UserExposureItem(UserManager.getLoginBean()?.openId)
                    } else {
                        null
                    }
                }

                override fun getItemKey(position: Int): String? {
                    return null
                }

                // There are no per-position items; only the module-level user item above is
                // provided.
                override fun getExposureItems(position: Int): List<ExposureItem> {
                    return emptyList()
                }
            })
        }
    }
}
