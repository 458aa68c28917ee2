package navigation

/**
 * Asks the main screen to open the classify page on the category tag given as target.
 */
class DispatchEvent(private val target: Int = 0) {
    fun getTarget(): Int = target
}
