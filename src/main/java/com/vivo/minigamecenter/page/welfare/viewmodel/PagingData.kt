/*
 * Pairs one page of grid items with the page number they belong to.
 */
package com.vivo.minigamecenter.page.welfare.viewmodel

import app.grid.TypedItem

data class PagingData(
    val data: ArrayList<TypedItem>,
    val currentPage: Int
)
