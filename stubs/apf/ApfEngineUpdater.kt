// Stand-in for the game engine's updater (engine SDK, served by no registry): there is no engine
// download server here, so prepare and downloadApp start nothing and the listener is never called;
// release drops the listener.
package apf

import android.content.Context

class ApfEngineUpdater private constructor() {
    private var listener: ApfUpdateListener? = null

    fun prepare() {}

    fun downloadApp(downloadInfo: String?) {}

    fun setListener(listener: ApfUpdateListener?) {
        this.listener = listener
    }

    fun release() {
        listener = null
    }

    companion object {
        private val instance = ApfEngineUpdater()

        fun getInstance(context: Context): ApfEngineUpdater = instance
    }
}
