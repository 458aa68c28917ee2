/*
 * Process-wide holder of a mutable game list and an initialization flag.
 */
package com.vivo.apf.sdk.receiver

import com.vivo.minigamecenter.core.bean.GameBean

object GameListHolder {
    var initialized = false
    var games: MutableList<GameBean> = ArrayList<GameBean>()
}
