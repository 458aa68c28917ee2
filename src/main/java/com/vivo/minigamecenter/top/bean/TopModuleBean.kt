package com.vivo.minigamecenter.top.bean

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * 模块对象
 */
@NotProguard
data class TopModuleBean(
    var moduleId: Int = 0,
    var title: String? = null,
    var template: Int = 0,
    var allowedLabel: Int = 0,
    var modularIcon: String? = null,
    var sort: Int = 0,
    var moduleConfig: ModuleConfigBean? = null,
    var gameComponents: List<GameBeanWrapper>? = null,
    var sourceType: String? = null)
