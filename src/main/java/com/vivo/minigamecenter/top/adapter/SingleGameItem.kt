package com.vivo.minigamecenter.top.adapter

import com.vivo.minigamecenter.core.bean.GameBean

/** One game row of SingleGameAdapter. */
data class SingleGameItem(val gameBean: GameBean)
