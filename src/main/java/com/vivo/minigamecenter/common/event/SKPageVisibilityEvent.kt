/*
 * Event payload with a single flag saying whether the page is visible.
 */
package com.vivo.minigamecenter.common.event

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class SKPageVisibilityEvent(val isVisible: Boolean)
