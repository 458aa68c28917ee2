/*
 * Relays one call's network stage events to an optional IHttpListener, tagging each with the fixed
 * url and the milliseconds elapsed since e marked the start. Each override first calls the
 * superclass version, then invokes the matching listener method only when a listener is present. A
 * and B only delegate and report nothing. startTime is mutable state written by e and read by
 * every timed callback, so elapsed values are meaningful only after e has run for the call.
 */
package com.vivo.mediacache.okhttp;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.e_2;
import okhttp3.i_2;
import okhttp3.q_2;
import okhttp3.x_2;
import okhttp3.z_2;

public final class HttpEventForwarder extends q_2 {
    /**
     * Reported with every callback as given at construction, not read from the call.
     */
    public final String url;
    public final IHttpListener listener;
    /**
     * System.nanoTime value captured by e; it stays zero until e runs.
     */
    public long startTime;

    public HttpEventForwarder(String url, IHttpListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /**
     * Integer division truncates nanoseconds to whole milliseconds, e.g. 2,499,999 ns elapsed
     * gives 2.
     */
    public final long elapsedMillis() {
        return (System.nanoTime() - startTime) / 1000000L;
    }

    @Override
    public final void e(e_2 call) {
        super.e(call);
        // Looks up the "Range" value through call.b().d(...); onRequestStart fires only when that
        // value is non-empty, so calls without it get no start notice.
        String rangeStr = call.b().d("Range");
        if (!TextUtils.isEmpty(rangeStr) && listener != null) {
            listener.onRequestStart(url, rangeStr);
        }
        // The timestamp is taken after onRequestStart returns, so time spent in that callback is
        // not counted in later elapsed values.
        startTime = System.nanoTime();
    }

    @Override
    public final void c(e_2 call) {
        super.c(call);
        if (listener != null) {
            // Reports the total time from e to the end of the call.
            listener.onResponseEnd(url, elapsedMillis());
        }
    }

    @Override
    public final void d(e_2 call, IOException ioe) {
        super.d(call, ioe);
        if (listener != null) {
            // The same IOException given to the superclass is passed on unchanged along with the
            // elapsed time.
            listener.onFailed(url, elapsedMillis(), ioe);
        }
    }

    @Override
    public final void t(e_2 call) {
        super.t(call);
        if (listener != null) {
            listener.onRequestHeaderStart(url, elapsedMillis());
        }
    }

    @Override
    public final void s(e_2 call, x_2 request) {
        super.s(call, request);
        if (listener != null) {
            listener.onRequestHeaderEnd(url, elapsedMillis());
        }
    }

    @Override
    public final void q(e_2 call) {
        super.q(call);
        if (listener != null) {
            listener.onRequestBodyStart(url, elapsedMillis());
        }
    }

    @Override
    public final void p(e_2 call, long byteCount) {
        super.p(call, byteCount);
        if (listener != null) {
            listener.onRequestBodyEnd(url, elapsedMillis());
        }
    }

    @Override
    public final void y(e_2 call) {
        super.y(call);
        if (listener != null) {
            listener.onResponseHeaderStart(url, elapsedMillis());
        }
    }

    @Override
    public final void x(e_2 call, z_2 response) {
        super.x(call, response);
        if (listener != null) {
            listener.onResponseHeaderEnd(url, elapsedMillis());
        }
    }

    @Override
    public final void v(e_2 call) {
        super.v(call);
        if (listener != null) {
            listener.onResponseBodyStart(url, elapsedMillis());
        }
    }

    @Override
    public final void u(e_2 call, long byteCount) {
        super.u(call, byteCount);
        if (listener != null) {
            listener.onResponseBodyEnd(url, elapsedMillis());
        }
    }

    /**
     * Only delegates; no listener method is invoked for this event.
     */
    @Override
    public final void A(e_2 call, Handshake handshake) {
        super.A(call, handshake);
    }

    @Override
    public final void B(e_2 call) {
        super.B(call);
    }

    @Override
    public final void m(e_2 call, String domainName) {
        super.m(call, domainName);
        if (listener != null) {
            listener.onDnsStart(url, elapsedMillis());
        }
    }

    @Override
    public final void l(e_2 call, String domainName, List<InetAddress> inetAddressList) {
        super.l(call, domainName, inetAddressList);
        if (listener != null) {
            listener.onDnsEnd(url, elapsedMillis());
        }
    }

    @Override
    public final void i(e_2 call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.i(call, inetSocketAddress, proxy);
        if (listener != null) {
            listener.onConnectStart(url, elapsedMillis());
        }
    }

    @Override
    public final void h(e_2 call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol,
            IOException ioe) {
        // Uses the same clock as the success path, so a failed connect reports how long had passed
        // since e when it failed.
        super.h(call, inetSocketAddress, proxy, protocol, ioe);
        if (listener != null) {
            listener.onConnectFailed(url, elapsedMillis(), ioe);
        }
    }

    @Override
    public final void g(e_2 call, InetSocketAddress inetSocketAddress, Proxy proxy,
            Protocol protocol) {
        super.g(call, inetSocketAddress, proxy, protocol);
        if (listener != null) {
            listener.onConnectEnd(url, elapsedMillis());
        }
    }

    @Override
    public final void j(e_2 call, i_2 connection) {
        super.j(call, connection);
        if (listener != null) {
            listener.onConnectAcquired(url, elapsedMillis());
        }
    }

    @Override
    public final void k(e_2 call, i_2 connection) {
        super.k(call, connection);
        if (listener != null) {
            listener.onConnectRelease(url, elapsedMillis());
        }
    }
}
