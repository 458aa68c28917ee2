package com.vivo.minigamecenter.page.welfare.view

import android.view.ViewGroup

import contracts.ExposeData
import contracts.ExposeKey
import contracts.ListContainer
import expose.EmptyExposeKey

/**
 * Exposure reports for this card carry no container, no items and an empty key, only a fixed
 * title.
 */
class PurchaseAdFreeCardDataProvider : ListContainer {

    override fun getContainer(): ViewGroup? {
        return null
    }

    override fun getExposeItem(): ExposeKey {
        return EmptyExposeKey()
    }

    override fun getItemTitle(index: Int): String {
        return "PurchaseAdFreeCardView"
    }

    override fun getItems(index: Int): List<ExposeData> {
        return emptyList()
    }
}
