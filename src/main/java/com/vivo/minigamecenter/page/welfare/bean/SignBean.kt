/*
 * Data holder for one sign-in entry; all five integer properties default to zero.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class SignBean(
    var id: Int = 0,
    var day: Int = 0,
    var incentive: Int = 0,
    var sign: Int = 0,
    var reward: Int = 0,
)
