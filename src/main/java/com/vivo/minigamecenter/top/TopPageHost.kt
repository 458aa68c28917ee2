package com.vivo.minigamecenter.top

/** The activity that holds the home page (MainActivity). */
interface TopPageHost {
    fun refreshAfterLogin()

    fun requestInsertScreen(tabType: Int?)

    fun isRequestingPermission(): Boolean
}
