/*
 * Implements the list-container contract for the ad-free purchase card with fixed placeholder
 * values: no container view, an empty exposure key, one constant title for every position and no
 * row items.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.view.ViewGroup

import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import expose.EmptyExposeKey

class PurchaseAdFreeCardDataProvider : ListContainer {

    override fun getContainer(): ViewGroup? {
        return null
    }

    override fun getExtras(): ExtraInfo {
        return EmptyExposeKey()
    }

    override fun getTitle(position: Int): String {
        return "PurchaseAdFreeCardView"
    }

    override fun getRowItems(row: Int): List<JsonSource> {
        return emptyList()
    }
}
