/*
 * Push message payload extending the base push bean; every field is nullable and stays null until
 * assigned.
 */
package com.vivo.minigamecenter.push.bean

import com.vivo.minigamecenter.bean.PushBaseBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class SignNotePushBean: PushBaseBean() {
    var from: String? = null
    var uuid: String? = null

    var title: String? = null
    var content: String? = null
    var icon: String? = null
    var jumpUrl: String? = null
}
