/*
 * Shared mutable upgrade status: a flag, a code and a text, starting as false, 0 and empty.
 */
package app.font.util

object UpgradeState {
    var stateFlag: Boolean
    var stateCode: Int
    var stateText: String

    init {
        stateFlag = false
        stateCode = 0
        stateText = ""
    }
}
