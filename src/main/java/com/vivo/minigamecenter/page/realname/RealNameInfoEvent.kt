/*
 * Carries a real-name info value, which may be null, as an event object.
 */
package com.vivo.minigamecenter.page.realname

import com.vivo.minigamecenter.common.bean.RealNameInfo

class RealNameInfoEvent(val realNameInfo: RealNameInfo?)
