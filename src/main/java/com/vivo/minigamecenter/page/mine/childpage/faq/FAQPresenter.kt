/*
 * Presenter for the FAQ screen, with no logic beyond its base class.
 */
package com.vivo.minigamecenter.page.mine.childpage.faq

import android.content.Context
import app.ui.base.BasePresenter

class FAQPresenter(context: Context, mainView: FAQView) : BasePresenter<FAQView>(context, mainView)
