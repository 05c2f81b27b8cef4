/*
 * Forwards OkHttp call lifecycle events to the tracker's logger as named events. It covers DNS
 * lookup start and end, connect start and end, and TLS handshake details; failures go to error
 * with the exception. Other EventListener callbacks keep OkHttp's empty defaults, so they are not
 * logged.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;

public final class HttpCallLogger extends EventListener {

    public final DiagnosticsReporter2 tracker;

    public HttpCallLogger(DiagnosticsReporter2 logger) {
        this.tracker = logger;
    }

    @Override
    public final void callFailed(Call call, IOException iOException) {
        this.tracker.logger.error("http_call_failed", iOException);
    }

    @Override
    public final void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        // The detail is the socket address followed by "; protocol=" and the negotiated protocol,
        // for example ending in "; protocol=h2"; a null protocol prints as "null".
        this.tracker.logger.event("http_connect_end", inetSocketAddress.toString() + "; protocol=" + protocol);
    }

    @Override
    public final void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        this.tracker.logger.event("http_connect_start", inetSocketAddress.toString() + "; proxy_type=" + proxy.type());
    }

    @Override
    public final void dnsEnd(Call call, String str, List<InetAddress> list) {
        this.tracker.logger.event("http_dns_end", str + "; addresses=" + list);
    }

    @Override
    public final void dnsStart(Call call, String str) {
        this.tracker.logger.event("http_dns_start", str);
    }

    @Override
    public final void secureConnectEnd(Call call, Handshake handshake) {
        // A null handshake logs "unknown" instead of dereferencing null.
        this.tracker.logger.event("http_tls", handshake == null ? "unknown" : "tls=" + handshake.tlsVersion() + "; cipher=" + handshake.cipherSuite());
    }
}
