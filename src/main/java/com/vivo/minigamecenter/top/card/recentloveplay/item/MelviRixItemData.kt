/*
 * Empty marker interface shared by the item types of this list.
 */
package com.vivo.minigamecenter.top.card.recentloveplay.item

interface MelviRixItemData
