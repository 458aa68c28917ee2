/*
 * Holds the fields of a sign-note push message, all nullable strings that stay null until set.
 */
package com.vivo.minigamecenter.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class SignNotePushBean : PushBaseBean() {
    var from: String? = null
    var icon: String? = null
    var title: String? = null
    var content: String? = null
    var jumpUrl: String? = null
    var uuid: String? = null
}
