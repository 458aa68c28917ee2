/*
 * Creates RequestBuilders whose requests all target the one baseUrl, as a GET with query params
 * or, when chosen by mode, as a form post.
 */
package net.selrenix

import minigame.net.FormPostRequest
import minigame.net.GetRequest
import minigame.net.HasRequest

class UrlRequestFactory(private val baseUrl: String) {
    /**
     * Every call wraps the creator in a new RequestBuilder, and nothing is cached between calls.
     */
    internal fun newRequest(creator: HasRequest): RequestBuilder {
        return RequestBuilder(creator)
    }

    /**
     * A null params map is passed through to GetRequest unchanged.
     */
    fun getRequest(params: Map<String, String?>?): RequestBuilder {
        return newRequest(
            GetRequest(baseUrl, params as Map<String, String>?)
        )
    }

    // Mode 1 sends a form post, any other mode a GET request.
    fun requestWithMode(params: Map<String, String?>, mode: Int): RequestBuilder {
        return if (mode == 1) {
            newRequest(
                FormPostRequest(baseUrl, params as Map<String, String>)
            )
        } else {
            newRequest(
                GetRequest(baseUrl, params as Map<String, String>?)
            )
        }
    }

    companion object {
    }
}
