// Stand-in for the system's symbol-icon engine (part of the device's OS, served by no registry):
// never enabled, so the main screen draws its tab icons with Lottie; the drawing calls do nothing.
package symbol

import android.graphics.drawable.Drawable

class SymbolEngine private constructor() {
    fun isEnabled(): Boolean = false

    fun play(drawable: Drawable?) {}

    fun stop(drawable: Drawable?) {}

    fun setFrame(drawable: Drawable?, frame: Int) {}

    fun setColor(drawable: Drawable?, layer: Int, color: Int) {}

    companion object {
        private val instance = SymbolEngine()

        fun getInstance(): SymbolEngine = instance
    }
}
