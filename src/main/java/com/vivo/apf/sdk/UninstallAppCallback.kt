/*
 * Turns the uninstall callback's code and value into one success flag.
 */
package com.vivo.apf.sdk

internal class UninstallAppCallback(private val callback: ((succ: Boolean) -> Unit)?) :
    (Int, Boolean?) -> Unit {
    override fun invoke(code: Int, value: Boolean?) {
        // Success needs code 0 and value true.
        callback?.invoke(code == 0 && value == true)
    }

}
