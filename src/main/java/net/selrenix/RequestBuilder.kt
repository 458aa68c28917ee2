/*
 * Binds one request creator and returns a new NetRequest from each method, each with its own
 * parser. request parses into the given bean class, and requestWithConverter also passes a
 * serializer.
 */
package net.selrenix

import kotlinx.serialization.KSerializer
import minigame.net.DefaultResponseParser
import minigame.net.HasRequest
import minigame.net.ResponseParser

class RequestBuilder(private val requestCreator: HasRequest) {

    fun <T> request(beanClass: Class<T>): NetRequest<T> {
        return createCall(DefaultResponseParser<T>(beanClass))
    }

    fun <T> requestWithConverter(beanClass: Class<T>, serializer: KSerializer<T>?): NetRequest<T> {
        return createCall(DefaultResponseParser<T>(beanClass, serializer))
    }

    /**
     * A null parser is allowed; NetRequest replaces it with a default parser when it executes.
     */
    fun <T> createCall(parser: ResponseParser<T>?): NetRequest<T> {
        return NetRequest(requestCreator, parser)
    }

}
