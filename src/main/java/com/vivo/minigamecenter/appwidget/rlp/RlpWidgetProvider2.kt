/*
 * Binds the base provider to a lazily created RlpWidgetProcessor2 held in a companion field, so
 * every instance shares one processor until onDisabled clears it.
 */
package com.vivo.minigamecenter.appwidget.rlp

import app.widget.RlpWidgetProcessor2

class RlpWidgetProvider2 : BaseRlpWidgetProvider() {

    companion object {
        private var cache: RlpWidgetProcessor2? = null

        fun getOrCreate(): RlpWidgetProcessor2 {
            if (cache == null) {
                cache = RlpWidgetProcessor2()
            }
            return cache!!
        }
    }

    override fun getUpdater(): RlpWidgetProcessor2 = getOrCreate()

    override fun getTag(): String = "RlpAppWidgetProvider2"

    /**
     * The next getOrCreate call builds a new processor.
     */
    override fun clearCache() {
        cache = null
    }
}
