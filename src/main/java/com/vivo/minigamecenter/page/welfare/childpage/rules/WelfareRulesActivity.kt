/*
 * A screen that inherits all its behavior from H5Activity and is also typed as a PresenterView.
 */
package com.vivo.minigamecenter.page.welfare.childpage.rules

import app.ui.base.PresenterView
import com.vivo.minigamecenter.page.webview.H5Activity

class WelfareRulesActivity : H5Activity(), PresenterView
