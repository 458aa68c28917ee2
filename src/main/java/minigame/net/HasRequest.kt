/*
 * Single-method interface handing out a prebuilt OkHttp Request.
 */
package minigame.net

import okhttp3.Request

fun interface HasRequest {
    fun getRequest(): Request
}
