/*
 * Binds the base provider to a lazily created RlpWidgetProcessor3 held in a companion field, so
 * every instance shares one processor until onDisabled clears it.
 */
package com.vivo.minigamecenter.appwidget.rlp

import app.widget.RlpWidgetProcessor3

class RlpWidgetProvider3 : BaseRlpWidgetProvider() {

    companion object {
        private var cache: RlpWidgetProcessor3? = null

        fun getOrCreate(): RlpWidgetProcessor3 {
            if (cache == null) {
                cache = RlpWidgetProcessor3()
            }
            return cache!!
        }
    }

    override fun getUpdater(): RlpWidgetProcessor3 = getOrCreate()

    override fun getTag(): String = "RlpAppWidgetProvider3"

    /**
     * The next getOrCreate call builds a new processor.
     */
    override fun clearCache() {
        cache = null
    }
}
