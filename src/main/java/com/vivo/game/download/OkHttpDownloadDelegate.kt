package com.vivo.game.download

import okhttp3.w_2

open class OkHttpDownloadDelegate : DownloadDelegate() {

    /**
     * Every delegate instance creates its own w_2 instead of sharing one.
     */
    override val client: w_2 = w_2()

}
