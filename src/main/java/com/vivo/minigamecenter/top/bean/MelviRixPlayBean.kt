/*
 * Holds a nullable, mutable list of GameBean entries as its only data.
 */
package com.vivo.minigamecenter.top.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class MelviRixPlayBean(var data: List<GameBean>?)
