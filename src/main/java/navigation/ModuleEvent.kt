package navigation

/**
 * Asks the main screen to show one of its pages (a MainPage index) and, when subTab is 0 or more,
 * that page's sub tab.
 */
class ModuleEvent(private val page: Int, private val subTab: Int = -1) {
    fun getPage(): Int = page

    fun getSubTab(): Int = subTab
}
