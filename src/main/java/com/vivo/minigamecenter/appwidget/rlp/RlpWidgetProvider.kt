/*
 * Binds the base provider to a lazily created DefaultRlpProcessor held in a companion field, so
 * every instance shares one processor until onDisabled clears it.
 */
package com.vivo.minigamecenter.appwidget.rlp

import app.widget.DefaultRlpProcessor

class RlpWidgetProvider : BaseRlpWidgetProvider() {

    companion object {
        private var cache: DefaultRlpProcessor? = null

        fun getOrCreate(): DefaultRlpProcessor {
            if (cache == null) {
                cache = DefaultRlpProcessor()
            }
            return cache!!
        }
    }

    override fun getUpdater(): DefaultRlpProcessor = getOrCreate()

    override fun getTag(): String = "RlpAppWidgetProvider"

    /**
     * The next getOrCreate call builds a new processor.
     */
    override fun clearCache() {
        cache = null
    }
}
