/*
 * Marker view interface that ties the FAQ activity to its presenter.
 */
package com.vivo.minigamecenter.page.mine.childpage.faq

import app.ui.base.PresenterView

interface FAQView : PresenterView
