package com.vivo.minigamecenter.page.mine.childpage.talnelix.bean

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * Empty sealed base type; only same-module, same-package classes may extend it.
 */
@NotProguard
sealed class TicketType
