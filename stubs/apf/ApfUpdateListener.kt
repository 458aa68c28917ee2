// Stand-in for the game engine updater's state callback (engine SDK, served by no registry).
package apf

interface ApfUpdateListener {
    fun onStateChanged(state: String?)
}
