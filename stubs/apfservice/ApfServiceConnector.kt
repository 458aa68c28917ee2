// Stand-in for the game engine's service connection (the engine app com.vivo.apf is served by no
// registry): the engine is not installed here, so bind connects to nothing and unbind has nothing
// to release.
package apfservice

import android.content.Context

class ApfServiceConnector private constructor() {
    fun bind(context: Context) {}

    fun unbind() {}

    companion object {
        private val instance = ApfServiceConnector()

        fun getInstance(): ApfServiceConnector = instance
    }
}
