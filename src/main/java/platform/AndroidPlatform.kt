/*
 * Gives SocketPlatform its Android TLS behavior, and the companion builds it only on Android at
 * API level 29 (Q) or above. Certificate chain cleaning uses the factory's cleaner and falls back
 * to the superclass when the factory returns null. Setting up TLS and reading the negotiated
 * protocol both go to the first adapter that matches the socket. Cleartext checks go to the system
 * NetworkSecurityPolicy.
 */
package platform

import adapter.BouncyCastleAdapterFactory
import adapter.CertChainCleanerFactory
import adapter.ConscryptAdapter
import adapter.DeferredSocketAdapter
import adapter.Jdk9SocketAdapterFactory
import adapter.OpenSslAdapterFactory
import adapter.SocketAdapter
import android.annotation.SuppressLint
import android.os.Build
import android.security.NetworkSecurityPolicy
import okhttp3.Protocol
import tls.CertificateChainCleaner
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

/**
 * 当在 Android 平台上运行时使用的平台。
 *
 */
class AndroidPlatform : SocketPlatform() {
    companion object {
        /** 是否可用。 */
        val isSdk29Available: Boolean =
            SocketPlatform.isAndroid && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        /**
         * 构建平台。
         *
         * @return 若可用，则为新的 [AndroidPlatform]；否则为 `null`。
         */
        fun buildPlatform(): SocketPlatform? = if (isSdk29Available) AndroidPlatform() else null
    }

    /** 适配器列表。 */
    private val adapters: List<SocketAdapter> = listOf(
        ConscryptAdapter.buildIfSupported(),
        DeferredSocketAdapter(Jdk9SocketAdapterFactory.buildFactory()),
        DeferredSocketAdapter(BouncyCastleAdapterFactory.buildFactory()),
        DeferredSocketAdapter(OpenSslAdapterFactory.buildFactory())
    ).filter {
        // Runs once per instance and drops adapters that do not report support; list order decides
        // which adapter wins when several match a socket.
        it.isSupported()
    }

    /**
     * 构建证书的证书链清理器。
     *
     */
    override fun buildCertificateChainCleaner(trustManager: X509TrustManager):
            CertificateChainCleaner =
        CertChainCleanerFactory
            .buildCertificateChainCleaner(trustManager)
            ?: super.buildCertificateChainCleaner(trustManager)

    /**
     * 为套接字配置 TLS 扩展。
     *
     */
    override fun configureTls(
        sslSocket: SSLSocket, hostname: String?,
        protocols: List<Protocol>
    ) {
        // With no matching adapter the socket is left as it is, and selectProtocol likewise
        // returns null.
        adapters.firstOrNull {
            it.matchesSocket(sslSocket)
        }?.configureTls(sslSocket, hostname, protocols)
    }

    /**
     * 返回协商的协议或 `null`（如果无协商）。
     *
     */
    override fun selectProtocol(sslSocket: SSLSocket): String? =
        adapters.firstOrNull {
            it.matchesSocket(sslSocket)
        }?.getSelectedProtocol(sslSocket)

    /**
     * 检查是否允许未加密的 HTTP 流量。
     *
     */
    @SuppressLint("NewApi") // 先前已校验 SDK 版本支持
    override fun isCleartextPermitted(hostname: String) =
        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
}
