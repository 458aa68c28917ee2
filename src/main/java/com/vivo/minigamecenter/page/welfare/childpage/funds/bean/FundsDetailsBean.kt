/*
 * One page of fund detail entries, with its page index, page size and whether more pages follow.
 */
package com.vivo.minigamecenter.page.welfare.childpage.funds.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class FundsDetailsBean(
    var detail: List<SingleFundsDetailBean>? = null,
    var pageIndex: Int = 1,
    var pageSize: Int = 0,
    var hasNext: Boolean = false
)
