// Stand-in for the game engine's updater (engine SDK, served by no registry): there is no engine
// download server here, so prepare and downloadApp start nothing and the listener is never called.
package apf

import android.content.Context

class ApfEngineUpdater private constructor() {

    fun prepare() {}

    fun downloadApp(downloadInfo: String?) {}

    fun setListener(listener: ApfUpdateListener?) {
    }

    fun release() {
    }

    companion object {
        private val instance = ApfEngineUpdater()

        fun getInstance(context: Context): ApfEngineUpdater = instance
    }
}
