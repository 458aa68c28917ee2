/*
 * Holds the settings shared by navigation solutions: a request code that starts at -1, an Intent
 * interceptor that does nothing until replaced, and optional extras.
 */
package com.vivo.minigamecenter.routerapi.solution

import android.content.Intent
import android.os.Bundle

/**
 * 导航协议的抽象
 */
abstract class CommonSolution {

    /**
     * 导航的停靠码
     */
    var requestCode: Int = -1

    /**
     * 拦截传入的[Intent]协议
     */
    var interceptor: (intent: Intent) -> Unit = {}
        private set

    internal var extras: Bundle? = null

    /**
     * 设置[Intent]拦截器
     */
    open fun interceptor(interceptor: (intent: Intent) -> Unit) {
        this.interceptor = interceptor
    }
}
