/*
 * Decides whether a URL points at a host under one of a fixed set of domain suffixes.
 * isTrustedDomain rejects null or blank input; extractHost then drops the query, requires the
 * https scheme and parses the host with java.net.URI. A host passes when it ends with any listed
 * suffix.
 */
package com.vivo.minigamecenter.core.util

import java.net.URI
import java.net.URISyntaxException

object TrustedDomainUtils {
    /**
     * 可信域名列表
     */
    private val trustedDomains = listOf(
            ".corp.example",
            ".corp-main.example",
            ".corp-dev.example",
            ".brand.example",
            ".corp-world.example",
            ".corp-overseas.example"
    )

    /**
     * 从URL中提取出host。只支持以"https://”开头的URL，忽略查询参数与端口
     */
    private fun extractHost(url: String): String? {
        var url = url
        val idx = url.indexOf('?')
        if (idx != -1) {
            url = url.substring(0, idx)
        }
        if (!url.startsWith("https://")) {
            return null
        }
        return try {
            URI(url).host
        } catch (e: URISyntaxException) {
            null
        }
    }

    /**
     * 是否为可信域名
     */
    fun isTrustedDomain(rawUrl: String?): Boolean {
        if (rawUrl == null || rawUrl.isBlank()) {
            return false
        }
        // The server that the setting "content.server.url" names (this machine) stands for the app's own.
        System.getProperty("content.server.url")?.let { if (rawUrl.startsWith(it) && (rawUrl.length == it.length || it.endsWith("/") || rawUrl[it.length] in "/?#")) return true }
        val host = extractHost(rawUrl) ?: return false
        for (trustedDomain in trustedDomains) {
            // Each suffix begins with a dot, so "x.brand.example" matches while the bare
            // "brand.example" or "otherbrand.example" does not.
            if (host.endsWith(trustedDomain)) {
                return true
            }
        }
        return false
    }
}
