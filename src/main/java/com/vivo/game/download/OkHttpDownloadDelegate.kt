package com.vivo.game.download

import okhttp3.OkHttpClient

open class OkHttpDownloadDelegate : DownloadDelegate() {

    /**
     * Every delegate instance creates its own OkHttpClient instead of sharing one.
     */
    override val client: OkHttpClient = OkHttpClient()

}
